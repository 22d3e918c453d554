package com.evvitor.mobilehotspot;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main screen with the hotspot switch, password, power and battery options, timer, connected
 * device counter and ads.
 */
public class MobileHotSpotActivity extends LicenseCheck {
    private static final String TAG = "MobileHotSpotActivity";

    public static String urlMarket = "https://play.google.com/store/apps/details?id=com.evvitor.mobilehotspotpro";
    public static String urlHelp = "http://hotspot.example/mobilehotspot/support";
    private final int holo_blue_light = android.R.color.holo_blue_light;
    private Timer timer = null;
    private long INTERVAL = 5000;
    /**
     * Cleared for good once reading the ARP table fails, after which the connected count is
     * hidden.
     */
    private boolean bolCompteurConnexion = true;
    private AdView adView = null;
    private Alarm hotSpotAlarme = new Alarm();

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MobileHotSpotConfig.setUpdate(this);

        // Use Holo theme
        this.setTheme(android.R.style.Theme_Holo);

        setContentView(R.layout.main);

        // Strict mode policy: allow everything on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        updateUI();
        startTimer();

        EditText editPwd = (EditText) findViewById(R.id.editTextPwd);
        editPwd.setText(MobileHotSpotConfig.getPassword(this));

        CheckBox chkPowerConnected = (CheckBox) findViewById(R.id.checkBoxPOWER_CONNECTED);
        chkPowerConnected.setChecked(MobileHotSpotConfig.getTurnOnPowerConnected(this));

        CheckBox chkPowerDisconnected = (CheckBox) findViewById(R.id.checkBoxPOWER_DISCONNECTED);
        chkPowerDisconnected.setChecked(MobileHotSpotConfig.getTurnOffPowerDisconnected(this));

        CheckBox chkPowerBattery = (CheckBox) findViewById(R.id.checkBoxBattery);
        chkPowerBattery.setChecked(MobileHotSpotConfig.getTurnOffBattery(this));

        // Si ce n'est pas la version pro et que le mot de passe est différent de celui pour version Pro on active la pub
        LinearLayout layout = (LinearLayout) findViewById(R.id.linearAD);
        if (layout != null) {
            // Ads and the offer are skipped for the pro version, or when the stored password
            // equals this value, ignoring case. versionPro is inherited.
            if (versionPro == false && MobileHotSpotConfig.getPassword(this).equalsIgnoreCase("5550100123") == false) {
                // Affiche la bannière
                if (MobileHotSpotConfig.getNbUse(this) >= 5) {
                    // The banner appears once the stored use count reaches 5.
                    adView = new AdView(this, AdSize.BANNER, "ca-app-pub-0000000000000000/0000000000");
                    layout.addView(adView);
                    AdRequest adRequest = new AdRequest();
                    adView.loadAd(adRequest);
                }

                // The offer appears only at these exact counts. The count is read before the
                // increment below, so each threshold matches the count stored by earlier launches.
                if (MobileHotSpotConfig.getNbUse(this) == 5 || MobileHotSpotConfig.getNbUse(this) == 15 || MobileHotSpotConfig.getNbUse(this) == 25 || MobileHotSpotConfig.getNbUse(this) == 40 || MobileHotSpotConfig.getNbUse(this) == 60 || MobileHotSpotConfig.getNbUse(this) == 80 || MobileHotSpotConfig.getNbUse(this) == 100) {

                    String s = getResources().getText(R.string.strNoAdOffer).toString();
                    s += "\n\n\n";

                    s += getResources().getText(R.string.mnuNbUse).toString();
                    s += " : " + String.valueOf(MobileHotSpotConfig.getNbUse(this));

                    clsMessage.ShowMessageBuy(this, s);
                }

            }
        }
        // Add 1 in counter of use
        MobileHotSpotConfig.updateNbUse(this);

        // Intialise le statut du switch

        InitialiseStatutHotSpot();

        // Start service if there are something to do
        StartOrStopService();

