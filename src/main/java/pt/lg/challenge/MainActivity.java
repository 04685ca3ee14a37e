/*
 * Shows GCMUtilities.SERVER_URL in a WebView, adding the ID extra of the launching intent as the
 * regId query parameter; MyAppWebViewClient gets link clicks and load errors, as MainActivityTest
 * checks.
 */
package pt.lg.challenge;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Web screen: the app's site with the push registration ID as regId.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new MyAppWebViewClient(this, this));
        webView.loadUrl(Uri.parse(GCMUtilities.SERVER_URL).buildUpon()
                .appendQueryParameter("regId", getIntent().getStringExtra("ID")).build().toString());
    }
}
