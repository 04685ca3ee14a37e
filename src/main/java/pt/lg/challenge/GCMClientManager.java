/*
 * Obtains the push registration ID for one activity and sender and reports it through a handler. A
 * kept ID is passed on at once with isNewRegistration false. Otherwise the device and manifest are
 * checked, registration is requested and the ID is read back. An exception from those steps, or an
 * ID still empty afterwards, goes to onFailure, whose default only logs under GCMUtilities.TAG.
 */
package pt.lg.challenge;

import android.app.Activity;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

/**
 * Gets the push registration ID, registering with the sender only when none is kept yet.
 */
public class GCMClientManager {

    private Activity activity;
    private String senderId;

    public GCMClientManager(Activity activity, String senderId) {
        this.activity = activity;
        this.senderId = senderId;
    }

    public void registerIfNeeded(RegistrationCompletedHandler handler) {
        String regId = GCMRegistrar.getRegistrationId(activity);
        // An empty string means no ID is kept yet.
        if (!regId.equals("")) {
            handler.onSuccess(regId, false);
            return;
        }
        try {
            GCMRegistrar.checkDevice(activity);
            GCMRegistrar.checkManifest(activity);
            GCMRegistrar.register(activity, senderId);
            regId = GCMRegistrar.getRegistrationId(activity);
        } catch (Exception e) {
            handler.onFailure("Registration failed: " + e.getMessage());
            return;
        }
        if (regId.equals("")) {
            handler.onFailure("No registration ID for sender " + senderId);
        } else {
            handler.onSuccess(regId, true);
        }
    }

    public static abstract class RegistrationCompletedHandler {

        public abstract void onSuccess(String registrationId, boolean isNewRegistration);

        public void onFailure(String ex) {
            Log.e(GCMUtilities.TAG, ex);
        }
    }
}
