// Stand-in for the ad SDK's interstitial / rewarded video: no network, nothing drawn. Like a real
// ad it answers later, on the main looper: loadAd reports onReady (onNoOffers while the SDK is not
// initialised); show writes the ad to the log and plays it to its end: onOpened, for a rewarded
// video onRewardedStarted and onRewardReceived, then onClosed.
package com.dorlebex.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorlebex.sdk.api.ui_views.interstitial.BaseInterstitial;

public class DorlebexInterstitial extends BaseInterstitial {

	public enum AD_TYPE {
		INTERSTITIAL, REWARDED_VIDEO
	}

	private static final String TAG = "DorlebexInterstitial";
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final AD_TYPE mAdType;
	private boolean mLoaded;

	public DorlebexInterstitial(Activity activity, AD_TYPE adType) {
		mAdType = adType;
	}

	public void loadAd() {
		Log.d(TAG, "loading " + mAdType);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mLoaded = DorlebexSDK.isInitialised();
				if (mEventListener != null) {
					if (mLoaded) {
						mEventListener.onReady();
					} else {
						mEventListener.onNoOffers();
					}
				}
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (!mLoaded) {
			return;
		}
		mLoaded = false;
		Log.d(TAG, "showing " + mAdType);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mEventListener != null) {
					mEventListener.onOpened();
				}
				if (mAdType == AD_TYPE.REWARDED_VIDEO && mRewardedListener != null) {
					mRewardedListener.onRewardedStarted();
					mRewardedListener.onRewardReceived();
				}
				if (mEventListener != null) {
					mEventListener.onClosed();
				}
			}
		});
	}
}
