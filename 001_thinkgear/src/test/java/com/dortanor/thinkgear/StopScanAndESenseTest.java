/*
 * Checks two behaviours through the Robolectric host: after a scan is started and stopped, no scan
 * callback stays registered. An ESense with attention 40 and meditation 65 prints as two labelled
 * lines joined by one newline.
 */
package com.dortanor.thinkgear;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StopScanAndESenseTest {
	@Test
	public void stopScanStopsTheScan() {
		UnityMainActivity activity = AndroidHost.start();
		activity.StartScan();
		activity.StopScan();
		assertTrue(AndroidHost.scanner().getScanCallbacks().isEmpty());
	}

	@Test
	public void eSenseToStringGivesBothLevelsOnTwoLines() {
		ESense eSense = new ESense();
		eSense.attention = 40;
		eSense.meditation = 65;
		assertEquals("Attention:40\nMeditation:65", eSense.toString());
	}
}
