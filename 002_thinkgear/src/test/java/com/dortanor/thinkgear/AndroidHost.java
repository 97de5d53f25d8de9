/*
 * Test helpers that build the plugin activity under Robolectric with its Bluetooth service
 * bindable, create named fake headsets, hand them to every registered scan callback, and record
 * plugin callback strings. The binding is registered inside create, so activities built any other
 * way get no service.
 */
package com.dortanor.thinkgear;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;

final class AndroidHost {

	static ActivityController<UnityMainActivity> create() {
		Application app = RuntimeEnvironment.getApplication();
		// Makes any bindService for ThinkGearBLEService receive the binder of a service instance
		// that Robolectric has set up.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, ThinkGearBLEService.class),
				new ComponentName(app, ThinkGearBLEService.class),
				Robolectric.setupService(ThinkGearBLEService.class).onBind(null));
		return Robolectric.buildActivity(UnityMainActivity.class).create();
	}

	static UnityMainActivity start() {
		return create().start().resume().visible().get();
	}

	static ShadowBluetoothLeScanner scanner() {
		return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
	}

	static BluetoothDevice headset(char letter) {
		// The letter completes the address, so it must be a hex digit; 'A' gives
		// 00:11:22:33:44:0A, named Headset A.
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:0" + letter);
		shadowOf(device).setName("Headset " + letter);
		return device;
	}

	static void advertise(BluetoothDevice headset) {
		for (ScanCallback callback : scanner().getScanCallbacks()) {
			// Each registered callback gets an all-matches result for the headset, with signal
			// strength -50, timestamp 0 and no scan record.
			callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(headset, null, -50, 0));
		}
	}

	/**
	 * Records success and error strings alike, in call order.
	 */
	static class Heard extends ArrayList<String> implements UnityMainActivity.PluginCallback {
		public void onSuccess(String extra) {
			add(extra);
		}

		public void onError(String extra) {
			add(extra);
		}
	}
}
