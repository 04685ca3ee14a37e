/*
 * Robolectric tests of the splash screen and the push pieces it uses. Main-looper time is moved on
 * by hand, so the delayed jump to MainActivity happens only when a test allows it. Connectivity is
 * switched through the shadow ConnectivityManager. Registration IDs come from the GCMRegistrar
 * stub, which keeps them in shared preferences. Logged messages are read back through ShadowLog.
 */
package pt.lg.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * Robolectric builds a new application for each test, so kept IDs, logs and connectivity
     * changes do not carry from one test to the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent launchIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private IntroActivity start(Intent intent) {
        return Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
    }

    /**
     * idleFor moves the main looper clock forward and runs every task that falls due, such as the
     * splash timer.
     */
    private static void passSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started screen is seen once
     * and a later call gives the next one or null.
     */
    private static String openedScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void assertOfflineShown(IntroActivity intro) {
        TextView text = intro.findViewById(R.id.txtCarregar);
        assertEquals(intro.getString(R.string.no_internet_pt), text.getText().toString());
        // An enabled logo is the retry button.
        assertTrue(intro.findViewById(R.id.imgLogo).isEnabled());
    }

    @Test
    public void onlineOpensMainAfterThreeSecondsAndFinishes() {
        IntroActivity intro = start(launchIntent());
        passSeconds(2);
        assertNull(openedScreen(intro));
        // Nothing after 2 seconds and MainActivity after 3 means the delay is more than 2 and at
        // most 3 seconds.
        passSeconds(1);
        assertEquals(MainActivity.class.getName(), openedScreen(intro));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void leavingSplashEarlyOpensNothing() {
        // The splash is destroyed before its timer fires, so the pending start must not happen.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launchIntent()).setup().destroy().get();
        passSeconds(3);
        assertNull(openedScreen(intro));
    }

    @Test
    public void offlineShowsMessageAndLogoRetries() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        IntroActivity intro = start(launchIntent());
        passSeconds(3);
        assertOfflineShown(intro);
        assertNull(openedScreen(intro));

        shadowOf(cm).setActiveNetworkInfo(online);
        View logo = intro.findViewById(R.id.imgLogo);
        logo.performClick();
        // The logo is disabled while a retry is pending, so further taps do nothing.
        assertFalse(logo.isEnabled());
        passSeconds(1);
        assertNull(openedScreen(intro));
        // The retry opens MainActivity after more than 1 and at most 2 seconds, sooner than the
        // first start.
        passSeconds(1);
        assertEquals(MainActivity.class.getName(), openedScreen(intro));
    }

    @Test
    public void errorExtraShowsOfflineAtOnce() {
        // An Error extra makes the splash show the offline state at once and schedule no jump.
        IntroActivity intro = start(launchIntent().putExtra("Error", "1"));
        assertOfflineShown(intro);
        passSeconds(3);
        assertNull(openedScreen(intro));
    }

    private static String handedId(IntroActivity intro) {
        passSeconds(3);
        return shadowOf(intro).getNextStartedActivity().getStringExtra("ID");
    }

    @Test
    public void registrationIdIsHandedOnAndKept() {
        // The first start registers and stores a new ID; the second finds it kept and must hand on
        // the same value.
        String first = handedId(start(launchIntent()));
        assertFalse(first.isEmpty());
        assertEquals(first, handedId(start(launchIntent())));
    }

    @Test
    public void registrationWithoutIdReportsFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // An empty sender makes the stub store nothing, so the ID read back is empty and the
        // default onFailure logs the message with nothing after "sender ".
        new GCMClientManager(activity, "").registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
            @Override
            public void onSuccess(String registrationId, boolean isNewRegistration) {
                throw new AssertionError("no ID was expected");
            }
        });
        // get(0) is safe because each test starts with an empty log.
        assertEquals("No registration ID for sender ", ShadowLog.getLogsForTag(GCMUtilities.TAG).get(0).msg);
    }

    @Test
    public void pushMessageReachesSplashAsPlainText() {
        start(launchIntent());
        // Delivered to GCMReceiver for this action and category; the splash started above is still
        // running when it arrives.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra(GCMUtilities.EXTRA_MESSAGE, "<b>Olá</b> &amp; bem-vindo"));
        shadowOf(Looper.getMainLooper()).idle();
        // The tags are matched as written. stripHtml drops the tags and turns &amp; into &, so
        // "<b>Olá</b> &amp; bem-vindo" is logged as "Olá & bem-vindo".
        assertEquals("Message: Olá & bem-vindo", ShadowLog.getLogsForTag("Brodcast").get(0).msg);
        assertEquals("New Message", ShadowLog.getLogsForTag("BroadcastReceiver").get(0).msg);
    }
}
