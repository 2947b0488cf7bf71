/*
 * Marshals calls to a remote object across a Binder. Each method takes a parcel from the base
 * class, writes its arguments in a fixed order, sends the parcel under a numeric transaction code,
 * and reads back one strong binder that it turns into an IObjectWrapper. The receiving side reads
 * fields by position, so the order and type of each write must stay as they are. The class keeps
 * no fields of its own; the target binder and the descriptor string are handed to RemoteProxyBase.
 */
package app.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.proxy.ParcelUtil;
import app.proxy.RemoteProxyBase;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class DynamiteLoaderProxy extends RemoteProxyBase {
    /**
     * 构造函数。
     *
     * @param target 目标 {@link IBinder} 对象。
     */
    public DynamiteLoaderProxy(IBinder target) {
        super(target, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    /**
     * Code 8, with this layout: context wrapper, string, int, fallback wrapper.
     */
    public final IObjectWrapper loadModuleWithFallback(IObjectWrapper mContext,
                                                      String checkLibName,
                                                      int flags,
                                                      IObjectWrapper fallback) throws RemoteException {
        Parcel _data = obtainParcel();
        ParcelUtil.writeWrapped(_data, mContext);
        _data.writeString(checkLibName);
        _data.writeInt(flags);
        ParcelUtil.writeWrapped(_data, fallback);

        Parcel _reply = transact(_data, 8);
        // For a null binder in the reply, the generated Stub.asInterface returns null, so this
        // method can return null.
        IObjectWrapper _result = IObjectWrapper.Stub.asInterface(_reply.readStrongBinder());
        // Recycling returns the reply to the parcel pool, so its binder has to be read before this
        // line.
        _reply.recycle();

        return _result;
    }

    /**
     * Code 4, with the same layout as loadModuleWithFallback minus the trailing wrapper.
     */
    public final IObjectWrapper getModuleVersion(IObjectWrapper mContext,
                                                String checkLibName,
                                                int flags) throws RemoteException {
        Parcel _data = obtainParcel();
        ParcelUtil.writeWrapped(_data, mContext);
        _data.writeString(checkLibName);
        _data.writeInt(flags);

        Parcel _reply = transact(_data, 4);
        IObjectWrapper _result = IObjectWrapper.Stub.asInterface(_reply.readStrongBinder());
        _reply.recycle();

        return _result;
    }

    public final IObjectWrapper loadModuleWithTimestamp(IObjectWrapper view,
                                                       String context,
                                                       boolean lastModifiedTimestamp,
                                                       long url) throws RemoteException {
        Parcel _data = obtainParcel();
        ParcelUtil.writeWrapped(_data, view);
        _data.writeString(context);
        // The boolean travels as an int, 1 for true and 0 for false, and the long follows it as
        // eight bytes.
        _data.writeInt(lastModifiedTimestamp ? 1 : 0);
        _data.writeLong(url);

        Parcel _reply = transact(_data, 7);
        IObjectWrapper _result = IObjectWrapper.Stub.asInterface(_reply.readStrongBinder());
        _reply.recycle();

        return _result;
    }

    /**
     * Code 2, with three fields: wrapper, string, int.
     */
    public final IObjectWrapper loadModule(IObjectWrapper view,
                                          String mContext,
                                          int callback) throws RemoteException {
        Parcel _data = obtainParcel();
        ParcelUtil.writeWrapped(_data, view);
        _data.writeString(mContext);
        _data.writeInt(callback);

        Parcel _reply = transact(_data, 2);
        IObjectWrapper _result = IObjectWrapper.Stub.asInterface(_reply.readStrongBinder());
        _reply.recycle();

        return _result;
    }
}
