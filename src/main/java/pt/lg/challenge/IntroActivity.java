/*
 * Shows a splash screen, starts push registration and, after a delay, opens MainActivity with the
 * registration id in the "ID" extra. If the connectivity check fails, it shows a no-internet
 * message instead, and tapping the logo retries. When the "Error" extra contains a 1, as sent by
 * MyAppWebViewClient after a page load error, the timed start is skipped and the retry state shows
 * at once. The handler's pending callbacks are cleared in onDestroy. regId is written by the
 * registration callback and read by startMAIN.
 */
package pt.lg.challenge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

public class IntroActivity extends Activity implements View.OnClickListener {

    /**
     * Posts the delayed start callbacks. onDestroy empties its queue so no start fires after the
     * activity is gone.
     */
    private Handler handler = new Handler();

    private ImageView mImgLogo;
    private TextView mTvCarregar;
    private ProgressBar mprogressBar;
    private Connections AndroidCon = new Connections();
    private RelativeLayout rlIntro;
    /**
     * Holds the "Error" intent extra. Any value containing the character 1 sends onCreate to the
     * no-internet state instead of the timed start.
     */
    private String error;
    /**
     * Stays null until the success callback stores an id, so startMAIN forwards null if
     * registration has not finished by then.
     */
    private String regId;
    private GCMClientManager pushClientManager;


    /**
     * Receives display-message broadcasts.
     *
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getString(GCMUtilities.EXTRA_MESSAGE);
            Log.d("BroadcastReceiver", "New Message");

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Below Jelly Bean the title bar is removed and the window made fullscreen.
        // requestWindowFeature has to run before setContentView, or the platform throws.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_intro);

        error = "0";

        Log.d("Intro", "ERROR: " + error);

        // Obter Extra Intent
        try {
            // getStringExtra returns null when the extra is absent, so a normal launch ends with
            // "00". That value contains no 1 and takes the timed path.
            error = getIntent().getStringExtra("Error");

            if (error == null) {
                error = "00";
            }

            Log.d("Intro", "ERROR: " + error);
        } catch (Exception e) {
            Log.d("Intro", "ERROR: - ");
        }


        mprogressBar = findViewById(R.id.progressBar);
        mprogressBar.setVisibility(View.INVISIBLE);

        mTvCarregar = findViewById(R.id.txtCarregar);
        mTvCarregar.setTextColor(Color.parseColor("#ffffff"));
        mTvCarregar.setText("");

        mImgLogo = findViewById(R.id.imgLogo);
        mImgLogo.setOnClickListener(this);
        // The logo starts disabled, so taps do nothing until noInternet turns it into a retry
        // button.
        mImgLogo.setEnabled(false);

        rlIntro = findViewById(R.id.rlIntro);

        Log.d("Intro", "VERIFICAR ERROR: ");


        // Register receiver
        registerReceiver(mHandleMessageReceiver, new IntentFilter(GCMUtilities.DISPLAY_MESSAGE_ACTION));

        // Registration runs alongside the 3 second delay. The success callback only records the
        // id.
        pushClientManager = new GCMClientManager(this, GCMUtilities.SENDER_ID);
        pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
            @Override
            public void onSuccess(String registrationId, boolean isNewRegistration) {
                regId = registrationId;

            }

            @Override
          public void onFailure(String ex) {
                super.onFailure(ex);
            }
        });


        // For example, an "Error" of "1" makes contains("1") true and shows the retry state
        // immediately, while "00" waits 3000 ms and then calls startMAIN.
        if (!error.contains("1")) {
             handler.postDelayed(new Runnable() {

                 @Override
                 public void run() {
                     startMAIN();
                 	/* Come here after 3 second */

                 }
             }, 3000); // Wait 3 seconds and go to next screen

        } else {

            Log.d("Intro", "ERROR Loading Page");
            noInternet();
        }
    }



    private void doPushRegister() {

        try {
            GCMRegistrar.checkDevice(this);
            GCMRegistrar.checkManifest(this);

            regId = GCMRegistrar.getRegistrationId(this);

            Log.d("Intro", "Token: " + regId);
            if (regId.equals("")) {

                GCMRegistrar.register(this, GCMUtilities.SENDER_ID);

                regId = GCMRegistrar.getRegistrationId(this);
            }
        }catch (Exception e){
        }
    }

    /**
     * Navigates only when the connectivity check passes. finish removes the splash so Back does
     * not return to it. Otherwise the retry state is shown.
     */
    private void startMAIN() {
        if (AndroidCon.isInternetOn(this)) {

            Intent intentToOpenNewActivity = new Intent(this, MainActivity.class);
            intentToOpenNewActivity.putExtra("ID", regId);
            startActivity(intentToOpenNewActivity);
            finish();
        }
        else
        {
            noInternet();
        }
    }


    /**
     * Puts the screen in its retry state: message shown, spinner hidden, and the logo enabled so
     * onClick can start again.
     */
    public void noInternet() {


        mTvCarregar.setText(getResources().getString(R.string.no_internet_pt));

        mTvCarregar.setTextColor(Color.parseColor("#ffffff"));
        mprogressBar.setVisibility(View.INVISIBLE);
        mImgLogo.setEnabled(true);
        mImgLogo.setImageResource(R.drawable.intro_logo);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.imgLogo:

                // Disabling the logo first stops a second tap from queueing another delayed start
                // while this one is pending.
                mImgLogo.setEnabled(false);
                mprogressBar.setVisibility(View.VISIBLE);
                mTvCarregar.setText("");

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        startMAIN();
                    }
                }, 2000);

                break;

        }


    }


    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, so startMAIN cannot run against
        // a destroyed activity.
        handler.removeCallbacksAndMessages(null);

        try {
            // Pairs with registerReceiver in onCreate. A failure is logged rather than rethrown,
            // so super.onDestroy still runs.
            unregisterReceiver(mHandleMessageReceiver);

        } catch (Exception e) {
            Log.e("UnRegister Receiver Error", "> " + e.getMessage());
        }
        super.onDestroy();
    }

}
