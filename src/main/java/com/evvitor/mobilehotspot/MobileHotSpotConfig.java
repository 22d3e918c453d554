/*
 * Keeps the hotspot app's settings as key-value pairs in one private SharedPreferences file,
 * through static accessors that each open the file by PREFS_NAME and commit every write at once.
 * Several getters (name, battery limit, timer minutes, notification, hidden SSID) return the
 * stored value only while MobileHotSpotActivity.versionPro is set or isSameDay holds; otherwise
 * they write their default back and return it. isSameDay in turn reads the flag left by setUpdate
 * and the expiry time written by setToday. The password setter also picks the key-management
 * value, and the timer flag is tied to the stored last switch state.
 */
package com.evvitor.mobilehotspot;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;

import java.security.SecureRandom;
import java.util.Calendar;

public class MobileHotSpotConfig {
	/**
	 * Name of the single preferences file every accessor opens; the mode 0 passed with it is
	 * Context.MODE_PRIVATE.
	 */
	public final static String PREFS_NAME = "MobileHotSpotActivity";

	/**
	 * Key of the boolean written by setLicence and read by getLicence, false when absent.
	 */
	private final static String PREFS_R = "PREFS_R";
	
	/**
	 * Key of the int counter behind getNbTest and setNbTest, 0 when absent.
	 */
	private final static String PREFS_Nbt = "PREFS_Nbt";
	
	private final static String PREFS_NoAD = "NoAD";

	private final static String PREFS_TurnOnPowerConnected = "TurnOnPowerConnected";

	private final static String PREFS_TurnOffPowerDisconnected = "TurnOffPowerDisconnected";

	private final static String PREFS_TurnOffBattery = "PREFS_TurnOffBattery";

	private final static String PREFS_BatteryLimit = "BatteryLimit";

	private final static String PREFS_WifiEnabled = "PREFS_WifiEnabled";

	/**
	 * Key for the flag copied into WifiConfiguration.hiddenSSID; the stored string differs from
	 * the constant's name, and changing it would orphan values already saved under it.
	 */
	private final static String PREFS_HiddenSSID = "BROADCAST_SIID";

	private final static String PREFS_TimerMinute = "TimerMinute";

	private final static String PREFS_TimerStatut = "TimerStatut";

	/**
	 * Key of the launch counter: getNbUse reads it, updateNbUse adds one, and setUpdate checks it
	 * for zero.
	 */
	private final static String PREFS_NBUSE = "NBUSE";

	private final static String PREFS_Notification = "Notification";

	private final static String PREFS_HotSpotName = "HotSpotName";

	private final static String PREFS_PWD = "PASSWORD";

	/**
	 * Key of the saved switch state, which getTimerStatut and the service consult to decide
	 * whether the hotspot should be on.
	 */
	private final static String PREFS_LAST_STATE = "LAST_STATE";
	
	private final static String PREFS_HidePwd = "PREFS_HidePwd";

	// four hours, in minutes
	public final static int intNbMinuteForSetting = 240;

	/**
	 * Key of the flag read by isUpdate; absent means true, and setUpdate only ever writes false.
	 */
	private final static String PREFS_UPDATE = "UPDATE";

	/**
	 * Key of the expiry time in epoch milliseconds written by setToday and compared by isSameDay.
	 */
	private final static String PREFS_SAMEDAY = "SAMEDAY";
	
	private final static String PREFS_WarningWifi = "WarningWifi";
	
	private final static String PREFS_DEBUG ="DEBUG"; 
	
	/**
	 * Key of the WifiConfiguration.KeyMgmt index, set from setPassword and used by the service as
	 * the single allowed key-management bit.
	 */
	private final static String PREFS_KeyMgmt ="KeyMgmt"; 

