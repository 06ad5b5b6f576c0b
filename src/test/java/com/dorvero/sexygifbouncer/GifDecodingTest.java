package com.dorvero.sexygifbouncer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dorvero.app.res.StringKeys;
import com.dorvero.sexygifbouncer.base.AppUtils;
import com.dorvero.sexygifbouncer.base.GifFrameCache;
import com.dorvero.sexygifbouncer.base.PreferenceReader;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GifDecodingTest {
	// 3x3 GIF89a, global colours R G B W. Frame 0 (100 ms, kept): interlaced rows R, G, B.
	// Frame 1 (200 ms, disposal 2): 2x2 at (1,0), transparent W / W transparent.
	// Frame 2 (300 ms, disposal 3): 1x1 yellow at (0,2) from a local table. Frame 3 (no delay): 1x1 W at (2,2).
	static final String GIF = "47494638396103000300810000ff000000ff000000ffffffff21f904040a0000002c00000000030003004002"
		+ "048485a1050021f90409140000002c0100000002000200000203c406050021f9040c1e0000002c000002000100010080ffff"
		+ "00000000020244010021f90400000000002c02000200010001000002025c01003b";
	static final int R = 0xffff0000, G = 0xff00ff00, B = 0xff0000ff, W = 0xffffffff, Y = 0xffffff00;

	/** Opens the GIF as the app does, with translucency on and the stored filter level given, and decodes it all. */
	static GifFrameCache open(String hex, String filterLevel) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ReflectionHelpers.setStaticField(PreferenceReader.class, "appContext", app);
		app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
			.putBoolean(app.getString(StringKeys.pref_support_translucent_key), true)
			.putString(app.getString(StringKeys.pref_image_filter_level_key), filterLevel).commit();
		File file = File.createTempFile("test", ".gif");
		try (FileOutputStream out = new FileOutputStream(file)) {
			for (int i = 0; i < hex.length(); i += 2) {
				out.write(Integer.parseInt(hex.substring(i, i + 2), 16));
			}
		}
		GifFrameCache gif = AppUtils.openGifDecoder(app, Uri.fromFile(file), false);
		gif.getFrame(0);
		for (int i = 0; i < 500 && gif.isDecoding(); i++) {
			Thread.sleep(10);
		}
		return gif;
	}

	static int[] pixels(Bitmap bmp) {
		int[] p = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(p, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		return p;
	}

	@Test
	public void decodesFramesInOrderWithDelaysDisposalAndTransparency() throws Exception {
		GifFrameCache gif = open(GIF, "-1");
		assertEquals(3, gif.getWidth());
		assertEquals(3, gif.getHeight());
		// 100 + 200 + 300 ms, and 100 ms for the frame without a delay
		assertEquals(700, gif.getTotalDuration());
		assertArrayEquals(new int[] {R, R, R, G, G, G, B, B, B}, pixels(gif.getFrame(50)));
		assertArrayEquals(new int[] {R, R, W, G, W, G, B, B, B}, pixels(gif.getFrame(150)));
		// Frame 1's area cleared to transparent, then frame 2 drawn
		assertArrayEquals(new int[] {R, 0, 0, G, 0, 0, Y, B, B}, pixels(gif.getFrame(350)));
		// Frame 2 undone, then frame 3 drawn
		assertArrayEquals(new int[] {R, 0, 0, G, 0, 0, B, B, W}, pixels(gif.getFrame(650)));
	}

	@Test
	public void rejectsNonGifAndTruncatedStreams() throws Exception {
		assertFalse(AppUtils.isValidGif(open("89504e470d0a1a0a0000000d49484452", "-1")));
		assertFalse(AppUtils.isValidGif(open(GIF.substring(0, 30), "-1")));
		// Cut inside frame 1: only frame 0 plays
		GifFrameCache cut = open(GIF.substring(0, 128), "-1");
		assertEquals(100, cut.getTotalDuration());
		assertArrayEquals(new int[] {R, R, R, G, G, G, B, B, B}, pixels(cut.getFrame(150)));
	}
}
