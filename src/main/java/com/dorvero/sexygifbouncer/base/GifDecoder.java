package com.dorvero.sexygifbouncer.base;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * GIF87a/GIF89a decoder. read() keeps the whole stream in memory, since the caller closes it right
 * away; readNextFrame() then decodes one frame per call onto a full-size ARGB canvas.
 */
public class GifDecoder {

    private static final int[] PASS_START = {0, 4, 2, 1};
    private static final int[] PASS_STEP = {8, 8, 4, 2};

    public int width = 0;
    public int height = 0;

    private byte[] data = null;
    private int pos = 0;
    private int[] globalTable = null;

    private int[] canvas = null;
    private int[] restore = null;
    private ArrayList<Integer> delays = new ArrayList<Integer>();

    // Graphic control of the next frame, and placement and disposal of the last one
    private int dispose = 0;
    private int transIndex = -1;
    private int delay = 0;
    private int lastDispose = 0;
    private int lastX, lastY, lastW, lastH;

    /**
     * The hardware-acceleration flag has no use in a software decoder.
     */
    public GifDecoder(boolean hwAcceleration) {
    }

    /**
     * Returns 0 when the stream starts with a GIF header, logical screen and colour table, 1
     * otherwise. bufferSize only sizes the read buffer.
     */
    public int read(InputStream is, int bufferSize) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(bufferSize);
            byte[] buf = new byte[bufferSize];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            data = out.toByteArray();

            if (!new String(data, 0, 6, "ISO-8859-1").matches("GIF8[79]a")) {
                return 1;
            }
            pos = 13;
            if ((data[10] & 0x80) != 0) {
                globalTable = readTable(data[10]);
            }
            width = word(6);
            height = word(8);
            canvas = new int[width * height];
            return 0;
        }
        catch (Exception e) {
            // Unreadable, or too short for its header and global colour table
            return 1;
        }
    }

    /**
     * Returns the shared canvas with the next frame composited on it, or null at the trailer, at
     * the end of the data or on a damaged frame.
     */
    public int[] readNextFrame() {
        try {
            for (;;) {
                int block = data[pos++] & 0xff;

                if (block == 0x21) {
                    // Extension: only the graphic control (0xF9) matters
                    if ((data[pos++] & 0xff) == 0xf9) {
                        dispose = (data[pos + 1] >> 2) & 7;
                        delay = word(pos + 2) * 10;
                        transIndex = (data[pos + 1] & 1) != 0 ? data[pos + 4] & 0xff : -1;
                    }
                    readBlocks();
                }
                else if (block == 0x2c) {
                    return readImage();
                }
                else {
                    return null;
                }
            }
        }
        catch (Exception e) {
            return null;
        }
    }

    private int[] readImage() {
        int ix = word(pos), iy = word(pos + 2), iw = word(pos + 4), ih = word(pos + 6);
        int flags = data[pos + 8];
        pos += 9;
        int[] table = (flags & 0x80) != 0 ? readTable(flags) : globalTable;
        byte[] pixels = decodeLzw(iw * ih);

        // Dispose of the previous frame: 2 clears its area, 3 restores what was under it
        if (lastDispose == 2) {
            for (int y = lastY; y < lastY + lastH && y < height; y++) {
                for (int x = lastX; x < lastX + lastW && x < width; x++) {
                    canvas[y * width + x] = 0;
                }
            }
        }
        else if (lastDispose == 3 && restore != null) {
            System.arraycopy(restore, 0, canvas, 0, canvas.length);
        }
        if (dispose == 3) {
            restore = canvas.clone();
        }

        // Interlaced images store rows 0, 8, 16.., then 4, 12.., then 2, 6.., then 1, 3..
        boolean interlaced = (flags & 0x40) != 0;
        int[] rows = new int[ih];
        for (int r = 0, p = 0; p < (interlaced ? 4 : 1); p++) {
            for (int y = interlaced ? PASS_START[p] : 0; y < ih; y += interlaced ? PASS_STEP[p] : 1) {
                rows[r++] = y;
            }
        }

        for (int r = 0; r < ih; r++) {
            int y = iy + rows[r];
            for (int c = 0; c < iw && y < height; c++) {
                int index = pixels[r * iw + c] & 0xff;
                if (index != transIndex && ix + c < width) {
                    canvas[y * width + ix + c] = table[index];
                }
            }
        }

        delays.add(delay);
        lastDispose = dispose;
        lastX = ix;
        lastY = iy;
        lastW = iw;
        lastH = ih;
        dispose = 0;
        transIndex = -1;
        delay = 0;
        return canvas;
    }

    /**
     * Decodes the LZW-coded sub-blocks of one image into colour indexes. Missing pixels stay 0.
     */
    private byte[] decodeLzw(int count) {
        int minSize = data[pos++];
        byte[] code = readBlocks();
        byte[] pixels = new byte[count];
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];

        int clear = 1 << minSize, size = minSize + 1, next = clear + 2, old = -1, first = 0;
        int bits = 0, acc = 0, out = 0;
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }

        for (int k = 0; k < code.length && out < count; k++) {
            acc |= (code[k] & 0xff) << bits;
            bits += 8;
            while (bits >= size && out < count) {
                int in = acc & ((1 << size) - 1), c = in, sp = 0;
                acc >>>= size;
                bits -= size;

                if (in == clear) {
                    size = minSize + 1;
                    next = clear + 2;
                    old = -1;
                    continue;
                }
                if (in == clear + 1) {
                    return pixels;
                }
                if (old == -1) {
                    pixels[out++] = suffix[in];
                    old = in;
                    first = suffix[in] & 0xff;
                    continue;
                }
                // A code not yet in the table is the previous string plus its own first byte
                if (c >= next) {
                    stack[sp++] = (byte) first;
                    c = old;
                }
                while (c >= clear) {
                    stack[sp++] = suffix[c];
                    c = prefix[c];
                }
                first = suffix[c] & 0xff;
                stack[sp++] = (byte) first;

                if (next < 4096) {
                    prefix[next] = (short) old;
                    suffix[next++] = (byte) first;
                    if (next == 1 << size && size < 12) {
                        size++;
                    }
                }
                while (sp > 0 && out < count) {
                    pixels[out++] = stack[--sp];
                }
                old = in;
            }
        }
        return pixels;
    }

    private int[] readTable(int flags) {
        int[] table = new int[256];
        for (int i = 0; i < 2 << (flags & 7); i++, pos += 3) {
            table[i] = 0xff000000 | (data[pos] & 0xff) << 16 | (data[pos + 1] & 0xff) << 8 | (data[pos + 2] & 0xff);
        }
        return table;
    }

    /**
     * Joins a chain of sub-blocks up to its zero-length terminator.
     */
    private byte[] readBlocks() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int n; (n = data[pos++] & 0xff) > 0; pos += n) {
            out.write(data, pos, n);
        }
        return out.toByteArray();
    }

    private int word(int at) {
        return (data[at] & 0xff) | (data[at + 1] & 0xff) << 8;
    }

    public int getFrameCount() {
        return delays.size();
    }

    public int getDelay(int n) {
        return delays.get(n);
    }

    public float getProgress() {
        return data != null && data.length > 0 ? Math.min(100f, pos * 100f / data.length) : 0f;
    }
}
