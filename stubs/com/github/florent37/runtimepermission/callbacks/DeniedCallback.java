// Stand-in for the runtime-permission library RuntimePermission (com.github.florent37.runtimepermission,
// not served by any registry): the classes and members the app calls. See README "Stand-ins".
package com.github.florent37.runtimepermission.callbacks;

import com.github.florent37.runtimepermission.PermissionResult;

/** Called when a permission is denied and may still be asked again. */
public interface DeniedCallback {
    void onDenied(PermissionResult result);
}
