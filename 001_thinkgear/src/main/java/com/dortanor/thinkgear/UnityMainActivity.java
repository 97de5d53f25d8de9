/*
 * Android activity, hosted by Unity's player activity, that binds to ThinkGearBLEService when
 * created and forwards scan, connect and disconnect requests to it. The service reference stays
 * null until the asynchronous binding callback sets it, so each forwarding method does nothing
 * before then and after a disconnect. The activity registers itself as the service's connection
 * listener and copies device names from each scan callback into its own list.
 */
package com.dortanor.thinkgear;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;

public class UnityMainActivity extends UnityPlayerActivity implements ThinkGearBLEService.IThinkGearConnectionListener {
    /**
     * Calls the success callback first and then the error callback, each with a fixed string.
     */
    public void myPluginMethod(PluginCallback callback){
        callback.onSuccess("onSuccess");
        callback.onError("onError");
    }

    public interface PluginCallback{
        void onSuccess(String extra);
        void onError(String extra);
    }

    public int testValue = 12345678;
    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * Holds only the names from the most recent scan callback.
     */
    private ArrayList<String> deviceNameList;

    ThinkGearBLEService.MyBinder binder;
    ThinkGearBLEService thinkGearService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deviceNameList = new ArrayList<String>();

        //binding service
        Intent intent = new Intent(this, ThinkGearBLEService.class);
        // BIND_AUTO_CREATE creates the service if it isn't running. The reference arrives later in
        // onServiceConnected.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        DisconnectBLE();
        super.onDestroy();
    }

    public void StopBLEService(){
        Intent intent = new Intent(this, ThinkGearBLEService.class);
        stopService(intent);
    }

    public void StartScan(){
        if (thinkGearService != null) {
            thinkGearService.startScan();
        }
    }

    public void StopScan(){
        if (thinkGearService != null) {
            thinkGearService.stopScan();
        }
    }

    /**
     * Integer.valueOf turns the string into an int, so "2" passes 2 to connectWith. Non-numeric
     * text throws NumberFormatException.
     */
    public void OnClickScanDevice(String i){
        if (thinkGearService != null) {
            thinkGearService.connectWith(Integer.valueOf(i));
        }
    }

    public void DisconnectBLE(){
        if (thinkGearService != null) {
            thinkGearService.disconnect();
            unbindService(serviceConnection);
            // Clearing the reference makes a later call skip disconnecting and unbinding again.
            // For example, onDestroy after an explicit disconnect does nothing.
            thinkGearService = null;
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (ThinkGearBLEService.MyBinder) service;
            thinkGearService = binder.getThinkGearService();
            // Scan and connection events from the service reach the activity's listener methods
            // only after this registration.
            thinkGearService.setThinkGearConnectionListener(UnityMainActivity.this);

            Log.d("Chris", "onServiceConnected!!");
            Log.d("Chris", thinkGearService.toString());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public void onDeviceScanning(ThinkGearBLEService service, ArrayList<String> devices) {
        // Clearing before adding means names from earlier scans don't pile up or repeat.
        deviceNameList.clear();
        deviceNameList.addAll(devices);
        Log.d("Chris", "On Device Scanning");

    }

    @Override
    public void onDeviceConnected(ThinkGearBLEService service) {
        Log.d("Chris", "On Device Connected");
    }

    @Override
    public void onDeviceDisconnected(ThinkGearBLEService service) {

    }
}
