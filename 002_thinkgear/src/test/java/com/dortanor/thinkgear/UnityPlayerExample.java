/*
 * Walks one session through the activity without asserting. It runs the plugin callback, scans,
 * connects to the second headset, disconnects and stops the service, and prints the callback
 * strings, the discovered names and the log lines.
 */
package com.dortanor.thinkgear;

import static com.dortanor.thinkgear.AndroidHost.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerExample {
	@Test
	public void play() {
		// Sends log output to standard output so it appears among the printed lines.
		ShadowLog.stream = System.out;
		UnityMainActivity activity = start();
		Heard heard = new Heard();
		activity.myPluginMethod(heard);
		System.out.println("myPluginMethod: " + heard + "; testValue: " + activity.testValue);
		activity.StartScan();
		advertise(headset('A'));
		advertise(headset('B'));
		System.out.println("deviceNameList: " + ReflectionHelpers.getField(activity, "deviceNameList"));
		activity.OnClickScanDevice("1");
		// Index 1 is headset B because A was advertised first.
		shadowOf(headset('B')).getBluetoothGatts().get(0).connect();
		activity.DisconnectBLE();
		activity.StopBLEService();
	}
}
