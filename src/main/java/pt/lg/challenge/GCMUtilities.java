package pt.lg.challenge;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;

/**
 * Shared constants and helpers for push notifications.
 */
public final class GCMUtilities {

    /**
     * Must match the IntentFilter that IntroActivity registers, or its receiver never sees these
     * broadcasts.
     */
    static final String DISPLAY_MESSAGE_ACTION = "pt.lg.challenge" + ".DISPLAY_MESSAGE";


    static final String EXTRA_MESSAGE = "message";
    static final String SERVER_URL = "http://office.studio.example/challenge/notifications";

    @SuppressWarnings("SpellCheckingInspection")
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /*    * Tag used on log messages.*/

    static final String TAG = "GCM";


    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */

    static void displayMessage(Context context, String message) {
        Log.i("Brodcast", "Message: " + message);

        // Any failure to broadcast is swallowed, so callers get no signal when a message is
        // dropped.
        try{
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);}
        catch (Exception e){}
    }


    /**
     * Strips HTML markup from the text.
     */
    public static String stripHtml(String html){
       // toString keeps only the rendered text, so tags vanish and entities are decoded.
       return Html.fromHtml(html).toString();
    }
}
