/*
 * Runs the app's main screen: it opens the coloring-page picker only after a rewarded video ad,
 * and shows an interstitial on every second return from the blank painter screen. It initializes
 * the ad SDK and, 200 ms after creation, starts an OTAmanager update check.
 * mAlreadySeenTheRewarded is set by the reward callback, kept across recreation through the saved
 * instance state, and lets later picker requests skip the ad. A non-null mRewardedPreparingDialog
 * marks that the user asked for the rewarded ad before it had loaded.
 */
package net.dorlebex.kidozpainter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.dorlebex.drawpaintlib.DorlebexPainterApplication;
import com.dorlebex.drawpaintlib.MainActivity;
import com.dorlebex.drawpaintlib.PainterActivity;
import com.dorlebex.drawpaintlib.ota.OTAmanager;
import com.dorlebex.sdk.api.DorlebexInterstitial;
import com.dorlebex.sdk.api.DorlebexSDK;
import com.dorlebex.sdk.api.ui_views.interstitial.BaseInterstitial;

public class DorlebexMainActivity extends MainActivity {

    // Request code used when opening the blank painter screen
    private static final int BLANK_ACTIVITY_REQUEST_CODE = BLANK_PAGE_ACTIVITY_REQUEST_CODE;

    /**
     * Log tag; every log line here is prefixed "displayInterstitialInMainScreen" so the ad flow
     * can be filtered.
     */
    private final String TAG = DorlebexMainActivity.class.getSimpleName();
    private RelativeLayout mFeedButton;
    private DorlebexInterstitial mRewardedAd;
    /**
     * Created lazily on the first eligible return and reused after that, though its listener is
     * replaced on each use.
     */
    private DorlebexInterstitial mDorlebexInterstitial;
    /**
     * mNeedToShowAdNextTime flips on each eligible call so an interstitial loads every second
     * time; mAlreadySeenTheRewarded becomes true once a reward arrives and stays true for the
     * activity's life.
     */
    private boolean mNeedToShowAdNextTime, mAlreadySeenTheRewarded;
    /**
     * Non-null only while the user waits for the rewarded ad; the ad callbacks treat non-null as
     * "show when ready" and clear it.
     */
    private ProgressDialog mRewardedPreparingDialog;
    protected OTAmanager mOTAmanager;
    private OTAmanager.StaticHandler otaHandler = new OTAmanager.StaticHandler();

