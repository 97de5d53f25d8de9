/*
 * Bound service that scans for Bluetooth LE devices, keeps each new one with its name, opens a
 * GATT link to one chosen by list position, and reports scanning, connection and disconnection to
 * a single listener. Clients bind, take the service from MyBinder, set the listener, then call
 * startScan and connectWith. The callbacks call the listener without a null check, so it must be
 * set before scanning or connecting.
 */
package com.dortanor.thinkgear;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;

public class ThinkGearBLEService extends Service {

	public interface IThinkGearConnectionListener {
		void onDeviceScanning(ThinkGearBLEService service, ArrayList<String> devices);
		void onDeviceConnected(ThinkGearBLEService service);
		void onDeviceDisconnected(ThinkGearBLEService service);
	}

	public class MyBinder extends Binder {
		public ThinkGearBLEService getThinkGearService() {
			return ThinkGearBLEService.this;
		}
	}

	/**
	 * Kept in step with deviceNames: the same index holds a device and its name.
	 */
	private final ArrayList<BluetoothDevice> devices = new ArrayList<>();
	private final ArrayList<String> deviceNames = new ArrayList<>();
	private IThinkGearConnectionListener listener;
	private BluetoothGatt bluetoothGatt;

	private final ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			BluetoothDevice device = result.getDevice();
			if (!devices.contains(device)) {
				devices.add(device);
				deviceNames.add(device.getName());
				// The listener receives the live name list, not a copy, each time the list grows.
				listener.onDeviceScanning(ThinkGearBLEService.this, deviceNames);
			}
		}
	};

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				listener.onDeviceConnected(ThinkGearBLEService.this);
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// Closing the link on disconnection and clearing the field makes a later
				// disconnect do nothing.
				gatt.close();
				bluetoothGatt = null;
				listener.onDeviceDisconnected(ThinkGearBLEService.this);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return new MyBinder();
	}

	public void setThinkGearConnectionListener(IThinkGearConnectionListener listener) {
		this.listener = listener;
	}

	private BluetoothLeScanner scanner() {
		return getSystemService(BluetoothManager.class).getAdapter().getBluetoothLeScanner();
	}

	public void startScan() {
		scanner().startScan(scanCallback);
	}

	public void stopScan() {
		scanner().stopScan(scanCallback);
	}

	public void connectWith(int index) {
		// The index follows discovery order; an index outside the list throws
		// IndexOutOfBoundsException.
		bluetoothGatt = devices.get(index).connectGatt(this, false, gattCallback);
	}

	public void disconnect() {
		if (bluetoothGatt != null) {
			bluetoothGatt.disconnect();
		}
	}
}
