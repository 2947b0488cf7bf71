/*
 * Runs permission requests from the application context by routing them through a proxy PActivity.
 * A helper is built with permission names and stores itself in the static instance.
 * requestPermissions splits those names by manifest and current grant, then either reports at once
 * or starts PermissionDelegate with type 1. The delegate reads the pending list through instance,
 * shows the system dialog, sorts each outcome into the helper's lists and calls notifyResult.
 * Types 2 and 3 open the write-settings and overlay screens instead.
 */
package com.live.chat.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.live.chat.CustomApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import androidx.core.content.PermissionChecker;

public final class PermissionHelper {

    /**
     * Names as passed in; requestPermissions does nothing when this is null or empty.
     */
    public final String[] permissions;
    public LinkedHashSet declaredPermissions;//包含manifest中已注册的权限
    public ArrayList pendingPermissions;//待请求的权限
    public ArrayList grantedPermissions;//已授予的权限
    public ArrayList undeclaredPermissions;//未授予的权限，包含已拒绝和未在manifest注册的权限
    public ArrayList permanentlyDeniedPermissions;//拒绝并且不再获取的权限
    /**
     * One-shot listener: set it before requestPermissions, since notifyResult clears it after
     * reporting.
     */
    public PermissionCallback callback;
    /**
     * Last constructed helper; the delegate reads its lists through this, so building a second
     * helper mid-request redirects the results to it.
     */
    public static PermissionHelper instance;

    public PermissionHelper(String... permissions) {
        this.permissions = permissions;
        instance = this;
    }

