/*
 * Robolectric tests of MobileHotSpotConfig's stored settings, each on fresh preferences of the
 * test application. They cover how the free version drops saves made outside its four-hour window,
 * how an update install lifts that rule, how the timer status depends on the hotspot state, and
 * how key management follows the password.
 */
package com.evvitor.mobilehotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.wifi.WifiConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileHotSpotConfigTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void freeVersionKeepsSettingsOnlyWithinFourHoursOfASave() {
		// setUpdate with no use counted marks a first launch, and setToday has not opened the
		// window. So both saves are dropped and the getters give the defaults, 30 and "Mobile
		// HotSpot".
		MobileHotSpotConfig.setUpdate(app);
		MobileHotSpotConfig.setTimerMinute(app, 60);
		MobileHotSpotConfig.setHotSpotName(app, "Garden");

		assertEquals(30, MobileHotSpotConfig.getTimerMinute(app));
		assertEquals("Mobile HotSpot", MobileHotSpotConfig.getHotSpotName(app));

		// setToday opens the window, and saves made inside it are kept.
		MobileHotSpotConfig.setToday(app);
		// The defaults were written back outside the window.
		assertEquals(30, MobileHotSpotConfig.getTimerMinute(app));
		MobileHotSpotConfig.setTimerMinute(app, 60);
		assertEquals(60, MobileHotSpotConfig.getTimerMinute(app));
	}

	@Test
	public void updateInstallKeepsSettingsWithoutTheWindow() {
		// One use counted before setUpdate makes this an update install, which keeps saves without
		// any window.
		MobileHotSpotConfig.updateNbUse(app);
		MobileHotSpotConfig.setUpdate(app);
		MobileHotSpotConfig.setBatteryLimit(app, 40);

		assertEquals(40, MobileHotSpotConfig.getBatteryLimit(app));
	}

	@Test
	public void timerStatusHoldsOnlyWhileTheHotspotIsOn() {
		MobileHotSpotConfig.setLastState(app, true);
		MobileHotSpotConfig.setTimerStatut(app, true);
		assertEquals(true, MobileHotSpotConfig.getTimerStatut(app));

		// Turning the hotspot off clears the timer status for good. It stays false when the
		// hotspot comes back on.
		MobileHotSpotConfig.setLastState(app, false);

		assertFalse(MobileHotSpotConfig.getTimerStatut(app));
		MobileHotSpotConfig.setLastState(app, true);
		assertFalse(MobileHotSpotConfig.getTimerStatut(app));
	}

	@Test
	public void keyManagementFollowsThePassword() {
		// With none stored, a password of its own is made, kept and protected.
		String made = MobileHotSpotConfig.getPassword(app);
		assertFalse(made.equals("password"));
		assertTrue(made.length() >= 8);
		assertEquals(made, MobileHotSpotConfig.getPassword(app));
		assertEquals(WifiConfiguration.KeyMgmt.WPA_PSK, MobileHotSpotConfig.getKeyMgmt(app));

		MobileHotSpotConfig.setPassword(app, "");
		assertEquals(WifiConfiguration.KeyMgmt.NONE, MobileHotSpotConfig.getKeyMgmt(app));
		MobileHotSpotConfig.setPassword(app, "abcdefgh");
		assertEquals(WifiConfiguration.KeyMgmt.WPA_PSK, MobileHotSpotConfig.getKeyMgmt(app));
	}
}
