/*
 * Robolectric tests of how a created MobileHotSpotService reacts to battery broadcasts. Plugging
 * in, unplugging and a low level each change the stored hotspot state and post a notification that
 * gives the reason. battery sends the sticky ACTION_BATTERY_CHANGED broadcast that a device would
 * send, then idles the main looper so the service's receiver has run before the asserts. The
 * activity test shares it.
 */
package com.evvitor.mobilehotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileHotSpotServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Clears the static WifiApManager so a test never sees one built for an earlier test's
		// application.
		MobileHotSpotService.wapm = null;
	}

	private void startService() {
		// Only create is run. The broadcasts below still reach the service, so its battery
		// handling needs no start command.
		Robolectric.buildService(MobileHotSpotService.class).create();
	}

	/** The battery's sticky broadcast, which the device would send. */
	static void battery(Application app, int plugged, int level) {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_LEVEL, level));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Notification lastNotification() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the first posted notification. A test that posted none fails here with an index
		// error.
		return shadowOf(manager).getAllNotifications().get(0);
	}

	private String lastNotificationText() {
		return lastNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void chargingTurnsTheHotspotOnWithANotification() {
		MobileHotSpotConfig.setTurnOnPowerConnected(app, true);
		startService();

		battery(app, BatteryManager.BATTERY_PLUGGED_USB, 50);
		assertTrue(MobileHotSpotConfig.getLastSate(app));
		Notification notification = lastNotification();
		assertEquals(app.getString(R.string.app_name),
				notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(app.getString(R.string.strPOWER_CONNECTED), lastNotificationText());
		assertEquals(MobileHotSpotActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void unpluggingTurnsTheHotspotOff() {
		MobileHotSpotConfig.setLastState(app, true);
		MobileHotSpotConfig.setTurnOffPowerDisconnected(app, true);
		MobileHotSpotConfig.setTurnOffBattery(app, false);
		startService();

		battery(app, 0, 80);
		assertFalse(MobileHotSpotConfig.getLastSate(app));
		assertEquals(app.getString(R.string.strPOWER_DISCONNECTED), lastNotificationText());
	}

	@Test
	public void batteryUnderTheLimitTurnsTheHotspotOffOnlyWhileUnplugged() {
		MobileHotSpotConfig.setLastState(app, true);
		startService();

		// With the default 20% limit, 10% while plugged in and exactly 20% unplugged both keep the
		// hotspot on, and only 19% unplugged turns it off. The notification then names the limit,
		// 20%, not the level.
		battery(app, BatteryManager.BATTERY_PLUGGED_AC, 10);
		battery(app, 0, 20);
		assertTrue(MobileHotSpotConfig.getLastSate(app));

		battery(app, 0, 19);
		assertFalse(MobileHotSpotConfig.getLastSate(app));
		assertEquals(app.getString(R.string.strBatteryPower) + " 20%", lastNotificationText());
	}
}
