package com.dorvero.sexygifbouncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvero.sexygifbouncer.base.BounceMotion;
import com.dorvero.sexygifbouncer.base.GifFrameCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTimingTest {
	/** Frame indexes met stepping 100 ms at a time in the given play mode. */
	static String play(GifFrameCache gif, int mode, double position, int steps) {
		BounceMotion motion = new BounceMotion();
		String frames = "";
		for (int i = 0; i < steps; i++) {
			motion.step(mode, position, 100, gif.getTotalDuration(), motion.reversing);
			position = motion.position;
			frames += gif.findFrameIndex((int) position);
		}
		return frames;
	}

	@Test
	public void findsFrameForTimeAndStepsThroughPlayModes() throws Exception {
		// Frames end at 100, 300, 600 and 700 ms
		GifFrameCache gif = GifDecodingTest.open(GifDecodingTest.GIF, "-1");
		int[] times = {0, 99, 100, 299, 300, 599, 600, 699};
		String found = "";
		for (int t : times) {
			found += gif.findFrameIndex(t);
		}
		assertEquals("00112233", found);
		assertEquals(gif.getFrame(450), gif.getFrame(350));
		assertEquals(gif.getFrame(650), gif.getFrame(699));

		// Forward wraps past the end, backward past the start; bounce turns at the end (with up to
		// 10 ms overshoot) and again at the start
		assertEquals("11222301", play(gif, 1, 50, 8));
		assertEquals("22211032", play(gif, 2, 650, 8));
		assertEquals("2332221100", play(gif, 0, 450, 10));

		// A bounce step that lands exactly on the end turns there instead of wrapping to the start
		BounceMotion motion = new BounceMotion();
		motion.step(0, 580, 20, 600, false);
		assertTrue(motion.reversing);
		assertTrue(motion.position >= 598 && motion.position < 600);
	}
}
