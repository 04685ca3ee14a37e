/*
 * Robolectric tests of the web screen. Each test first lets a splash run for three seconds and
 * opens MainActivity with the very intent the splash started, so the ID extra is the one really
 * handed on. The tests check the loaded URL, which links stay inside the WebView and which are
 * handed to another app through ACTION_VIEW, and that a load error leads back to the splash in its
 * offline state.
 */
package pt.lg.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Intent fromSplash;
    private MainActivity main;
    private WebView web;

    @Before
    public void openFromSplash() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        fromSplash = shadowOf(intro).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, fromSplash).setup().get();
        web = main.findViewById(R.id.webView);
    }

    @Test
    public void opensServerUrlWithRegistrationId() {
        // The ID is a UUID of hex digits and hyphens, which appendQueryParameter leaves unescaped,
        // so the URL is the plain concatenation.
        assertEquals(GCMUtilities.SERVER_URL + "?regId=" + fromSplash.getStringExtra("ID"),
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void ownSiteAndFacebookStayOtherLinksOpenElsewhere() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        for (String url : new String[] {"http://studio.example/a", "https://shop.studio.example/",
                "https://facebook.com/p", "https://m.facebook.com/p"}) {
            // False means the WebView loads the link itself.
            assertFalse(url, client.shouldOverrideUrlLoading(web, url));
        }
        // None of the kept links may start an activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // notstudio.example must go outside, so the own-site check cannot be a bare match on the
        // end of the host.
        for (String url : new String[] {"http://notstudio.example/", "https://other.org/", "mailto:a@b.pt"}) {
            assertTrue(url, client.shouldOverrideUrlLoading(web, url));
            Intent out = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(url, out.getDataString());
        }
        // From here startActivity throws when no activity resolves the intent; "nowhere:x" has no
        // handler, yet the call must not throw and must still return true.
        shadowOf(main.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "nowhere:x"));
    }

    @Test
    public void loadErrorReturnsToSplashOffline() {
        // -2 is WebViewClient.ERROR_HOST_LOOKUP.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "no host", GCMUtilities.SERVER_URL);
        Intent back = shadowOf(main).getNextStartedActivity();
        assertTrue(main.isFinishing());

        // The intent sent back starts a splash that must show the offline text at once.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, back).setup().get();
        TextView text = intro.findViewById(R.id.txtCarregar);
        assertEquals(intro.getString(R.string.no_internet_pt), text.getText().toString());
    }
}
