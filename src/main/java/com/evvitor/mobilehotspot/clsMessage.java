/*
 * Static helpers that show the app's alert dialogs and post its one notification, each built from
 * the context the caller passes in. Both dialogs share the app-name title and icon. The buy dialog
 * leads to the market link and the notification leads to the main activity, both through intents.
 */
package com.evvitor.mobilehotspot;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The app's dialogs and notifications.
 */
public class clsMessage {
	private static final int NOTIFICATION_ID = 1;

	/**
	 * A dialog titled with the application name, closed by its OK button.
	 */
	static public void ShowMessageOk(Context ctxt, String message) {
		// ctxt has to be an activity context, because showing a dialog needs a window token and an
		// application context fails at show().
		AlertDialog.Builder builder = new AlertDialog.Builder(ctxt);
		builder
				.setMessage(message)
				.setIcon(R.drawable.androidlogo48x48)
				.setTitle(ctxt.getResources().getText(R.string.app_name).toString())
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * The offer of the pro version: Buy opens the market, No closes the dialog.
	 */
	static public void ShowMessageBuy(final Context ctxt, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctxt);
		builder
				.setMessage(message)
				.setIcon(R.drawable.androidlogo48x48)
				.setTitle(ctxt.getResources().getText(R.string.app_name).toString())
				.setNegativeButton(
						ctxt.getResources().getText(R.string.lvlNo).toString(),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						})
				.setPositiveButton(
						ctxt.getResources().getText(R.string.lvlBuy).toString(),
						new DialogInterface.OnClickListener() {
							// This listener only opens the market. AlertDialog dismisses the
							// dialog itself after any button click.
							public void onClick(DialogInterface dialog, int id) {
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(MobileHotSpotActivity.urlMarket));
								ctxt.startActivity(i);
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Posts a notification whose tap opens the main screen. Each one replaces the last.
	 */
	static public void createNotification(Context ctxt, String title, String text) {
		NotificationManager notificationManager = (NotificationManager) ctxt
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(ctxt, MobileHotSpotActivity.class);
		// Request code 0 with no flags means a later call with an equal intent gets back the same
		// PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(ctxt, 0, intent, 0);
		// Auto-cancel removes the notification once it is tapped. The content intent is what opens
		// the main screen.
		Notification notification = new Notification.Builder(ctxt)
				.setSmallIcon(R.drawable.stat_sys_tether_wifi)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		notificationManager.notify(NOTIFICATION_ID, notification);
	}
}
