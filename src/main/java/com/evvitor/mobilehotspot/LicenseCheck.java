/*
 * Runs a Play licensing check every time this activity is created. onCreate makes the handler,
 * then a LicenseChecker with a strict policy, and asks it for access. The inner callback records
 * every answer through storeAnswer. A refusal or an error also posts a warning dialog through that
 * handler. onDestroy releases the checker, so it relies on onCreate having built it.
 */
package com.evvitor.mobilehotspot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.StrictPolicy;

/**
 * Checks the licence with the Play licensing service when the activity is created. Every answer
 * is counted and stored; a refusal or an error shows a warning that offers to buy or to exit.
 */
public class LicenseCheck extends Activity {
	/** False in this build: ads, the offer and the 4-hour setup window apply. */
	public static boolean versionPro = false;

	/** The public key that the Play console gives for this application; none is made here. */
	private static final String BASE64_PUBLIC_KEY = "";

	private LicenseChecker mChecker;
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHandler = new Handler();
		// mHandler is assigned before checkAccess because the callback may answer during this
		// call, and showWarning posts to the handler.
		mChecker = new LicenseChecker(this, new StrictPolicy(), BASE64_PUBLIC_KEY);
		mChecker.checkAccess(new MyLicenseCheckerCallback());
	}

	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
		public void allow(int reason) {
			storeAnswer(true);
		}

		public void dontAllow(int reason) {
			storeAnswer(false);
			showWarning();
		}

		public void applicationError(int errorCode) {
			storeAnswer(false);
			showWarning();
		}
	}

	private void storeAnswer(boolean licence) {
		// The count rises on every answer, whether it is an allow, a refusal or an error. After
		// the first check it reads 1.
		MobileHotSpotConfig.setNbTest(this, MobileHotSpotConfig.getNbTest(this) + 1);
		MobileHotSpotConfig.setLicence(this, licence);
	}

	/**
	 * The checker may answer on its own thread, so the dialog is posted to the main one.
	 */
	private void showWarning() {
		// Nothing is posted once the activity is closing, because the dialog needs a live activity
		// window.
		if (isFinishing()) {
			return;
		}
		mHandler.post(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(LicenseCheck.this);
				// The dialog cannot be cancelled, so the user must choose. Exit finishes this
				// activity; Buy opens the market page but leaves this activity open.
				builder
						.setMessage(getResources().getText(R.string.lvlWarningLicense).toString())
						.setIcon(R.drawable.androidlogo48x48)
						.setTitle(getResources().getText(R.string.lvlWarningTitle).toString())
						.setCancelable(false)
						.setNegativeButton(
								getResources().getText(R.string.lvlExit).toString(),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										finish();
									}
								})
						.setPositiveButton(
								getResources().getText(R.string.lvlBuy).toString(),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri.parse(MobileHotSpotActivity.urlMarket));
										startActivity(i);
									}
								});
				builder.create().show();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mChecker.onDestroy();
	}
}
