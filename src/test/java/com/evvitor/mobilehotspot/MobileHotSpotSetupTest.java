/*
 * Robolectric tests of the setup screen, driven by clicks on its views. Saving must write every
 * field to MobileHotSpotConfig and show a notice whose Buy button opens the market, and both
 * buttons close the screen.
 */
package com.evvitor.mobilehotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileHotSpotSetupTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private MobileHotSpotSetup setup;

	@Before
	public void setUp() {
		// A first launch, as the main screen does it: no update install, so the 4-hour rule applies.
		MobileHotSpotConfig.setUpdate(app);
		setup = Robolectric.buildActivity(MobileHotSpotSetup.class).setup().get();
	}

	private void click(int id) {
		setup.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void saveStoresTheSettingsAndOffersThePro() {
		// Hiding the SSID shows its warning at once, before any save.
		click(R.id.switchHiddenSSID);
		assertNotNull(MobileHotSpotActivityTest.dialog(app.getString(R.string.warningHideSSID)));
		((EditText) setup.findViewById(R.id.editTextHotSpotName)).setText("Garden");
		((Spinner) setup.findViewById(R.id.spinnerBatteryLimit)).setSelection(2);
		((Spinner) setup.findViewById(R.id.SpinnerTimer)).setSelection(3);
		((Switch) setup.findViewById(R.id.switchNotification)).setChecked(false);

		// Spinner positions map to values: battery position 2 stores 30 and timer position 3
		// stores 90 minutes.
		click(R.id.buttonSave);
		assertEquals("Garden", MobileHotSpotConfig.getHotSpotName(app));
		assertEquals(30, MobileHotSpotConfig.getBatteryLimit(app));
		assertEquals(90, MobileHotSpotConfig.getTimerMinute(app));
		assertFalse(MobileHotSpotConfig.getNotification(app));
		assertTrue(MobileHotSpotConfig.getHiddenSSID(app));

		// The notice fills its :P1 placeholder with the window's 4 hours. Buy opens the market
		// link, and the screen has already finished after saving.
		String notice = app.getString(R.string.strSaveOnlyToday).replace(":P1", "4");
		MobileHotSpotActivityTest.dialog(notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MobileHotSpotActivity.urlMarket, shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(setup.isFinishing());
	}

	@Test
	public void cancelCloses() {
		click(R.id.button1);
		assertTrue(setup.isFinishing());
	}
}
