/*
 * Hosts a Unity player and binds to ThinkGearBLEService when created, keeping the service
 * reference once the bind completes and registering itself as the service's connection listener.
 * The public methods pass scan, connect and disconnect requests to that service, and each does
 * nothing while no service reference is held. Scan results come back through onDeviceScanning.
 */
package com.dortanor.thinkgear;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;

public class UnityMainActivity extends UnityPlayerActivity implements ThinkGearBLEService.IThinkGearConnectionListener
{   
    /**
     * Two-method callback for success and error messages; myPluginMethod calls onSuccess first,
     * then onError.
     */
    public interface PluginCallback{
        public void onSuccess(String message);

        public void onError(String message);
    }

    // Invokes both callbacks with fixed messages.
    public void myPluginMethod(PluginCallback callback){
        callback.onSuccess("onSuccess");
        callback.onError("onError");
    }

    public int testValue = 12345678;

    /**
     * Stays null until onServiceConnected runs and is reset to null by DisconnectBLE.
     */
    ThinkGearBLEService thinkGearService;
    ThinkGearBLEService.MyBinder binder;
    private final static int REQUEST_ENABLE_BT = 1;
    private ArrayList<String> deviceNameList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceNameList = new ArrayList<>();

        Intent intent = new Intent(this, ThinkGearBLEService.class);
        // Binding is asynchronous, so thinkGearService is still null when onCreate returns and
        // early calls are ignored.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }
    @Override
    protected void onDestroy() {
        // DisconnectBLE acts only if the service reference was set.
        DisconnectBLE();
        super.onDestroy();
    }
    public void StopBLEService(){
        Intent bleServiceIntent = new Intent(this, ThinkGearBLEService.class);
        this.stopService(bleServiceIntent);
    }

    public void StartScan()
    {
       if(thinkGearService != null)
       {
           thinkGearService.startScan();
       }
    }

    /**
     * The string is parsed with Integer.valueOf, so "2" calls connectWith(2) and a non-numeric
     * string throws NumberFormatException.
     */
    public void OnClickScanDevice(String index)
    {
        if(thinkGearService != null)
        {
            thinkGearService.connectWith(Integer.valueOf(index));
        }
    }

    public void DisconnectBLE()
    {
        if(thinkGearService != null)
        {
            thinkGearService.disconnect();
            // Unbinding a connection that is no longer bound throws IllegalArgumentException, so the
            // field is cleared.
            unbindService(serviceConnection);
            thinkGearService = null;
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the service's MyBinder, and any other binder throws
            // ClassCastException.
            binder = (ThinkGearBLEService.MyBinder)service;
            thinkGearService = binder.getThinkGearService();
            thinkGearService.setThinkGearConnectionListener(UnityMainActivity.this);

            // Service bound and listener registered.
            Log.d("Robin","onServiceConnected!!");
            Log.d("Robin",thinkGearService.toString());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    // Connection listener callbacks
    @Override
    public void onDeviceScanning(ThinkGearBLEService which, ArrayList<String> deviceNames) {
        // Clearing before adding replaces the whole list, so an earlier [A, B] followed by [C]
        // leaves [C].
        deviceNameList.clear();
        deviceNameList.addAll(deviceNames);
        Log.d("Robin","On Device Scanning");
    }

    @Override
    public void onDeviceConnected(ThinkGearBLEService which) {
        Log.d("Robin","On Device Connected");
    }

    @Override
    public void onDeviceDisconnected(ThinkGearBLEService which) {

    }
}
