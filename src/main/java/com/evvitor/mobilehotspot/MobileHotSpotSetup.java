/*
 * Loads the saved hotspot settings from MobileHotSpotConfig into the setup form and writes them
 * back when the user saves. onCreate fills each widget, and OnClickSave reads the same widgets
 * back in the same order, so a field added to one must be added to the other. Saving always stores
 * the values first and then picks an exit: it closes at once for the pro or updated case, and
 * otherwise records the day and shows a purchase dialog that also closes the screen.
 */
package com.evvitor.mobilehotspot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

public class MobileHotSpotSetup extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo_NoActionBar);
		setContentView(R.layout.setup);
		
		EditText hotSpotName = (EditText) findViewById(R.id.editTextHotSpotName);
		hotSpotName.setText(MobileHotSpotConfig.getHotSpotName(this));
		Spinner spinBatteryLimit=(Spinner)findViewById(R.id.spinnerBatteryLimit);
		ArrayAdapter myAdap = (ArrayAdapter) spinBatteryLimit.getAdapter();
		// Spinner entries hold text, so the stored number is turned into its string form to find
		// its index; for example, a stored limit of 20 matches an entry "20". getPosition returns
		// -1 when no entry matches.
		int pos = myAdap.getPosition(String.valueOf(MobileHotSpotConfig.getBatteryLimit(this)));
		spinBatteryLimit.setSelection(pos);
		Spinner spinTimer=(Spinner)findViewById(R.id.SpinnerTimer);
		ArrayAdapter myAdapTimer = (ArrayAdapter) spinTimer.getAdapter();
		int posTimer = myAdapTimer.getPosition(String.valueOf(MobileHotSpotConfig.getTimerMinute(this)));
		spinTimer.setSelection(posTimer);
		Switch sw = (Switch) findViewById(R.id.switchNotification);
		sw.setChecked(MobileHotSpotConfig.getNotification(this));
		Switch swHiddenSSID = (Switch) findViewById(R.id.switchHiddenSSID);
		swHiddenSSID.setChecked(MobileHotSpotConfig.getHiddenSSID(this));
	}
	
	public void onClikswitchHiddenSSID(View v)
	{
		Switch sw = (Switch)v;
		// The warning is shown only when the switch ends up on, not when it is turned off.
		if (sw.isChecked())
		{
			clsMessage.ShowMessageOk(this, getResources().getText( R.string.warningHideSSID).toString());
		}
	}
	
	public void OnClickSave(View v)
	{
		EditText hotSpotName = (EditText) findViewById(R.id.editTextHotSpotName);
		MobileHotSpotConfig.setHotSpotName(this, hotSpotName.getText().toString());

		Spinner spinBatteryLimit=(Spinner)findViewById(R.id.spinnerBatteryLimit);
		// The selected text is parsed back into an int, the reverse of the conversion in onCreate,
		// so every spinner entry must be a plain integer.
		int level = Integer.parseInt(spinBatteryLimit.getSelectedItem().toString());
		MobileHotSpotConfig.setBatteryLimit(this, level);
		Spinner spinTimer=(Spinner)findViewById(R.id.SpinnerTimer);
		int minutes = Integer.parseInt(spinTimer.getSelectedItem().toString());
		MobileHotSpotConfig.setTimerMinute(this,minutes);
		Switch sw = (Switch) findViewById(R.id.switchNotification);
		MobileHotSpotConfig.setNotification(this, sw.isChecked());
		Switch swHiddenSSID = (Switch) findViewById(R.id.switchHiddenSSID);
		MobileHotSpotConfig.setHiddenSSID(this, swHiddenSSID.isChecked());

		// The settings are already stored at this point, so both branches keep the user's changes.
		if (MobileHotSpotActivity.versionPro || MobileHotSpotConfig.isUpdate(this))
		{
			finish();
		}
		else{
			String message = getResources().getText( R.string.strSaveOnlyToday).toString();
			// The ":P1" placeholder in the text is replaced with 4. It is used as a regular
			// expression, but it has no special characters.
			message = message.replaceAll(":P1", String.valueOf(4));
			MobileHotSpotConfig.setToday(this);
			ShowMessageBuyForSetup(message);
		}
		
	}
	
	public void OnClickCancel(View v)
	{
		finish();
	}
	   private void ShowMessageBuyForSetup(String message){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder
					.setMessage(message)
					.setIcon(R.drawable.androidlogo48x48)
					.setTitle(getResources().getText( R.string.app_name).toString())
					.setCancelable(false)
					.setNegativeButton(
							getResources().getText( R.string.lvlNo).toString(),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									finish();
								}
							})
					.setPositiveButton(
							getResources().getText( R.string.lvlBuy).toString(),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// The market URL is opened in a viewer activity before this
									// screen finishes.
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse(MobileHotSpotActivity.urlMarket));	
									startActivity(i);	
									finish();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
}
