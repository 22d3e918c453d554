/*
 * Runs a started Android service that switches the phone's Wi-Fi access point on or off from the
 * preferences in MobileHotSpotConfig. setConfig builds one WifiConfiguration from the stored name,
 * password, key type and hidden flag, and creates the static WifiApManager, which reaches the
 * WifiManager access-point methods through reflection and saves and restores the client Wi-Fi
 * state around a switch. checkState applies the stored last state on creation and on every start
 * command. A battery broadcast receiver turns the hotspot on when AC or USB power appears and off
 * on unplugging or low charge, updating the stored state each time.
 */
package com.evvitor.mobilehotspot;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class MobileHotSpotService extends Service {
	/**
	 * Shared by all callers, including the static getWifiApState; it stays null until setConfig
	 * first runs.
	 */
	public static WifiApManager wapm = null;
	// constant form WifiManager
	public static final int WIFI_AP_STATE_DISABLING = 0;
	public static final int WIFI_AP_STATE_DISABLED = 1;
	public static final int WIFI_AP_STATE_ENABLING = 2;
	public static final int WIFI_AP_STATE_ENABLED = 3;
	public static final int WIFI_AP_STATE_FAILED = 4;
	public static final int WIFI_AP_STATE_UNKNOWN = -1;

	public static final String TAG = "MobileHotSpotActivity";

	/**
	 * Wraps the WifiManager from the given context; the access-point calls are looked up by method
	 * name, so where they are absent each call fails with an exception that the method catches.
	 */
	public static class WifiApManager {
		private final WifiManager mWifiManager;
		private final Context myContext;

		public static final int WIFI_AP_STATE_FAILED = 4;

		public WifiApManager(Context context) {
			mWifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			this.myContext = context;
		}

		public boolean setWifiApEnabledStandard(WifiConfiguration wifiConfig,
				boolean enabled) {

			try {

				// Client Wi-Fi is touched only on a real change: when switching on, its current
				// state is saved and it is turned off; when switching off, it is turned back on
				// only if the saved flag says it was on. A call matching the current state skips
				// this and still invokes the platform method.
				if (isWifiApEnabled() != enabled) {
					if (enabled) {
						// save wifi state
						MobileHotSpotConfig.setWifiEnabled(myContext,
								mWifiManager.isWifiEnabled());
						mWifiManager.setWifiEnabled(false);
					} else {
						if ((MobileHotSpotConfig.getWifiEnabled(myContext))) {
							Log.i(TAG, "setWifiEnabled(true)");
							mWifiManager.setWifiEnabled(true);
						}
					}
				}

				// Reflection finds setWifiApEnabled(WifiConfiguration, boolean); any failure, such
				// as a missing method or a refused permission, is logged and reported as false.
				Method method = mWifiManager.getClass().getMethod(
						"setWifiApEnabled", WifiConfiguration.class,
						boolean.class);
				return (Boolean) method.invoke(mWifiManager, wifiConfig,
						enabled);

			} catch (Exception e) {
				Log.e(TAG, "", e);
				return false;
			}

		}

		/**
		 * Reports success without touching any radio; chosen when the DEBUG preference is on.
		 */
		public boolean setWifiApEnabledDebug(WifiConfiguration wifiConfig,
				boolean enabled) {
			
			return true;
		}

		public boolean setWifiApEnabled(WifiConfiguration wifiConfig,
				boolean enabled) {
			// The DEBUG flag is read on every call, so changing it takes effect at the next
			// switch.
			if (MobileHotSpotConfig.getDEBUG(myContext))
				return setWifiApEnabledDebug(wifiConfig, enabled);
			else
				return setWifiApEnabledStandard(wifiConfig, enabled);
		}

		public boolean isWifiApEnabled() {
			try {
				// An access point still starting counts as enabled; any other state, including
				// UNKNOWN from a failed lookup, counts as off.
				if ((getWifiApState() == WIFI_AP_STATE_ENABLED)
						|| (getWifiApState() == WIFI_AP_STATE_ENABLING))
					return true;
				else
					return false;
			} catch (Exception e) {
				return false;
			}

		}

		public int getWifiApState() {
			try {
				Method method = mWifiManager.getClass().getMethod("getWifiApState");
				int tmp = ((Integer) method.invoke(mWifiManager)).intValue();
				// map values above 10 back to the base states
				if (tmp > 10) {
					tmp = tmp - 10;
				}
				return tmp;
			} catch (Exception e) {
				Log.e(this.getClass().toString(), "", e);
				// A failed lookup or call yields -1, which isWifiApEnabled treats as off.
				return WIFI_AP_STATE_UNKNOWN;
			}
		}

	}

	/**
	 * Built and refreshed by setConfig and reused by every switch call, including those from the
	 * battery receiver.
	 */
	private WifiConfiguration config = null;

	@Override
	public IBinder onBind(Intent arg0) {
		// this is a started service

		return null;

	}

	@Override
	public void onCreate() {
		super.onCreate();

		// setConfig has to run before checkState because it creates wapm, which checkState
		// dereferences.
		setConfig();

		checkState();

		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver runs once right after
		// registering, with the current power state.
		registerReceiver(mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

	}

	private Timer timer = new Timer();

	/**
	 * Period of the timer task in milliseconds.
	 */
	private long INTERVAL = 60000;// 1mn

	private void startTimer() {
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {

			}
		}, 0, INTERVAL);

	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	private void checkState() {

		// Refreshes the configuration before switching on so settings edited since creation are
		// used; switching off reuses the existing one.
		if (MobileHotSpotConfig.getLastSate(this)) {

			setConfig();
			wapm.setWifiApEnabled(config, true);

		} else {
			
			
			wapm.setWifiApEnabled(config, false);

		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start command re-applies the stored state, so writing setLastState and then
		// starting the service is enough to change the hotspot.
		checkState();

		return super.onStartCommand(intent, flags, startId);
	};

	@Override
	public void onDestroy() {
		unregisterReceiver(mBatInfoReceiver);

		// Turning the access point off here also turns client Wi-Fi back on if it was saved as on.
		wapm.setWifiApEnabled(config, false);

		stopTimer();

		super.onDestroy();
	}

	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {

			// A missing extra gives -1, and any value other than USB or AC, wireless charging
			// included, counts as unplugged.
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
			boolean acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;

			if (usbCharge || acCharge) {

				if (MobileHotSpotConfig.getTurnOnPowerConnected(getBaseContext())) {
					// The notification is shown only on the off-to-on change, while the enable
					// call below repeats on every battery broadcast that finds power present.
					if (MobileHotSpotConfig.getLastSate(getBaseContext()) == false) {
						if (MobileHotSpotConfig.getNotification(getBaseContext())) {
							clsMessage.createNotification(getBaseContext(),
									getResources().getText(R.string.app_name)
											.toString(), getResources()
											.getText(R.string.strPOWER_CONNECTED)
											.toString());
						}
					}

					MobileHotSpotConfig.setLastState(getBaseContext(), true);

					// Uses the configuration from the last setConfig; it is not rebuilt here.
					wapm.setWifiApEnabled(config, true);

				}

			}
			// hotspot is on and the power is unplugged
			if ((MobileHotSpotConfig.getLastSate(getBaseContext()))
					&& (!usbCharge) && (!acCharge)) {

				// The last state was read once in the condition above, so the battery check below
				// still runs after this block has switched off.
				if (MobileHotSpotConfig
						.getTurnOffPowerDisconnected(getBaseContext())) {
					if (MobileHotSpotConfig.getNotification(getBaseContext())) {
						clsMessage.createNotification(getBaseContext(),
								getResources().getText(R.string.app_name)
										.toString(),
								getResources()
										.getText(
												R.string.strPOWER_DISCONNECTED)
										.toString());
					}
					MobileHotSpotConfig.setLastState(getBaseContext(), false);

					wapm.setWifiApEnabled(config, false);

				}

				if (MobileHotSpotConfig.getTurnOffBattery(getBaseContext())) {
					// A missing level reads as 0, below any positive limit; with the default limit
					// of 20, a level of 15 shows a notification ending in "20%" and switches off.
					int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
					if (level < MobileHotSpotConfig
							.getBatteryLimit(getBaseContext())) {
						if (MobileHotSpotConfig
								.getNotification(getBaseContext())) {
							clsMessage.createNotification(
									getBaseContext(),
									getResources().getText(R.string.app_name)
											.toString(),
									getResources()
											.getText(
													R.string.strBatteryPower)
											.toString()
											+ " "
											+ MobileHotSpotConfig
													.getBatteryLimit(getBaseContext())
											+ "%");

						}
						MobileHotSpotConfig.setLastState(getBaseContext(),
								false);

						wapm.setWifiApEnabled(config, false);
					}
				}

			}
		}

	};

	private void setConfig() {

		if (config == null)
			config = new WifiConfiguration();
		// These getters may also reset gated values to their defaults, so building the
		// configuration can change stored preferences.
		config.hiddenSSID = MobileHotSpotConfig.getHiddenSSID(this);
		config.SSID = MobileHotSpotConfig.getHotSpotName(this);
		config.preSharedKey = MobileHotSpotConfig.getPassword(this);
		// Exactly one key-management bit is left set, the index from getKeyMgmt, e.g. NONE after
		// an empty password was stored.
		config.allowedKeyManagement.clear();
		config.allowedKeyManagement.set(MobileHotSpotConfig.getKeyMgmt(this));
		if (wapm == null)
			wapm = new WifiApManager(this);

	}

	/**
	 * Returns whether the access point is on or starting, not the numeric state; a null wapm or
	 * any exception gives false.
	 */
	static public boolean getWifiApState() {
		boolean success = false;
		try {
			success = wapm.isWifiApEnabled();

		} catch (Exception e) {

		}
		return success;

	}
}
