// Stand-in for the runtime-permission library RuntimePermission (com.github.florent37.runtimepermission,
// not served by any registry): the classes and members the app calls. See README "Stand-ins".
package com.github.florent37.runtimepermission;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.github.florent37.runtimepermission.callbacks.AcceptedCallback;
import com.github.florent37.runtimepermission.callbacks.DeniedCallback;
import com.github.florent37.runtimepermission.callbacks.ForeverDeniedCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One permission request for an activity. With no permissions given it asks for those the
 * manifest declares. Permissions already granted are not asked again; the rest are asked through
 * a headless fragment (ActivityCompat.requestPermissions underneath), whose result goes to the
 * registered callbacks.
 */
public class RuntimePermission {
    private static final String TAG = "com.github.florent37.runtimepermission";
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();
    private final List<AcceptedCallback> acceptedCallbacks = new ArrayList<>();
    private final List<DeniedCallback> deniedCallbacks = new ArrayList<>();
    private final List<ForeverDeniedCallback> foreverDeniedCallbacks = new ArrayList<>();

    private RuntimePermission(FragmentActivity activity) {
        this.activity = activity;
    }

    public static RuntimePermission askPermission(FragmentActivity activity) {
        return new RuntimePermission(activity);
    }

    public RuntimePermission request(List<String> permissions) {
        this.permissions.clear();
        if (permissions != null) this.permissions.addAll(permissions);
        return this;
    }

    public RuntimePermission onAccepted(AcceptedCallback callback) {
        acceptedCallbacks.add(callback);
        return this;
    }

    public RuntimePermission onDenied(DeniedCallback callback) {
        deniedCallbacks.add(callback);
        return this;
    }

    public RuntimePermission onForeverDenied(ForeverDeniedCallback callback) {
        foreverDeniedCallbacks.add(callback);
        return this;
    }

    /** Asks for the permissions that are not granted yet. */
    public void ask() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions.isEmpty() ? manifestPermissions() : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            deliver(new PermissionResult(this, new ArrayList<>(permissions), new ArrayList<String>(), new ArrayList<String>()));
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.ask(this, missing.toArray(new String[0]));
    }

    private List<String> manifestPermissions() {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions == null ? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            return new ArrayList<>();
        }
    }

    void onResult(PermissionFragment fragment, String[] asked, int[] grantResults) {
        List<String> accepted = new ArrayList<>(), denied = new ArrayList<>(), foreverDenied = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) accepted.add(asked[i]);
            else if (fragment.shouldShowRequestPermissionRationale(asked[i])) denied.add(asked[i]);
            else foreverDenied.add(asked[i]);
        }
        deliver(new PermissionResult(this, accepted, denied, foreverDenied));
    }

    private void deliver(PermissionResult result) {
        if (!result.foreverDenied.isEmpty()) {
            for (ForeverDeniedCallback callback : foreverDeniedCallbacks) callback.onForeverDenied(result);
        } else if (!result.denied.isEmpty()) {
            for (DeniedCallback callback : deniedCallbacks) callback.onDenied(result);
        } else {
            for (AcceptedCallback callback : acceptedCallbacks) callback.onAccepted(result);
        }
    }
}
