// Stand-in for XXPermissions (com.hjq.permissions), written for this project; holds only the members the app calls.
package com.hjq.permissions;

import java.util.List;

/** Result of a permission request made through {@link XXPermissions#request(OnPermissionCallback)}. */
public interface OnPermissionCallback {

    /**
     * Called with the permissions that are granted.
     *
     * @param permissions the granted permissions
     * @param all         true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * Called with the permissions that were refused. Optional: callers that only care about grants
     * need not override it.
     *
     * @param permissions the refused permissions
     * @param never       true when at least one of them was refused for good ("don't ask again")
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
