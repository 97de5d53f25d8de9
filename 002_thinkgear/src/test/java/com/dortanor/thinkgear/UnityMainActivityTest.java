/*
 * Drives the plugin activity's public calls against fake headsets and a bound ThinkGearBLEService.
 * The tests check the scan listing, connecting by list position, disconnecting with unbinding, and
 * stopping the service. Each test gets fresh headsets and a started activity from the field
 * initialisers.
 */
package com.dortanor.thinkgear;

import static com.dortanor.thinkgear.AndroidHost.*;
import static org.junit.Assert.*;
import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UnityMainActivityTest {
	private final BluetoothDevice headsetA = headset('A');
	private final BluetoothDevice headsetB = headset('B');
	private final UnityMainActivity activity = start();

	/**
	 * Advertises A then B, so index "0" selects headset A and "1" selects headset B. Returns the
	 * first GATT link opened on the given headset, which is the link that index should have
	 * reached.
	 */
	private BluetoothGatt connect(BluetoothDevice headset, String index) {
		activity.StartScan();
		advertise(headsetA);
		advertise(headsetB);
		activity.OnClickScanDevice(index);
		return shadowOf(headset).getBluetoothGatts().get(0);
	}

	@Test
	public void myPluginMethodCallsBothCallbacks() {
		Heard heard = new Heard();
		activity.myPluginMethod(heard);
		assertEquals(asList("onSuccess", "onError"), heard);
	}

	@Test
	public void startScanListsEachHeadsetOnceInOrderFound() {
		UnityMainActivity unbound = create().get();
		unbound.StartScan(); // before binding: does nothing
		// Running queued main-thread work lets the service connection arrive, so the second
		// StartScan registers a callback.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(scanner().getScanCallbacks().isEmpty());
		unbound.StartScan();
		advertise(headsetB);
		advertise(headsetA);
		// Hearing B a second time is skipped, which leaves the first-found order B, A.
		advertise(headsetB);
		assertEquals(asList("Headset B", "Headset A"), ReflectionHelpers.getField(unbound, "deviceNameList"));
	}

	@Test
	public void onClickScanDeviceConnectsToThatHeadset() {
		create().get().OnClickScanDevice("0"); // before binding: does nothing
		assertThrows(NumberFormatException.class, () -> activity.OnClickScanDevice("first"));
		// Connecting the shadow link reports a connected state to the service's callback; the
		// activity's last log line is checked below.
		connect(headsetB, "1").connect(); // the headset accepts the link
		assertTrue(shadowOf(headsetA).getBluetoothGatts().isEmpty());
		assertEquals("On Device Connected", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg);
	}

	@Test
	public void disconnectBLEDropsLinkAndUnbinds() {
		create().get().DisconnectBLE(); // before binding: does nothing
		create().visible().destroy(); // no headset: still unbinds
		BluetoothGatt gatt = connect(headsetA, "0");
		gatt.connect();
		activity.DisconnectBLE();
		activity.DisconnectBLE(); // twice: does nothing
		assertTrue(shadowOf(gatt).isClosed());
		// One unbinding comes from the destroyed activity and one from the first DisconnectBLE;
		// the second call adds none.
		assertEquals(2, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void stopBLEServiceStopsTheService() {
		activity.StopBLEService();
		assertEquals(ThinkGearBLEService.class.getName(),
				shadowOf(activity).getNextStoppedService().getComponent().getClassName());
	}
}
