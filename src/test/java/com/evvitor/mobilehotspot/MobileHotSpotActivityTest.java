/*
 * Robolectric tests that drive the main screen through real clicks. They check what each action
 * stores in MobileHotSpotConfig, which dialogs it shows, and which services, activities and alarms
 * it starts or stops. launch takes the activity through its whole lifecycle and idles the main
 * looper; click and turnOn idle again after each click, so posted work has run before the asserts.
 * dialog finds a showing alert by its message text and is shared with the setup test. The
 * service's static WifiApManager has to be cleared by hand.
 */
package com.evvitor.mobilehotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Switch;

import com.google.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MobileHotSpotActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MobileHotSpotActivity> controller;
	private MobileHotSpotActivity activity;

	@Before
	public void setUp() {
		// The service keeps its WifiApManager in a static field, which outlives each test's app.
		MobileHotSpotService.wapm = null;
	}

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause();
		}
	}

	private void launch() {
		// setup() runs create, start and resume and makes the window visible, so findViewById and
		// menu clicks reach a live screen.
		controller = Robolectric.buildActivity(MobileHotSpotActivity.class).setup();
		activity = controller.get();
		idle();
	}

	private static void idle() {
		// Runs everything queued on the main looper, such as posted dialogs and delivered
		// broadcasts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The showing dialog whose message is the given text, or null. */
	static AlertDialog dialog(String message) {
		// getShownDialogs also keeps dialogs that were dismissed, hence the isShowing filter. The
		// message is compared as text because getMessage gives a CharSequence, which
		// String.valueOf turns into a String.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	private String text(int id) {
		return app.getString(id);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/**
	 * The password is typed before the click because switching on validates it.
	 */
	private void turnOn(String password) {
		((EditText) activity.findViewById(R.id.editTextPwd)).setText(password);
		click(R.id.switchMobileHotSpot);
	}

	private Intent nextStartedActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void launchShowsStoredSettingsAndCountsTheUse() {
		// Only these two values are stored beforehand. The others show the defaults: battery limit
		// 20% and timer 30 minutes.
		MobileHotSpotConfig.setPassword(app, "stored-secret");
		MobileHotSpotConfig.setTurnOffPowerDisconnected(app, true);
		launch();

		assertEquals("stored-secret", ((EditText) activity.findViewById(R.id.editTextPwd)).getText().toString());
		assertFalse(((CheckBox) activity.findViewById(R.id.checkBoxPOWER_CONNECTED)).isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.checkBoxPOWER_DISCONNECTED)).isChecked());
		CheckBox battery = activity.findViewById(R.id.checkBoxBattery);
		assertTrue(battery.isChecked());
		assertTrue(battery.getText().toString().endsWith(" 20%"));
		assertEquals("Turn off after 30 min", ((Switch) activity.findViewById(R.id.SwitchTimer)).getText().toString());
		// There is no banner at the first use; ads appear only from the fifth use, as the banner
		// test shows.
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.linearAD)).getChildCount());
		assertEquals(1, MobileHotSpotConfig.getNbUse(app));

		MobileHotSpotSetup setup = Robolectric.buildActivity(MobileHotSpotSetup.class).setup().get();
		assertEquals("20", ((Spinner) setup.findViewById(R.id.spinnerBatteryLimit)).getSelectedItem());
		assertEquals("30", ((Spinner) setup.findViewById(R.id.SpinnerTimer)).getSelectedItem());
	}

	@Test
	public void licenceIsRefusedAndTheWarningExits() {
		launch();

		// LicenseChecker, as built here, refuses every check, so one answer is stored as false and
		// the warning appears. Exit is its negative button.
		assertFalse(MobileHotSpotConfig.getLicence(app));
		assertEquals(1, MobileHotSpotConfig.getNbTest(app));
		AlertDialog warning = dialog(text(R.string.lvlWarningLicense));
		assertEquals(text(R.string.lvlWarningTitle), shadowOf(warning).getTitle().toString());
		assertFalse(shadowOf(warning).isCancelable());
		warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void hotspotOnRefusesAShortPasswordThenStartsTheService() {
		launch();
		// Off-when-unplugged is ticked and the battery broadcast says unplugged at 80%, the case
		// in which turning on shows the automatic-off warning checked below.
		click(R.id.checkBoxPOWER_DISCONNECTED);
		MobileHotSpotServiceTest.battery(app, 0, 80);
		Switch hotspot = activity.findViewById(R.id.switchMobileHotSpot);

		// Five characters are refused, and the switch, the stored state and the service all stay
		// off. The eight-character password after it is accepted.
		turnOn("12345");
		assertNotNull(dialog(text(R.string.strMsgPasswordLength)));
		assertFalse(hotspot.isChecked());
		assertFalse(MobileHotSpotConfig.getLastSate(app));
		assertNull(shadowOf(app).getNextStartedService());

		turnOn("abcdefgh");
		assertTrue(hotspot.isChecked());
		assertTrue(MobileHotSpotConfig.getLastSate(app));
		assertEquals("abcdefgh", MobileHotSpotConfig.getPassword(app));
		assertNotNull(dialog(text(R.string.warningAutomaticOff)));
		assertNotNull(dialog(text(R.string.warningWifi)));
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MobileHotSpotService.class.getName(), service.getComponent().getClassName());

		// The service saves station Wi-Fi, turns it off and asks for the access point.
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Station Wi-Fi is on before the service is created, so create can record that it was on
		// and then switch it off.
		wifi.setWifiEnabled(true);
		// The service is built from the very intent the activity started, as the system would
		// deliver it.
		ServiceController<MobileHotSpotService> running = Robolectric.buildService(MobileHotSpotService.class, service).create();
		assertTrue(MobileHotSpotConfig.getWifiEnabled(app));
		assertFalse(wifi.isWifiEnabled());

		// Turned on again (the service turned it off while unplugged) with an open network, the
		// refreshed configuration keeps only the key management now stored.
		MobileHotSpotConfig.setPassword(app, "");
		MobileHotSpotConfig.setLastState(app, true);
		// A new start command re-reads the stored settings. The empty password now means an open
		// network, so key management holds only NONE. config is a private field of the service,
		// read by reflection.
		running.startCommand(0, 2);
		WifiConfiguration config = ReflectionHelpers.getField(running.get(), "config");
		assertEquals("{" + WifiConfiguration.KeyMgmt.NONE + "}", config.allowedKeyManagement.toString());
	}

	@Test
	public void hotspotOffStopsTheServiceAndWarnsOfAutoOnWhileCharging() {
		launch();
		turnOn("abcdefgh");
		// Drains the stopped-service records left by turning on, so the next record read belongs
		// to the click below.
		while (shadowOf(app).getNextStoppedService() != null) {
		}

		click(R.id.switchMobileHotSpot);
		assertFalse(MobileHotSpotConfig.getLastSate(app));
		assertEquals(MobileHotSpotService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// With the device plugged into AC and on-when-charging ticked, turning off warns that
		// charging will turn the hotspot back on.
		MobileHotSpotServiceTest.battery(app, BatteryManager.BATTERY_PLUGGED_AC, 80);
		click(R.id.checkBoxPOWER_CONNECTED);
		turnOn("abcdefgh");
		click(R.id.switchMobileHotSpot);
		assertFalse(MobileHotSpotConfig.getLastSate(app));
		assertNotNull(dialog(text(R.string.warningAutomaticOn)));
	}

	@Test
	public void lockButtonHidesAndShowsThePassword() {
		launch();
		EditText pwd = activity.findViewById(R.id.editTextPwd);
		ImageButton lock = activity.findViewById(R.id.imageButtonLock);

		// The first click hides the password: the input variation becomes password and the lock
		// shows the partial-secure icon. The second click restores both, and variation 0 means
		// plain text.
		click(R.id.imageButtonLock);
		assertTrue(MobileHotSpotConfig.getHidePwd(app));
		assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType() & InputType.TYPE_MASK_VARIATION);
		assertEquals(R.drawable.icpartialsecure, shadowOf(lock.getDrawable()).getCreatedFromResId());

		click(R.id.imageButtonLock);
		assertFalse(MobileHotSpotConfig.getHidePwd(app));
		assertEquals(0, pwd.getInputType() & InputType.TYPE_MASK_VARIATION);
		assertEquals(R.drawable.icsecure, shadowOf(lock.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void timerSetsTheAlarmWhichTurnsTheHotspotOff() {
		launch();
		turnOn("abcdefgh");
		// The hotspot is on and on-when-charging is ticked, so the test can show that starting the
		// timer unticks it and unstores it.
		click(R.id.checkBoxPOWER_CONNECTED);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

		long before = System.currentTimeMillis();
		click(R.id.SwitchTimer);
		// The alarm must be due 30 minutes after the click, with 5 seconds of slack for the click
		// itself: between 1,800,000 and 1,804,999 ms.
		long delay = alarms.peekNextScheduledAlarm().getTriggerAtMs() - before;
		assertTrue(delay >= 30 * 60000L && delay < 30 * 60000L + 5000);
		assertFalse(((CheckBox) activity.findViewById(R.id.checkBoxPOWER_CONNECTED)).isChecked());
		assertFalse(MobileHotSpotConfig.getTurnOnPowerConnected(app));
		assertNotNull(dialog(text(R.string.warningAutomaticOnTimer)));

		// A second click cancels the alarm and clears the timer status. The third click arms it
		// again.
		click(R.id.SwitchTimer);
		assertNull(alarms.peekNextScheduledAlarm());
		assertFalse(MobileHotSpotConfig.getTimerStatut(app));

		click(R.id.SwitchTimer);
		while (shadowOf(app).getNextStoppedService() != null) {
		}
		// Firing the alarm runs the receiver once the looper idles: the state and timer are
		// cleared and the service is stopped.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		idle();
		assertFalse(MobileHotSpotConfig.getLastSate(app));
		assertFalse(MobileHotSpotConfig.getTimerStatut(app));
		assertEquals(MobileHotSpotService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void devicesAreHiddenWhileTheAccessPointIsOff() {
		launch();
		// A PopupMenu supplies a real Menu for the activity to fill and prepare, since no options
		// menu is shown in the test.
		Menu menu = new PopupMenu(activity, null).getMenu();
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);

		// While the access point is off, both the device count and its menu item are hidden.
		// Clicking the item anyway gives a "No Data" message.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.TextViewDeviceConneted).getVisibility());
		assertFalse(menu.findItem(R.id.itemNbConnectedDevices).isVisible());
		shadowOf(activity).clickMenuItem(R.id.itemNbConnectedDevices);
		assertNotNull(dialog("No Data"));
	}

	@Test
	public void menuShowsAboutAndUsesAndOpensSetupHelpAndMarket() {
		launch();
		Menu menu = new PopupMenu(activity, null).getMenu();
		activity.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.itemNoAd).isVisible());

		shadowOf(activity).clickMenuItem(R.id.itemAbout);
		// After one launch, About shows the stored licence false, the check count 1 and the update
		// flag false.
		String about = String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertTrue(about, about.contains("Version : 1.0") && about.contains("License : false")
				&& about.contains("Nb check : 1") && about.contains("Is update : false"));

		shadowOf(activity).clickMenuItem(R.id.itemNbUse);
		assertNotNull(dialog(text(R.string.mnuNbUse) + " : 1"));

		// Setup starts its activity by class. Help and no-ad open their static URLs as view
		// intents.
		shadowOf(activity).clickMenuItem(R.id.itemSetup);
		assertEquals(MobileHotSpotSetup.class.getName(), nextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.itemHelp);
		assertEquals(MobileHotSpotActivity.urlHelp, nextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(R.id.itemNoAd);
		assertEquals(MobileHotSpotActivity.urlMarket, nextStartedActivity().getDataString());
	}

	@Test
	public void bannerFromFiveUsesAndOfferOnlyAtItsCounts() {
		// Five uses are counted before the first launch, so the offer names 5 and its Buy button
		// opens the market. The relaunch, one use later, shows the banner again but no offer
		// naming 6.
		for (int i = 0; i < 5; i++) {
			MobileHotSpotConfig.updateNbUse(app);
		}
		launch();
		LinearLayout ad = activity.findViewById(R.id.linearAD);
		assertTrue(ad.getChildAt(0) instanceof AdView);
		String offer = text(R.string.strNoAdOffer) + "\n\n\n" + text(R.string.mnuNbUse) + " : ";
		dialog(offer + 5).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(MobileHotSpotActivity.urlMarket, nextStartedActivity().getDataString());

		// Paused by hand because launch replaces controller, and tearDown pauses only the last
		// one.
		controller.pause();
		launch();
		assertTrue(((LinearLayout) activity.findViewById(R.id.linearAD)).getChildAt(0) instanceof AdView);
		assertNull(dialog(offer + 6));
	}
}
