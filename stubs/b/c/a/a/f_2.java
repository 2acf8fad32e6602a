// Stand-in for the runtime-permission library that the code names b.c.a.a.* (not served by any
// registry; the names are kept as the code uses them). See README "Stand-ins".
package b.c.a.a;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One permission request for an activity. With no permissions given it asks for those the
 * manifest declares. Permissions already granted are not asked again; the rest are asked through
 * a headless fragment (ActivityCompat.requestPermissions underneath), whose result goes to the
 * registered callbacks.
 */
public class f_2 {
    private static final String TAG = "b.c.a.a.permission";
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();
    private final List<b.c.a.a.a.a_2> acceptedCallbacks = new ArrayList<>();
    private final List<b.c.a.a.a.b_2> deniedCallbacks = new ArrayList<>();
    private final List<b.c.a.a.a.c_2> foreverDeniedCallbacks = new ArrayList<>();

    private f_2(FragmentActivity activity) {
        this.activity = activity;
    }

    public static f_2 a(FragmentActivity activity) {
        return new f_2(activity);
    }

    public f_2 a(List<String> permissions) {
        this.permissions.clear();
        if (permissions != null) this.permissions.addAll(permissions);
        return this;
    }

    public f_2 a(b.c.a.a.a.a_2 callback) {
        acceptedCallbacks.add(callback);
        return this;
    }

    public f_2 a(b.c.a.a.a.b_2 callback) {
        deniedCallbacks.add(callback);
        return this;
    }

    public f_2 a(b.c.a.a.a.c_2 callback) {
        foreverDeniedCallbacks.add(callback);
        return this;
    }

    /** Asks for the permissions that are not granted yet. */
    public void a() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions.isEmpty() ? manifestPermissions() : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            deliver(new c_2(this, new ArrayList<>(permissions), new ArrayList<String>(), new ArrayList<String>()));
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
        deliver(new c_2(this, accepted, denied, foreverDenied));
    }

    private void deliver(c_2 result) {
        if (!result.foreverDenied.isEmpty()) {
            for (b.c.a.a.a.c_2 callback : foreverDeniedCallbacks) callback.a(result);
        } else if (!result.denied.isEmpty()) {
            for (b.c.a.a.a.b_2 callback : deniedCallbacks) callback.a(result);
        } else {
            for (b.c.a.a.a.a_2 callback : acceptedCallbacks) callback.a(result);
        }
    }
}