    /**
     * Splits the names by whether the app's manifest requests them, keeping input order and
     * duplicates. Example: with only CAMERA in the manifest, (CAMERA, RECORD_AUDIO) yields
     * ([CAMERA], [RECORD_AUDIO]). If package info cannot be read, every name lands in the second
     * list.
     */
    public static Pair<List<String>, List<String>> splitByManifest(String... permissions) {
        List<String> declaredPermission = new ArrayList<>();
        List<String> undeclaredPermission = new ArrayList<>();
        String pkgName = CustomApp.sInstance.getPackageName();
        PackageManager pm = CustomApp.sInstance.getPackageManager();
        List<String> perms ;
        try {
            String[] permissionsInManifest = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS).requestedPermissions;
            perms = permissionsInManifest == null ? Collections.emptyList() : Arrays.asList(permissionsInManifest);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            perms = Collections.emptyList();
        }
        for (String permission : permissions) {
            boolean dpt = perms.contains(permission);
            if (dpt) {
                declaredPermission.add(permission);
            }
            if (!dpt) {
                undeclaredPermission.add(permission);
            }
        }
        return Pair.create(declaredPermission, undeclaredPermission);
    }

    /**
     * All-or-nothing: any undeclared name fails at once, otherwise each declared one must be
     * granted; an empty argument list returns true.
     */
    public static boolean hasPermissions(String... permissions) {
        // Make sure all permissions is declared in Manifest
        Pair<List<String>, List<String>> pair = splitByManifest(permissions);
        if (!pair.second.isEmpty()) {
            return false;
        }
        // Make sure all permissions is Accepted
        for (String permission : pair.first) {
            boolean granted = PermissionChecker.checkSelfPermission(CustomApp.sInstance, permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                return false;
            }
        }
        return true;
    }



    /**
     * True when at least one activity matches the intent with the default category, so callers can
     * skip starting an intent nothing would handle.
     */
    public static boolean canResolveIntent(Intent intent) {
        List<ResolveInfo> list = CustomApp.sInstance.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Opens this app's system details page; NEW_TASK is needed because it starts from the
     * application context, and nothing happens when no activity handles the screen.
     */
    public static void openAppSettings() {
        String pkgName = CustomApp.sInstance.getPackageName();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + pkgName);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!PermissionHelper.canResolveIntent(intent)) {
            return;
        }
        CustomApp.sInstance.startActivity(intent);
    }
    
    /**
     * Rebuilds every result list on each call, so earlier results are lost. Example: A already
     * granted, B not granted and C missing from the manifest gives granted [A], pending [B] and
     * undeclared [C]; only B goes to the dialog.
     */
    public final void requestPermissions() {
        if(permissions != null && permissions.length > 0) {
            declaredPermissions = new LinkedHashSet();
            pendingPermissions = new ArrayList();
            grantedPermissions = new ArrayList();
            undeclaredPermissions = new ArrayList();
            permanentlyDeniedPermissions = new ArrayList();
            Pair<List<String>, List<String>> pairs = PermissionHelper.splitByManifest(permissions);
            declaredPermissions.addAll(pairs.first);
            undeclaredPermissions.addAll(pairs.second);
            for (Object permission:declaredPermissions) {
                boolean granted = PermissionChecker.checkSelfPermission(CustomApp.sInstance, (String) permission) == PackageManager.PERMISSION_GRANTED;
                if(granted){
                    grantedPermissions.add(permission);
                }else {
                    pendingPermissions.add(permission);
                }
            }
            // With nothing to ask, the result is reported at once and no activity starts.
            if(pendingPermissions.isEmpty()){
                notifyResult();
            }else {
                // 1: request the pending runtime permissions
                PermissionDelegate.start(1);
            }
        }
    }

    /**
     * Granted fires when nothing needed asking or at least one name ended up granted; denied fires
     * when any name is undeclared or refused. Example: pending [B] refused with nothing granted
     * gives only the denied call. pendingPermissions is not emptied after the dialog, so it still
     * counts the names that were asked.
     */
    public final void notifyResult() {
        if (callback != null) {
            if (pendingPermissions.size() == 0 || grantedPermissions.size() > 0) {
                callback.onPermissionsGranted(grantedPermissions);
            }
            if(!undeclaredPermissions.isEmpty()){
                callback.onPermissionsDenied(permanentlyDeniedPermissions,undeclaredPermissions);
            }
            callback = null;
        }
    }
    /**
     * Behaviour plugged into PActivity; the request type travels in the TYPE extra and INSTANCE
     * rides along as extra_delegate.
     */
    public static final class PermissionDelegate extends PActivity.Delegate {

        public static final PermissionDelegate INSTANCE = new PermissionDelegate();
        /**
         * Type of the settings screen currently open, 2 or 3, and -1 once the proxy is destroyed.
         */
        public static int lastRequestType = -1;

        public static void start(int requestType) {
            if (INSTANCE != null) {
                Intent intent = new Intent(CustomApp.sInstance, PActivity.class);
                intent.putExtra("extra_delegate", INSTANCE);
                intent.putExtra("TYPE", requestType);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CustomApp.sInstance.startActivity(intent);
            }
        }
        
        
        /**
         * Any touch that reaches the proxy closes it and is consumed.
         */
        @Override
        public boolean dispatchTouchEvent(PActivity activity, MotionEvent ev) {
            activity.finish();
            return true;
        }

        /**
         * Closes the proxy when the write-settings or overlay screen returns; resultCode and data
         * are not read.
         */
        @Override
        public void onActivityResult(PActivity activity, int requestCode, int resultCode, Intent data) {
            activity.finish();
        }

        @Override
        public void onCreated(PActivity activity, Bundle savedInstanceState) {
            Window window = activity.getWindow();
            // FLAG_NOT_TOUCHABLE passes touches to the windows below, so the proxy does not block
            // the screen while it waits.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                             | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            // 1: runtime permissions, 2: write settings, 3: overlay permission
            int type = activity.getIntent().getIntExtra("TYPE", -1);
            if (type == 1) {
                PermissionHelper helper = instance;
                // Without a helper or a pending list there is nothing to request, so the proxy
                // just closes.
                if (helper == null) {
                    activity.finish();
                    return;
                }
                ArrayList permissions = helper.pendingPermissions;
                if (permissions == null) {
                    activity.finish();
                    return;
                }
                if (permissions.size() > 0) {
                    // Request code 1 comes back to onRequestPermissionsResult below.
                    activity.requestPermissions((String[]) instance.pendingPermissions.toArray(new String[0]), 1);
                } else {
                    activity.finish();
                }
            } else if (type == 2) {
                lastRequestType = 2;
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + CustomApp.sInstance.getPackageName()));
                //边界检测
                boolean can = PermissionHelper.canResolveIntent(intent);
                // Falls back to the general app details page when no screen handles the
                // write-settings action.
                if (!can) {
                    PermissionHelper.openAppSettings();
                    activity.finish();
                } else {
                    activity.startActivityForResult(intent, 2);
                }
            } else if (type == 3) {
                lastRequestType = 3;
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + CustomApp.sInstance.getPackageName()));
                boolean can = PermissionHelper.canResolveIntent(intent);
                if (!can) {
                    PermissionHelper.openAppSettings();
                    activity.finish();
                } else {
                    activity.startActivityForResult(intent, 3);
                }
            } else {
                activity.finish();
            }
        }

        /**
         * Rechecks each pending name with checkSelfPermission rather than reading grantResults. A
         * refused name goes to undeclaredPermissions. When no rationale would be shown any more,
         * it is also counted as permanently denied, which is the state after the user picks "don't
         * ask again".
         */
        @Override
        public void onRequestPermissionsResult(PActivity activity, int requestCode, String[] permissions, int[] grantResults) {
            activity.finish();
            PermissionHelper helper = instance;
            if (helper == null) {
                return;
            }
            ArrayList grants = helper.pendingPermissions;
            if (grants == null) {
                return;
            }
            Iterator iterator = grants.iterator();
            while (iterator.hasNext()) {
                String permission = (String) iterator.next();
                boolean granted = PermissionChecker.checkSelfPermission(CustomApp.sInstance, permission) == PackageManager.PERMISSION_GRANTED;
                if (granted) {
                    helper.grantedPermissions.add(permission);
                } else {
                    helper.undeclaredPermissions.add(permission);
                    boolean rationale = activity.shouldShowRequestPermissionRationale(permission);
                    if (!rationale) {
                        helper.permanentlyDeniedPermissions.add(permission);
                    }
                }
            }
            helper.notifyResult();
        }

        @Override
        public void onDestroy(PActivity activity) {
            // Resets the type so the next launch starts from -1.
            if (lastRequestType != -1) lastRequestType = -1;
            super.onDestroy(activity);
        }
    }
    
    public interface PermissionCallback {
        void onPermissionsGranted(List<String> list);
        void onPermissionsDenied(List<String> list1,List<String> list2);
    }
}
