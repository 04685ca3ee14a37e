package pt.lg.challenge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives push messages and hands their plain text to the UI.
 */
public class GCMReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(GCMUtilities.EXTRA_MESSAGE);
        GCMUtilities.displayMessage(context, GCMUtilities.stripHtml(message));
    }
}
