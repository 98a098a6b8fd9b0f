// Stand-in for the ad SDK's base full-screen ad: holds its event listeners.
package com.dorlebex.sdk.api.ui_views.interstitial;

public class BaseInterstitial {

	public interface IOnInterstitialEventListener {
		void onOpened();

		void onClosed();

		void onReady();

		void onLoadFailed();

		void onNoOffers();
	}

	public interface IOnInterstitialRewardedEventListener {
		void onRewardedStarted();

		void onRewardReceived();
	}

	protected IOnInterstitialEventListener mEventListener;
	protected IOnInterstitialRewardedEventListener mRewardedListener;

	public void setOnInterstitialEventListener(IOnInterstitialEventListener listener) {
		mEventListener = listener;
	}

	public void setOnInterstitialRewardedEventListener(IOnInterstitialRewardedEventListener listener) {
		mRewardedListener = listener;
	}
}