    @Override
    protected void initAndStartOTAmanager()
    {
        mOTAmanager = new OTAmanager();
        // The update check runs 200 ms after it is scheduled rather than at once.
        otaHandler.postDelayed(new Runnable(){
            public void run() {
                // On API 23 and up the check runs only if write-storage permission is already
                // granted; nothing here asks for it, so without it the check is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionCheck = ContextCompat.checkSelfPermission(DorlebexMainActivity.this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED)
                    {
                        // OTAmanager can ask the app to exit, which finishes this activity.
                        mOTAmanager.checkOTAUpdate(DorlebexMainActivity.this, new OTAmanager.OnExitDorlebexRequestListener() {
                            @Override
                            public void onExitDorlebex() {
                                DorlebexMainActivity.this.finish();
                            }
                        });
                    }
                } else {
                    // Below API 23 the permission is granted at install time, so the check runs
                    // unconditionally.
                    mOTAmanager.checkOTAUpdate(DorlebexMainActivity.this, new OTAmanager.OnExitDorlebexRequestListener() {
                        @Override
                        public void onExitDorlebex() {
                            DorlebexMainActivity.this.finish();
                        }
                    });
                }

            }
        }, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Fresco.initialize(this);
        // initSdk and onResumeSdk retry this if the SDK still reports it is not initialised.
        DorlebexSDK.initialize(this, "YOUR_PUBLISHER_ID", "YOUR_SECURITY_TOKEN");

        mRewardedAd = new DorlebexInterstitial(this, DorlebexInterstitial.AD_TYPE.REWARDED_VIDEO);
        mRewardedAd.setOnInterstitialEventListener(new BaseInterstitial.IOnInterstitialEventListener() {
            @Override
            public void onOpened() {
                if (mRewardedPreparingDialog != null) {
                    mRewardedPreparingDialog.cancel();
                    mRewardedPreparingDialog = null;
                }
            }

            @Override
            public void onClosed() {
                // The picker opens whenever the ad closes, whether or not a reward was received.
                openColoringPagePicker();
            }

            @Override
            public void onReady() {
                // A ready ad is shown only if the user is waiting; the preload from onCreate
                // finishing does not show it by itself.
                if (mRewardedPreparingDialog != null) {
                    mRewardedPreparingDialog.cancel();
                    mRewardedAd.show();
                    mRewardedPreparingDialog = null;
                }
            }

            @Override
            public void onLoadFailed() {
                // On failure or no offers the dialog just closes; the reward flag stays false, so
                // the next request tries again.
                if (mRewardedPreparingDialog != null) {
                    mRewardedPreparingDialog.cancel();
                    mRewardedPreparingDialog = null;
                }
            }

            @Override
            public void onNoOffers() {
                if (mRewardedPreparingDialog != null) {
                    mRewardedPreparingDialog.cancel();
                    mRewardedPreparingDialog = null;
                }
            }

        });
        mRewardedAd.setOnInterstitialRewardedEventListener(new BaseInterstitial.IOnInterstitialRewardedEventListener() {
            @Override
            public void onRewardedStarted() {

            }

            @Override
            public void onRewardReceived() {
                mAlreadySeenTheRewarded = true;
            }
        });

        if (!DorlebexPainterApplication.NO_ADS) {
            mRewardedAd.loadAd();
        }

        // Only a true value is ever saved, so an absent key reads as the default false.
        if (savedInstanceState != null) {
            boolean alreadySeenRewarded = savedInstanceState.getBoolean("already_seen_rewarded");
            if (alreadySeenRewarded) {
                mAlreadySeenTheRewarded = alreadySeenRewarded;
            }
        }

        // Started last, after the ads are set up.
        initAndStartOTAmanager();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key is written only when true, matching the restore in onCreate.
        if (mAlreadySeenTheRewarded) {
            outState.putBoolean("already_seen_rewarded", mAlreadySeenTheRewarded);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initSdk() {
        Log.d(TAG, "displayInterstitialInMainScreen | initSdk called");
        // If the SDK is not yet initialised, initialisation is posted to the inherited initiator
        // handler with a 500 ms delay; otherwise nothing happens.
        if (!DorlebexSDK.isInitialised()) {
            Log.d(TAG, "displayInterstitialInMainScreen | 0");
            initiator.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "displayInterstitialInMainScreen | 1");
                    DorlebexSDK.initialize(DorlebexMainActivity.this, "YOUR_PUBLISHER_ID", "YOUR_SECURITY_TOKEN");
                }
            }, 500);
        }
    }

    @Override
    public void onResumeSdk() {
        if (!DorlebexSDK.isInitialised()) {
            initiator.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DorlebexSDK.initialize(DorlebexMainActivity.this, "YOUR_PUBLISHER_ID", "YOUR_SECURITY_TOKEN");
                }
            }, 500);
        }
    }

    @Override
    public void openBlankActivity() {

        super.openBlankActivity();

        Intent i = new Intent(this, PainterActivity.class);
        // The request code makes onActivityResult route this screen's return into the interstitial
        // logic.
        startActivityForResult(i, BLANK_ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected boolean checkRewardedAndShow() {
        // Returns true only once a reward has been earned. Example: first call with the ad loaded
        // shows it and returns false; the reward callback sets the flag and onClosed opens the
        // picker; the next call returns true with no ad.
        if (!mAlreadySeenTheRewarded) {
            if (mRewardedAd.isLoaded()) {
                mRewardedAd.show();
            } else {
                // With no loaded ad, a wait dialog is shown and a load requested; onReady then
                // shows the ad, or a failure callback closes the dialog.
                mRewardedPreparingDialog = new ProgressDialog(this);
                mRewardedPreparingDialog.setMessage("Please wait a few seconds...");
                mRewardedPreparingDialog.show();
                mRewardedAd.loadAd();
            }
        }
        return mAlreadySeenTheRewarded;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "displayInterstitialInMainScreen | onActivityResult | requestCode = " + requestCode );
        // Only returns from the blank painter screen count toward interstitials.
        if (requestCode == BLANK_ACTIVITY_REQUEST_CODE) {

            displayInterstitialIfNeeded();
        }
    }

    @Override
    protected void displayInterstitialIfNeeded() {
        // With NO_ADS set, nothing happens and the alternation flag is not touched.
        if(!DorlebexPainterApplication.NO_ADS)
        {
            // Example: first call sets the flag and returns; second call loads an interstitial and
            // clears it; third sets it again.
            if (!mNeedToShowAdNextTime) {
                mNeedToShowAdNextTime = true;
            } else {
                Log.d(TAG, "displayInterstitialInMainScreen | start..");
                if(DorlebexSDK.isInitialised())
                {
                    if (mDorlebexInterstitial == null) {
                        mDorlebexInterstitial = new DorlebexInterstitial(this, DorlebexInterstitial.AD_TYPE.INTERSTITIAL);
                    }
                    // Replacing the listener each time means only the current load's callbacks
                    // act.
                    mDorlebexInterstitial.setOnInterstitialEventListener(new BaseInterstitial.IOnInterstitialEventListener()
                    {

                        @Override
                        public void onOpened() {}

                        @Override
                        public void onClosed() {}

                        @Override
                        public void onReady()
                        {
                            Log.d(TAG,
                                    "displayInterstitialInMainScreen | interstitial ready, showing..");
                            if(mDorlebexInterstitial != null) {
                                mDorlebexInterstitial.show();
                            }
                        }

                        @Override
                        public void onLoadFailed() {
                            Log.d(TAG,"displayInterstitialInMainScreen | interstitial failed");
                        }

                        @Override
                        public void onNoOffers() {
                            Log.d(TAG,"displayInterstitialInMainScreen | interstitial no offers.");
                        }
                    });
                    Log.d(TAG, "displayInterstitialInMainScreen | requesting interstitial..");
                    mDorlebexInterstitial
                            .loadAd();
                }
                else
                {
                    // The turn is still consumed below, so an uninitialised SDK skips this
                    // interstitial rather than deferring it.
                    Log.d(TAG, "displayInterstitialInMainScreen | not showing, dorlebex not initialized.");
                }

                mNeedToShowAdNextTime = false;
            }
        }
    }

}
