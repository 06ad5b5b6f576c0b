package com.dorvero.sexygifbouncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvero.sexygifbouncer.base.PlaylistManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlurTest {
	/** Sum of channel differences between vertical neighbours of the 3x3 frame 0 (rows R, G, B). */
	static int roughness(String filterLevel) throws Exception {
		int[] p = GifDecodingTest.pixels(GifDecodingTest.open(GifDecodingTest.GIF, filterLevel).getFrame(50));
		if (filterLevel.equals("0")) {
			// Centre pixel of level 1: the average of R R G B B down its column
			assertEquals(0xff663366, p[4]);
		}
		int sum = 0;
		for (int i = 0; i + 3 < p.length; i++) {
			for (int s = 0; s < 32; s += 8) {
				sum += Math.abs((p[i] >> s & 255) - (p[i + 3] >> s & 255));
			}
		}
		return sum;
	}

	@Test
	public void filterLevelsSmoothMoreWithEachLevel() throws Exception {
		PlaylistManager.getInstance(RuntimeEnvironment.getApplication());
		// Stored levels -1, 0, 1, 2 are filter levels 0 (off: GifDecodingTest sees the exact pixels), 1, 2, 3
		int off = roughness("-1"), one = roughness("0"), two = roughness("1"), three = roughness("2");
		assertTrue(off > one && one > two && two > three);
	}
}
