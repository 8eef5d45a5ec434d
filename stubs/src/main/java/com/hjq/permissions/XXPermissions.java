// Stand-in for XXPermissions (com.hjq.permissions), written for this project; holds only the members the app calls.
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime permission request builder. Permissions that are already held are reported at once;
 * the missing ones are asked for through Android's permission API by a headless fragment added
 * to the activity, which receives onRequestPermissionsResult and reports to the callback.
 */
public final class XXPermissions {

    private static final String FRAGMENT_TAG = "com.hjq.permissions.RequestFragment";

    private final Context context;
    private final Set<String> permissions = new LinkedHashSet<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... names) {
        if (names != null) {
            for (String name : names) {
                if (name != null) {
                    permissions.add(name);
                }
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (permissions.isEmpty()) {
            throw new IllegalArgumentException("no permission was given");
        }
        List<String> all = new ArrayList<>(permissions);
        List<String> missing = new ArrayList<>();
        for (String p : all) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted(all, true);
            }
            return;
        }

        Activity activity = findActivity(context);
        // This stub needs a FragmentActivity because its request fragment is an AndroidX one. The
        // library adds a platform android.app.Fragment, so it works from any Activity.
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalArgumentException(
                    "permissions can only be requested from a FragmentActivity context");
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.setup(all, missing, callback);
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        String tag = FRAGMENT_TAG + ":" + System.identityHashCode(fragment);
        try {
            fm.beginTransaction().add(fragment, tag).commitNowAllowingStateLoss();
        } catch (IllegalStateException busy) {
            // The fragment manager is in the middle of its own transaction; add it on the next pass.
            fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        }
    }

    /** Opens this app's page in the system settings so the user can grant the permissions there. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        // The permissions argument is ignored here, and the app details page always opens. The
        // library picks a settings page that fits the listed permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent fallback = new Intent(Settings.ACTION_SETTINGS);
            if (findActivity(context) == null) {
                fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(fallback);
        }
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            if (c instanceof ContextWrapper) {
                Context base = ((ContextWrapper) c).getBaseContext();
                if (base == c) {
                    break;
                }
                c = base;
            } else {
                break;
            }
        }
        return null;
    }

    /**
     * Headless fragment that asks for the missing permissions once and reports the outcome.
     * Public with a no-argument constructor so the fragment manager can recreate it; a recreated
     * one has no callback and simply removes itself.
     */
    public static final class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 0x2A17;

        private List<String> all;
        private List<String> missing;
        private OnPermissionCallback callback;
        private boolean requested;

        public RequestFragment() {
        }

        void setup(List<String> all, List<String> missing, OnPermissionCallback callback) {
            this.all = all;
            this.missing = missing;
            this.callback = callback;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (all == null) {
                removeSelf();
                return;
            }
            if (!requested) {
                requested = true;
                requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE || all == null) {
                return;
            }
            Activity activity = getActivity();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean answered = names != null && results != null && results.length > 0;
            for (String p : all) {
                boolean ok;
                if (!missing.contains(p)) {
                    ok = true;
                } else {
                    ok = false;
                    if (answered) {
                        for (int i = 0; i < names.length && i < results.length; i++) {
                            if (p.equals(names[i])) {
                                ok = results[i] == PackageManager.PERMISSION_GRANTED;
                                break;
                            }
                        }
                    }
                }
                (ok ? granted : denied).add(p);
            }
            boolean never = false;
            if (answered && activity != null) {
                for (String p : denied) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                        never = true;
                        break;
                    }
                }
            }
            OnPermissionCallback cb = callback;
            callback = null;
            all = null;
            removeSelf();
            if (cb == null) {
                return;
            }
            if (denied.isEmpty()) {
                cb.onGranted(granted, true);
                return;
            }
            cb.onDenied(denied, never);
            if (!granted.isEmpty()) {
                cb.onGranted(granted, false);
            }
        }

        private void removeSelf() {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
