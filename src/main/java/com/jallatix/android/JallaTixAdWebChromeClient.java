/*
 * Hosts full-screen custom views, such as video, for a WebView inside the given Activity, and also
 * shows page progress and geolocation prompts there. onShowCustomView wraps the view in a black,
 * touch-swallowing FullScreenHolder, adds it to the window's decor view and sets FLAG_FULLSCREEN.
 * onHideCustomView removes it, clears the flag and reports back through the stored callback.
 * mCustomView doubles as the marker for whether a custom view is showing.
 */
package com.jallatix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class JallaTixAdWebChromeClient extends WebChromeClient {

	private Activity activity;

	public JallaTixAdWebChromeClient(Activity activity) {
		super();
		this.activity = activity;
	}

	private View mCustomView;
	private FrameLayout mFullscreenContainer;
	private CustomViewCallback mCustomViewCallback;

	protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

	/**
	 * 视频播放载入的界面
	 */
	private View mVideoProgressView;

	@Override
	public View getVideoLoadingProgressView() {

		// Built once, on the first request, and reused for every later video load.
		if (mVideoProgressView == null) {
			mVideoProgressView = new VideoLoadingView(activity);
		}
		return mVideoProgressView;
	}

	/**
	 * A vertical progress spinner above a centred white caption, built from the Activity's
	 * context.
	 */
	private class VideoLoadingView extends LinearLayout {
		public VideoLoadingView(Context context) {
			super(context);

			this.setOrientation(LinearLayout.VERTICAL);

			ProgressBar bar = new ProgressBar(context, null);
			bar.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams vlp1 = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			bar.setLayoutParams(vlp1);

			this.addView(bar);

			TextView view = new TextView(context);
			vlp1.topMargin = 10;
			view.setLayoutParams(vlp1);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(14);
			view.setTextColor(Color.WHITE);
			view.setText("加载中...");
			view.setVisibility(View.VISIBLE);
			this.addView(view);

		}
	}

	/**
	 * 全屏容器界面
	 */
	private static class FullScreenHolder extends FrameLayout {

		public FullScreenHolder(Context ctx) {
			super(ctx);
			setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
		}

		@Override
		public boolean onTouchEvent(MotionEvent evt) {
			// Returning true consumes every touch, so taps made while in full screen never reach
			// the views underneath.
			return true;
		}

	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {

		showCustomView(view, callback);
	}

	@Override
	public void onHideCustomView() {
		hideCustomView();
	}

	// 把页面加载进度显示在Activity上
	@Override
	public void onProgressChanged(WebView view, int progress) {
		// WebView reports progress from 0 to 100 while Activity.setProgress takes 0 to 10000, so
		// 45 becomes 4500.
		activity.setProgress(progress * 100);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		// The page gets the location only when the user allows it.
		new AlertDialog.Builder(activity).setMessage(origin + " asks for your location")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, true, false);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				}).show();
	}

	private void showCustomView(View view, CustomViewCallback callback) {
		// if a view already exists then immediately terminate the new one
		if (mCustomView != null) {
			callback.onCustomViewHidden();
			return;
		}
		activity.getWindow().getDecorView();

		// The cast assumes the window's decor view is a FrameLayout.
		FrameLayout decor = (FrameLayout) activity.getWindow()
				.getDecorView();
		mFullscreenContainer = new FullScreenHolder(activity);
		mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
		decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
		mCustomView = view;
		setStatusBarVisibility(false);
		// Kept so that hideCustomView can tell the WebView the view was dismissed.
		mCustomViewCallback = callback;
	}

	public boolean isCustomViewShowing() {
		return mCustomView != null;
	}

	private void hideCustomView() {
		// With no view showing there is no stored callback to notify, so a second hide does
		// nothing.
		if (mCustomView == null)
			return;

		setStatusBarVisibility(true);
		FrameLayout decor = (FrameLayout) activity.getWindow()
				.getDecorView();
		decor.removeView(mFullscreenContainer);
		mFullscreenContainer = null;
		mCustomView = null;
		// State is cleared before the callback runs, so a re-entrant hide returns early at the
		// null check.
		mCustomViewCallback.onCustomViewHidden();
	}

	private void setStatusBarVisibility(boolean show) {
		// setFlags changes only the bits in the mask, here FLAG_FULLSCREEN: passing 0 clears it to
		// show the status bar, and passing the flag sets it to hide the bar.
		int flag = show ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		activity.getWindow().setFlags(flag,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

}
