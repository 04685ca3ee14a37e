/*
 * Decides which links the WebView loads itself and which go to an external app. On a load error it
 * reopens IntroActivity with an "Error" extra of "1" and finishes the hosting activity.
 */
package pt.lg.challenge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyAppWebViewClient extends WebViewClient {
    private Context context;     private Activity activity;

    public MyAppWebViewClient(Context ctx, Activity act) {
        this.context = ctx;
        this.activity = act;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself. Returning true means the link was
        // left to an external app.
        boolean override = false;
        // Hosts under studio.example or facebook.com load in place. Any other link goes to
        // ACTION_VIEW and returns true even when no app handles it.
        String host = Uri.parse(url).getHost();
        if (isHostOrSubdomain(host, "studio.example")) {
            // own site stays in the WebView
        } else {
            if (isHostOrSubdomain(host, "facebook.com")) {
                // stays in the WebView
            }
            else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                override = true;
            }
        }
        return override;
    }

    /**
     * Case-insensitive match on the domain or a subdomain. "m.facebook.com" ends with
     * ".facebook.com", but "notfacebook.com" fails both checks. A null host returns false.
     */
    private static boolean isHostOrSubdomain(String host, String domain) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(java.util.Locale.ROOT);
        return h.equals(domain) || h.endsWith("." + domain);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {

        Log.d("MyAppWebViewClient", "ERROR Loading Page");

            // IntroActivity sees the "1" and shows its retry state at once.
            Intent intentToOpenNewActivity = new Intent(context, IntroActivity.class);
            intentToOpenNewActivity.putExtra("Error", "1");
            context.startActivity(intentToOpenNewActivity);
            activity.finish();}
}
