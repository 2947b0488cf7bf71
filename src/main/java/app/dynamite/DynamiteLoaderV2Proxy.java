/*
 * Marshals two calls to a remote object across a Binder, with the same steps as
 * DynamiteLoaderProxy but under its own descriptor string. Both methods write a context wrapper, a
 * string, an int and a second wrapper in that order, then read one strong binder back as an
 * IObjectWrapper.
 */
package app.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.proxy.ParcelUtil;
import app.proxy.RemoteProxyBase;
import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * `{@code IDynamiteLoaderV2}` 接口的代理实现类。
 */
public final class DynamiteLoaderV2Proxy extends RemoteProxyBase {
    /**
     * 构造函数。
     *
     * @param target 目标 {@link IBinder} 对象。
     */
    public DynamiteLoaderV2Proxy(IBinder target) {
        super(target, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    /**
     * Shares its argument layout with loadModuleV2; only the transaction code, 3 here, tells the
     * remote side which operation to run.
     */
    public final IObjectWrapper loadModuleWithFallbackV2(IObjectWrapper mContext,
                                                        String checkLibName,
                                                        int flags,
                                                        IObjectWrapper fallback) throws RemoteException {
        Parcel _data = obtainParcel();
        ParcelUtil.writeWrapped(_data, mContext);
        _data.writeString(checkLibName);
        _data.writeInt(flags);
        ParcelUtil.writeWrapped(_data, fallback);

        Parcel _reply = transact(_data, 3);
        IObjectWrapper _result = IObjectWrapper.Stub.asInterface(_reply.readStrongBinder());
        _reply.recycle();

        return _result;
    }

    public final IObjectWrapper loadModuleV2(IObjectWrapper mContext,
                                            String checkLibName,
                                            int flags,
                                            IObjectWrapper callback) throws RemoteException {
        Parcel _data = obtainParcel();
        ParcelUtil.writeWrapped(_data, mContext);
        _data.writeString(checkLibName);
        _data.writeInt(flags);
        ParcelUtil.writeWrapped(_data, callback);

        // Code 2 also appears in DynamiteLoaderProxy, but there the call sends three fields, not
        // four, so the two proxies' codes do not line up.
        Parcel _reply = transact(_data, 2);
        IObjectWrapper _result = IObjectWrapper.Stub.asInterface(_reply.readStrongBinder());
        _reply.recycle();

        return _result;
    }
}
