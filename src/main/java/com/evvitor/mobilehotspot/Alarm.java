/*
 * Arms, cancels and handles a one-shot alarm that stops the hotspot. SetAlarm and CancelAlarm both
 * go through getPendingIntent, which builds the same broadcast to this class each time, so a
 * cancel finds the alarm that was set earlier. When that alarm fires, onReceive runs.
 */
package com.evvitor.mobilehotspot;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The hotspot timer: an alarm that turns the hotspot off the set minutes after it was started.
 */
public class Alarm extends BroadcastReceiver {

	/**
	 * The timer has run out: the hotspot goes off as the switch's off side leaves it, and the
	 * service is stopped, which turns the access point off.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// The timer status is cleared and the hotspot is marked off before the service is stopped.
		MobileHotSpotConfig.setTimerStatut(context, false);
		MobileHotSpotConfig.setLastState(context, false);
		context.stopService(new Intent(context, MobileHotSpotService.class));
	}

	public void SetAlarm(Context context, int minutes) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The multiplication is done in long, so a large minute count cannot overflow int. For
		// example, 30 minutes gives 1,800,000 ms from now, and the alarm can wake the device.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + minutes * 60000L,
				getPendingIntent(context));
	}

	public void CancelAlarm(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(getPendingIntent(context));
	}

	private PendingIntent getPendingIntent(Context context) {
		return PendingIntent.getBroadcast(context, 0, new Intent(context, Alarm.class), 0);
	}
}