        // Event
        Switch s = (Switch) findViewById(R.id.switchMobileHotSpot);
        s.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                SetHotSpotOnOff(buttonView);
            }

        });

        Switch t = (Switch) findViewById(R.id.SwitchTimer);
        t.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                SetHotSpotTimer(buttonView);
            }

        });
    }


    @Override
    public void onResume() {
        // Copies the real access point state into the config first, because every tick of the
        // timer started next sets the switch from that stored value.
        InitialiseStatutHotSpot();
        startTimer();
        StartOrStopService();
        updateUI();
        super.onResume();
    }

    @Override
    public void onPause() {
        stopTimer();
        super.onPause();
    }

    /**
     * Intialise le statut du switch
     */
    private void InitialiseStatutHotSpot() {

        // Intialiser la dernière condition du hotspot
        MobileHotSpotConfig.setLastState(this, MobileHotSpotService.getWifiApState());

        // Met à jour l'interface
        updateUI();
    }

    /**
     * Called when activity is destroyed
     */
    @Override
    public void onDestroy() {
        stopTimer();

        // adView is null whenever no banner was created, for the pro version or before 5 uses.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Start a new timmer
     */
    private void startTimer() {
        //set a new Timer
        if (timer == null) {
            timer = new Timer();
        }


        //schedule a timmer to update the UI every INTERVAL
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                // The TimerTask runs on the timer's own thread. Views may only be touched on the
                // main thread, so the update is posted to the main looper.
                Handler refresh = new Handler(Looper.getMainLooper());
                refresh.post(new Runnable() {
                    public void run() {
                        timerUpdateUI();
                    }
                });
            }
        }, 0, INTERVAL);
    }

    /**
     * Méthode pour mettre à jour l'interface
     */
    private void updateUI() {
        timerUpdateUI();

        // Affiche le pourcentage de Batterie
        CheckBox chkBat = (CheckBox) findViewById(R.id.checkBoxBattery);
        // For a limit of 20 the label ends in " 20%".
        chkBat.setText(getResources().getText(R.string.strBatteryPower).toString() + " " + MobileHotSpotConfig.getBatteryLimit(this) + "%");

        // Demande de mot de passe sécurisé
        EditText editPwd = (EditText) findViewById(R.id.editTextPwd);
        ImageButton btnHidePwd = (ImageButton) findViewById(R.id.imageButtonLock);
        if (MobileHotSpotConfig.getHidePwd(this)) {
            // Pour mettre le mot de passe en textePassword
            editPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            // Pour mettre l'icone de sécurité sur le bouton
            btnHidePwd.setImageResource(R.drawable.icpartialsecure);
        } else {
            // Pour mettre le mot de passe en texte
            editPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            // Pour mettre l'icone de visibilité sur le bouton
            btnHidePwd.setImageResource(R.drawable.icsecure);
        }

        // Alimentation power
        // Si un timer est ativé, on ne peut pas gérer l'alimentation
        CheckBox chkPower = (CheckBox) findViewById(R.id.checkBoxPOWER_CONNECTED);
        chkPower.setEnabled(!MobileHotSpotConfig.getTimerStatut(this));

        // Le timer
        Switch chkTimer = (Switch) findViewById(R.id.SwitchTimer);
        String label = getResources().getText(R.string.strTimerSwitch).toString();
        // Every "?" in the label becomes the minute count. With 30 minutes, "Off after ? min"
        // becomes "Off after 30 min".
        label = label.replace("?", String.valueOf(MobileHotSpotConfig.getTimerMinute(this)));
        chkTimer.setText(label);

    }

    public void timerUpdateUI() {

        Switch btn = (Switch) findViewById(R.id.switchMobileHotSpot);
        TextView txt = (TextView) findViewById(R.id.TextViewDeviceConneted);

        // setChecked fires the switch listener, and so SetHotSpotOnOff, whenever the stored state
        // differs from what the switch shows. If they already match, nothing fires.
        btn.setChecked(MobileHotSpotConfig.getLastSate(this));

        if (btn.isChecked()) {

            int nbConnected = countNumMac();

            // Change à la couleur bleu
            int color = getResources().getColor(holo_blue_light);

            // Nombre de connecté
            String lbl = "";
            lbl += nbConnected + " ";
            lbl += getResources().getText(R.string.strLblDeviceConnected).toString();
            txt.setText(lbl);

            if (nbConnected == 0) {
                txt.setTextColor(Color.GRAY); // Gris
            } else {
                txt.setTextColor(color); // Bleu
            }

            // Affiche
            if (bolCompteurConnexion) {
                // A value of -1 means no count is available, so the label is hidden rather than
                // showing "-1".
                if (nbConnected > -1) {
                    txt.setVisibility(View.VISIBLE);
                } else {
                    txt.setVisibility(View.INVISIBLE);
                }
            } else {
                txt.setVisibility(View.INVISIBLE);
            }


        } else {
            txt.setVisibility(View.INVISIBLE);
        }

        Switch chkTimer = (Switch) findViewById(R.id.SwitchTimer);
        // Si le Wifi n'est pas activé on ne peut pas gérer le Timer
        chkTimer.setClickable(MobileHotSpotConfig.getLastSate(getBaseContext()));
        // Mise à jour
        chkTimer.setChecked(MobileHotSpotConfig.getTimerStatut(this));
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Démarre ou arrent le service
     */
    private void StartOrStopService() {
        final Intent mobileHotSpotservice = new Intent(this, MobileHotSpotService.class);

        // On active ou bien si c'est en mode connection de branché. On s'assure du branchement ou le la batterie si nécessaire
        if (MobileHotSpotConfig.getLastSate(this) || MobileHotSpotConfig.getTurnOnPowerConnected(this) == true) {
            startService(mobileHotSpotservice);

        } else {

            stopService(mobileHotSpotservice);
        }
    }

    /**
     * Set Hot Spot ON or OFF
     *
     * @param v : Switch
     */
    public void SetHotSpotOnOff(View v) {
        // Mobile Hot Spot
        Switch btn = (Switch) findViewById(R.id.switchMobileHotSpot);
        if (btn.isChecked()) {
            // Si il y a du internet
            if (isDataEnabled()) {

                // Si le mot de passe est inférieur à 8 caractères on retour
                EditText editPwd = (EditText) findViewById(R.id.editTextPwd);

                // Lengths 1 to 7 are rejected. An empty password, or one of 8 characters or more,
                // is accepted and stored.
                if (editPwd.getText().toString().length() < 8 && editPwd.getText().toString().length() != 0) {
                    // Unchecking here re-enters SetHotSpotOnOff through the listener and runs its
                    // off branch before the message below is shown.
                    btn.setChecked(false);
                    MobileHotSpotConfig.setLastState(this, false);
                    clsMessage.ShowMessageOk(this, getResources().getText(R.string.strMsgPasswordLength).toString());

                } else {
                    // Mot de passe
                    MobileHotSpotConfig.setPassword(this, editPwd.getText().toString());

                    // On note qu'il est activer
                    MobileHotSpotConfig.setLastState(this, true);

                    // Si il y a le paramètre désactivation automatique du Hotspot (La Power manque) et que nous ne
                    if (MobileHotSpotConfig.getTurnOffPowerDisconnected(this) && isConnected() == false) {
                        clsMessage.ShowMessageOk(this, getResources().getText(R.string.warningAutomaticOff).toString());
                    }

                    // Affiche un message indiquant avec il faut désactiver le Wifi (Pour ne pas s'auto connecter)
                    if (MobileHotSpotConfig.getWarningWifi(this)) {
                        MobileHotSpotConfig.setWarningWifi(this, false);
                        clsMessage.ShowMessageOk(this, getResources().getText(R.string.warningWifi).toString());
                    }
                }
            } else {
                clsMessage.ShowMessageOk(this, getResources().getText(R.string.warningNoData).toString());
            }
        } else {

            // Cancel Alarm
            if (MobileHotSpotConfig.getLastSate(this) == true) {
                hotSpotAlarme.CancelAlarm(this);
            }

            MobileHotSpotConfig.setLastState(this, false);

            // si c'est on en allumage automatque et si nous sommes chanrger on avertie
            if (MobileHotSpotConfig.getTurnOnPowerConnected(this) && isConnected()) {
                clsMessage.ShowMessageOk(this, getResources().getText(R.string.warningAutomaticOn).toString());
            }
        }

        // Start or Stop Service
        StartOrStopService();

        updateUI();

    }

    /**
     * When check on Power Onnected
     *
     * @param v
     */
    public void SetChk_POWER_CONNECTED(View v) {
        CheckBox chk = (CheckBox) v;
        // Active le service
        if (this.isDataEnabled() == false) {
            clsMessage.ShowMessageOk(this, getResources().getText(R.string.warningNoData).toString());
            chk.setChecked(false);
        }

        MobileHotSpotConfig.setTurnOnPowerConnected(this, chk.isChecked());

        // On le lance immédiatement en mode batterie
        if (chk.isChecked()) {
            StartOrStopService();
        }
    }


    public void SetChk_POWER_DISCONNECTED(View v) {
        CheckBox chk = (CheckBox) v;
        MobileHotSpotConfig.setTurnOffPowerDisconnected(this, chk.isChecked());
        StartOrStopService();
    }

    public void SetChk_BATTERY(View v) {
        CheckBox chk = (CheckBox) v;
        MobileHotSpotConfig.setTurnOffBattery(this, chk.isChecked());
        StartOrStopService();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.optionsmenu, menu);

        if (versionPro) {
            // No items
            menu.findItem(R.id.itemNoAd).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuNoListDevices = menu.findItem(R.id.itemNbConnectedDevices);
        // Shown only while the access point is on and the counter has not failed.
        menuNoListDevices.setVisible(MobileHotSpotService.getWifiApState() && bolCompteurConnexion);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.itemAbout:
                String s = getResources().getText(R.string.app_name).toString();
                s += "\nJane Doe\njane.doe@mail.example\n";

                s += getResources().getText(R.string.mnuVersion).toString();
                s += " : " + getSoftwareVersion();
                // The licence
                s += "\n\n License : " + MobileHotSpotConfig.getLicence(this);

                s += "\n Nb check : " + MobileHotSpotConfig.getNbTest(this);

                s += "\n Is update : " + MobileHotSpotConfig.isUpdate(this);

                clsMessage.ShowMessageOk(MobileHotSpotActivity.this, s);
                break;
            case R.id.itemNbUse:
                String s1 = getResources().getText(R.string.mnuNbUse).toString();
                clsMessage.ShowMessageOk(this, s1 + " : " + String.valueOf(MobileHotSpotConfig.getNbUse(this)));
                break;
            case R.id.itemNbConnectedDevices:
                clsMessage.ShowMessageOk(this, this.listNumMac());
                break;
            case R.id.itemSetup:
                // Setup of software
                Intent myIntent = new Intent(MobileHotSpotActivity.this, MobileHotSpotSetup.class);
                startActivityForResult(myIntent, 0);
                updateUI();
                break;

            case R.id.itemHelp:
                // aide
                Intent j = new Intent(Intent.ACTION_VIEW);
                j.setData(Uri.parse(urlHelp));
                startActivity(j);
                break;
            case R.id.itemNoAd:
                // No advertising Go to market
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(urlMarket));
                startActivity(i);
                break;

        }
        return true;
    }


    /**
     * Get Version of application
     *
     * @return
     */
    private String getSoftwareVersion() {
        String strVersion = "";

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            strVersion = packageInfo.versionName.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ERROR", "Package name not found", e);
        }


        return strVersion;
    }


    /**
     * Set timmer onOff with this state
     *
     * @param v : view
     */
    public void SetHotSpotTimer(View v) {
        Switch btn = (Switch) v;

        // Si le wifi est activé
        if (btn.isChecked()) {

            hotSpotAlarme.SetAlarm(this, MobileHotSpotConfig.getTimerMinute(this));
            MobileHotSpotConfig.setTimerStatut(this, true);

            // Automatic setup off for On power chanrged (It's not compatible)
            if (MobileHotSpotConfig.getTurnOnPowerConnected(this)) {
                // On uncheck the control
                CheckBox chk = (CheckBox) findViewById(R.id.checkBoxPOWER_CONNECTED);
                chk.setChecked(false);
                MobileHotSpotConfig.setTurnOnPowerConnected(this, false);
                clsMessage.ShowMessageOk(this, getResources().getText(R.string.warningAutomaticOnTimer).toString());
            }

        } else {
            hotSpotAlarme.CancelAlarm(this);
            MobileHotSpotConfig.setTimerStatut(this, false);
        }

        // START OR STOP SERVICE
        StartOrStopService();

        // Update Interface
        updateUI();
    }


    /**
     * Liste les hôtes connectés
     *
     * @return : Description des hôtes connectés
     */
    private String listNumMac() {

        BufferedReader br = null;
        String strList = "";

        try {
            if (MobileHotSpotService.getWifiApState()) {
                br = new BufferedReader(new FileReader("/proc/net/arp"));
                String line;
                while ((line = br.readLine()) != null) {
                    // Splits on runs of spaces. The ARP header "IP address HW type Flags HW
                    // address Mask Device" puts "type" at index 3, which fails the MAC pattern, so
                    // the header never counts. Data rows hold the IP at index 0 and the hardware
                    // address at index 3.
                    String[] splitted = line.split(" +");

                    if (splitted != null && splitted.length >= 4) {
                        // Basic sanity check
                        String ip = splitted[0];
                        String mac = splitted[3];

                        // Same filter as countNumMac. Each entry that passes is probed with a 500
                        // ms timeout and resolved again, so 4 clients can block for about 2
                        // seconds or more.
                        if (mac.matches("..:..:..:..:..:..") && ip.equalsIgnoreCase(InetAddress.getLocalHost().getHostName()) == false && mac.equals("00:00:00:00:00:00") == false && ip.equalsIgnoreCase("192.168.0.1") == false) {

                            boolean isReachable = InetAddress.getByName(ip).isReachable(500);

                            if (isReachable) {
                                String localhostname = InetAddress.getByName(ip).getHostName();
                                strList += "HostName : " + localhostname + "\n";
                            }

                            strList += "IP : " + ip + "\n";
                            strList += "MAC : " + mac + "\n";
                            strList += "Reachable : " + String.valueOf(isReachable) + "\n";
                            strList += "\n";

                            Log.i(TAG, "IP : " + ip);
                            Log.i(TAG, "MAC : " + mac);

                        }

                    }
                }

            }
        } catch (Exception e) {
            strList += "Error : " + e + "\n";
        }

        if (br != null) {
            try {
                br.close();
            } catch (IOException e) {
            }
        }

        // When the stored state is off, "No Data" replaces whatever was collected. With no clients
        // the result is an empty string.
        if (MobileHotSpotConfig.getLastSate(this) == false) {
            strList = "No Data";
        }

        return strList;
    }

    /**
     * Compte le nombre d'hote
     *
     * @return : Nombre d'hôtes connecté
     */
    private int countNumMac() {
        // Returns -1 when the hotspot is off, the counter is disabled or reading failed. Otherwise
        // it returns the count, which may be 0.
        int macCount = -1;

        BufferedReader br = null;

        try {
            if (MobileHotSpotService.getWifiApState() && bolCompteurConnexion) {
                macCount = 0;
                br = new BufferedReader(new FileReader("/proc/net/arp"));
                String line;
                while ((line = br.readLine()) != null) {
                    String[] splitted = line.split(" +");

                    if (splitted != null && splitted.length >= 4) {
                        // Basic sanity check
                        String ip = splitted[0];
                        String mac = splitted[3];

                        // Si le Mac est correct et que ce n'est pas le périphérique. et qu'il n'est pas divcoverable et que ce n'est pas l'adresse du rotuer Android
                        if (mac.matches("..:..:..:..:..:..") && mac.equals("00:00:00:00:00:00") == false && ip.equalsIgnoreCase("192.168.0.1") == false && !ip.equalsIgnoreCase(InetAddress.getLocalHost().getHostName())) {
                            macCount++;
                        }

                    }
                }

            }
        } catch (Exception e) {
            // A single failure turns the counter off for the rest of this activity's life. The
            // label stays hidden and the device list menu item is no longer offered.
            bolCompteurConnexion = false;
            macCount = -1;

            e.printStackTrace();
        }

        if (br != null) {
            try {
                br.close();
            } catch (Exception e) {
                bolCompteurConnexion = false;
                macCount = -1;
                e.printStackTrace();
            }
        }

        return macCount;
    }


    /**
     * When click on the locker of password
     *
     * @param v : view
     */
    public void OnClickHidePwd(View v) {
        MobileHotSpotConfig.setHidePwd(this, !MobileHotSpotConfig.getHidePwd(this));

        updateUI();
    }

    public boolean isConnected() {
        // With a null receiver this returns the last sticky battery broadcast and registers
        // nothing.
        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // Only AC and USB count as connected. Any other plug type gives false, as does -1 when the
        // extra is missing.
        if (plugged == BatteryManager.BATTERY_PLUGGED_AC ||
                plugged == BatteryManager.BATTERY_PLUGGED_USB) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isDataEnabled() {
        return true;
    }

    /**
     * Set off the WiFi
     */
    private void setOffWiFi() {
        WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        MobileHotSpotConfig.setWifiEnabled(this, mWifiManager.isWifiEnabled());
        mWifiManager.setWifiEnabled(false);
    }

    /**
     * Restode WiFi mode
     */
    private void restoreWiFi() {
        if (MobileHotSpotConfig.getWifiEnabled(this)) {
            WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            mWifiManager.setWifiEnabled(true);
        }

    }

}
