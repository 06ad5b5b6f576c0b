package com.dorvero.sexygifbouncer.script;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/**
 * Separable box blur over ARGB allocations of width x height pixels: firstPass blurs rows of its
 * argument into the temp allocation, secondPass blurs columns of the temp allocation into the
 * output. Each channel, alpha included, is averaged over RADIUS pixels either side, with the edge
 * pixels repeated.
 */
public class BlurScript {

    private static final int RADIUS = 2;

    private Allocation temp;
    private int width;
    private int height;

    public BlurScript(RenderScript rs) {
    }

    /**
     * The script handle a RenderScript kernel launches itself with; the Java passes need none.
     */
    public void setScript(BlurScript script) {
    }

    /**
     * Only bound for the script; firstPass reads its own argument, which for the later blurs is
     * an intermediate result.
     */
    public void setInput(Allocation input) {
    }

    public void setTemp(Allocation temp) {
        this.temp = temp;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void firstPass(Allocation in, Allocation tmp) {
        blur(in, tmp, 1, width);
    }

    public void secondPass(Allocation in, Allocation out) {
        blur(temp, out, width, height);
    }

    /**
     * Averages each pixel with its neighbours step apart in the pixel array, count being the
     * number of pixels along that direction.
     */
    private void blur(Allocation src, Allocation dst, int step, int count) {
        int[] in = new int[width * height];
        int[] out = new int[in.length];
        src.copyTo(in);

        for (int i = 0; i < in.length; i++) {
            int pos = step == 1 ? i % width : i / width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -RADIUS; k <= RADIUS; k++) {
                int p = in[i + (Math.min(Math.max(pos + k, 0), count - 1) - pos) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            int n = 2 * RADIUS + 1;
            out[i] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
        }
        dst.copyFrom(out);
    }
}