	// last state of the switch
	static public void setLastState(Context ctxt, boolean value) {
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREFS_LAST_STATE, value);
		// commit writes synchronously, so a getter called straight after sees the new value.
		editor.commit();

	}

	/**
	 * Defaults to false, so with nothing stored the hotspot is treated as switched off.
	 */
	static public boolean getLastSate(Context ctxt) {
		// Restore preferences
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		return settings.getBoolean(PREFS_LAST_STATE, false);
	}

	static public void setPassword(Context ctxt, String pwd) {
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PREFS_PWD, pwd);
		editor.commit();
		// An empty password selects open access and any non-empty one selects WPA_PSK, e.g. ""
		// stores NONE while "secret12" stores WPA_PSK; the password is committed before the key
		// type.
		if (pwd.length() > 0)
			setKeyMgmt(ctxt, WifiConfiguration.KeyMgmt.WPA_PSK);
		else
			setKeyMgmt(ctxt, WifiConfiguration.KeyMgmt.NONE);

	}

	/**
	 * When nothing is stored, a random 16-character password is made and stored, with WPA_PSK.
	 */
	static public String getPassword(Context ctxt) {
		// Restore preferences
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		// %016x pads the random long to exactly 16 hex digits, negative values included since %x
		// prints a long's bits unsigned; setPassword then also stores WPA_PSK, and the read below
		// returns the value just committed.
		if (settings.contains(PREFS_PWD) == false)
			setPassword(ctxt, String.format("%016x", new SecureRandom().nextLong()));
		return settings.getString(PREFS_PWD, "");
	}

	static public void setTurnOnPowerConnected(Context ctxt, Boolean value) {
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREFS_TurnOnPowerConnected, value);
		editor.commit();

	}

	static public Boolean getTurnOnPowerConnected(Context ctxt) {
		// Restore preferences
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		return settings.getBoolean(PREFS_TurnOnPowerConnected, false);
	}

	static public void setTurnOffPowerDisconnected(Context ctxt, Boolean value) {
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREFS_TurnOffPowerDisconnected, value);
		editor.commit();

	}

	static public Boolean getTurnOffPowerDisconnected(Context ctxt) {
		// Restore preferences
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		return settings.getBoolean(PREFS_TurnOffPowerDisconnected, false);
	}

	static public void setTurnOffBattery(Context ctxt, Boolean value) {
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREFS_TurnOffBattery, value);
		editor.commit();

	}

	static public Boolean getTurnOffBattery(Context ctxt) {

		// Restore preferences
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		// Unlike most flags here this defaults to true, so low-battery shutdown is on until turned
		// off.
		return settings.getBoolean(PREFS_TurnOffBattery, true);

	}

	static public int getNbUse(Context ctxt) {
		// Restore preferences
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		return settings.getInt(PREFS_NBUSE, 0);
	}

	static public void updateNbUse(Context ctxt) {
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		// Reads the current count through getNbUse and stores it plus one, so the first call turns
		// 0 into 1.
		editor.putInt(PREFS_NBUSE, getNbUse(ctxt) + 1);
		editor.commit();

	}

	static public void setHotSpotName(Context ctxt, String value) {
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PREFS_HotSpotName, value);
		editor.commit();

	}

	/**
	 * Returns the stored name only while the pro flag or isSameDay allows it; otherwise it
	 * overwrites the stored name with "Mobile HotSpot", so later reads see the default too.
	 */
	static public String getHotSpotName(Context ctxt) {
		// Restore preferences
		String SSID = "Mobile HotSpot";
		if ((MobileHotSpotActivity.versionPro) || (isSameDay(ctxt))) {
			// allow modification if pro version or today
			SSID = ctxt.getSharedPreferences(PREFS_NAME, 0).getString(PREFS_HotSpotName, SSID);
		} else {
			// if not restore default value
			setHotSpotName(ctxt, SSID);

		}

		// A stored empty name also falls back to the default, but only in the returned value; the
		// empty string stays stored.
		if (SSID.length() == 0) {
			SSID = "Mobile HotSpot";
		}
		return SSID;
	}

	static public int getBatteryLimit(Context ctxt) {
		// Same gate as getHotSpotName with a default of 20 percent: outside the window a stored
		// limit such as 35 is replaced by 20 and 20 is returned.
		int dValue = 20;
		// Restore preferences
		if ((MobileHotSpotActivity.versionPro) || (isSameDay(ctxt))) {
			// allow modification if pro version or today
			dValue = ctxt.getSharedPreferences(PREFS_NAME, 0).getInt(PREFS_BatteryLimit, dValue);
		} else {
			// if not restore default value
			setBatteryLimit(ctxt, dValue);
		}

		return dValue;

	}

	static public void setBatteryLimit(Context ctxt, int value) {
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PREFS_BatteryLimit, value);
		editor.commit();

	}

	static public int getTimerMinute(Context ctxt) {
		// Minutes for the timer, gated like getBatteryLimit with a default of 30.
		int dValue = 30;
		if ((MobileHotSpotActivity.versionPro) || (isSameDay(ctxt))) {
			// allow modification if pro version or today
			dValue = ctxt.getSharedPreferences(PREFS_NAME, 0).getInt(PREFS_TimerMinute, dValue);
		} else {
			// if not restore default value
			setTimerMinute(ctxt, dValue);
		}

		return dValue;
	}

	static public void setTimerMinute(Context ctxt, int value) {

		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putInt(PREFS_TimerMinute, value);
		editor.commit();

	}

	static public void setTimerStatut(Context ctxt, Boolean value) {
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREFS_TimerStatut, value);
		editor.commit();

	}

	static public Boolean getTimerStatut(Context ctxt) {
		// where we restore the state I have to be sure to stop setting if the
		// last state is different
		Boolean dValue = false;
		// Only a hotspot recorded as on may carry an active timer; when the last state is off the
		// stored flag is reset to false, so a later switch-on starts without a leftover timer.
		if (getLastSate(ctxt)) {
			dValue = ctxt.getSharedPreferences(PREFS_NAME, 0)
					.getBoolean(PREFS_TimerStatut, dValue);
		} else
			setTimerStatut(ctxt, false);

		return dValue;
	}

	static public void setNotification(Context ctxt, Boolean value) {
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREFS_Notification, value);
		editor.commit();

	}

	static public Boolean getNotification(Context ctxt) {
		// Notifications default to on; outside the pro-or-window gate the stored choice is reset
		// to true.
		Boolean dValue = true;
		if ((MobileHotSpotActivity.versionPro) || (isSameDay(ctxt))) {
			dValue = ctxt.getSharedPreferences(PREFS_NAME, 0).getBoolean(
					PREFS_Notification, dValue);
		} else
			setNotification(ctxt, dValue);
		return dValue;
	}

	static public void setWifiEnabled(Context ctxt, Boolean value) {
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREFS_WifiEnabled, value);
		editor.commit();

	}

	static public Boolean getWifiEnabled(Context ctxt) {
		// Restore preferences
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		return settings.getBoolean(PREFS_WifiEnabled, false);
	}
	
	static public void setHidePwd(Context ctxt, Boolean value) {
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREFS_HidePwd, value);
		editor.commit();

	}

	static public Boolean getHidePwd(Context ctxt) {
		// Restore preferences
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		return settings.getBoolean(PREFS_HidePwd, false);
	}
	
	static public void setLicence(Context ctxt, Boolean value) {
		
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREFS_R, value);
		editor.commit();

	}

	static public Boolean getLicence(Context ctxt) {
		
		// Restore preferences
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		return settings.getBoolean(PREFS_R, false);

	}
	
	static public int getNbTest(Context ctxt) {
		// Restore preferences
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		return settings.getInt(PREFS_Nbt, 0);
		
	}
	
	static public void setNbTest(Context ctxt, int value) {
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PREFS_Nbt, value);
		editor.commit();

	}

	static public void setHiddenSSID(Context ctxt, Boolean value) {
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREFS_HiddenSSID, value);
		editor.commit();

	}

	static public Boolean getHiddenSSID(Context ctxt) {
		// Gated like the other settings; outside the window the stored flag is forced back to
		// false, so the network is broadcast.
		Boolean dValue = false;

		if ((MobileHotSpotActivity.versionPro) || (isSameDay(ctxt)))
			dValue = ctxt.getSharedPreferences(PREFS_NAME, 0).getBoolean(PREFS_HiddenSSID, dValue);
		else
			setHiddenSSID(ctxt, dValue);
		return dValue;
	}

	static public void setUpdate(Context ctxt) {
		// first usage set update to false
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		// Writes false only while getNbUse is still 0, so it has to run before the first
		// updateNbUse; with a count above zero it changes nothing and isUpdate keeps its default
		// of true.
		if (MobileHotSpotConfig.getNbUse(ctxt) == 0) {
			editor.putBoolean(PREFS_UPDATE, false);
			editor.commit();
		}
	}

	static public Boolean isUpdate(Context ctxt) {
		Boolean dValue;
		// An absent key means true, which makes isSameDay return true without looking at the time.
		dValue = ctxt.getSharedPreferences(PREFS_NAME, 0).getBoolean(PREFS_UPDATE, true);
		return dValue;
	}

	static public void setToday(Context ctxt) {
		final Calendar lstSave = Calendar.getInstance();
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		// Stores now plus intNbMinuteForSetting minutes: calling it at 10:00 stores 14:00, opening
		// the window the gated getters check for four hours.
		lstSave.add(Calendar.MINUTE, intNbMinuteForSetting);
		editor.putLong(PREFS_SAMEDAY, lstSave.getTimeInMillis());
		editor.commit();

	}

	static public boolean isSameDay(Context ctxt) {
		if (isUpdate(ctxt)) {
			return true;
		}
		// Restore preferences
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		final Calendar lstSave = Calendar.getInstance();

		// With no stored time the value 0 gives the epoch, which is never after now, so the result
		// is false; otherwise the result is true only until the saved expiry, e.g. 13:59 against
		// 14:00 passes and 14:01 fails.
		lstSave.setTimeInMillis(settings.getLong(PREFS_SAMEDAY, 0));
		return lstSave.after(Calendar.getInstance());
	}

	static public void setWarningWifi(Context ctxt, Boolean value) {
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREFS_WarningWifi, value);
		editor.commit();

	}

	static public Boolean getWarningWifi(Context ctxt) {

		// Restore preferences
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		// Defaults to true until setWarningWifi stores otherwise.
		return settings.getBoolean(PREFS_WarningWifi, true);

	}

	static public void setDEBUG(Context ctxt, Boolean value) {
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREFS_DEBUG, value);
		editor.commit();

	}

	static public Boolean getDEBUG(Context ctxt) {

		// Restore preferences
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		// When true, the service's WifiApManager skips the radio and reports success through
		// setWifiApEnabledDebug.
		return settings.getBoolean(PREFS_DEBUG, false);

	}

	static public void setKeyMgmt(Context ctxt, int value) {

		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PREFS_KeyMgmt, value);
		editor.commit();

	}

	/**
	 * Defaults to WPA_PSK, consistent with the password made when none is stored.
	 */
	static public int getKeyMgmt(Context ctxt) {

		// Restore preferences
		SharedPreferences settings = ctxt.getSharedPreferences(PREFS_NAME, 0);
		return settings.getInt(PREFS_KeyMgmt, WifiConfiguration.KeyMgmt.WPA_PSK);

	}

}
