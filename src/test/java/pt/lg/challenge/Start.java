/*
 * Walks the app screen by screen with no user input. It starts the launcher activity and lets four
 * seconds of main-looper time pass so timed jumps fire. It then prints the screen name and, when
 * present, its txtCarregar text or WebView URL. Finally it follows the next activity that screen
 * started, and stops when none was started.
 */
package pt.lg.challenge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the launcher activity, then each one it opens. Run: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Four seconds is longer than the splash's three-second delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            System.out.println("Screen: " + screen.getSimpleName());
            TextView text = activity.findViewById(R.id.txtCarregar);
            if (text != null) {
                System.out.println("Text: " + text.getText());
            }
            WebView web = activity.findViewById(R.id.webView);
            if (web != null) {
                System.out.println("URL: " + shadowOf(web).getLastLoadedUrl());
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
