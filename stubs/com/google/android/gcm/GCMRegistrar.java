/*
 * Stand-in for the GCM client helper, which no registry serves. register hands out a random
 * registration ID, as the service would, and keeps it; an empty sender ID gets none.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String REG_ID = "regId";

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            throw new UnsupportedOperationException("Device must be at least API Level 8");
        }
    }

    public static void checkManifest(Context context) {
        String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
        try {
            context.getPackageManager().getPermissionInfo(permission, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Application does not define permission " + permission);
        }
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString(REG_ID, "");
    }

    /**
     * Unlike the GCM library, whose register only sends a request and gets the ID later through
     * the app's intent service, this stub stores an ID at once.
     */
    public static void register(Context context, String... senderIds) {
        if (senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
            return;
        }
        prefs(context).edit().putString(REG_ID, UUID.randomUUID().toString()).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }
}
