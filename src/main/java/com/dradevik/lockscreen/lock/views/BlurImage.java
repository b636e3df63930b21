package com.dradevik.lockscreen.lock.views;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs bitmaps in plain Java: a box blur run twice, close to a gaussian blur.
 */
public class BlurImage {
    /**
     * Worked example: a 400x800 bitmap is blurred at 100x200.
     */
    private static final int SCALE = 4;
    private static final int RADIUS = 8;

    public BlurImage(Context context) {
    }

    /**
     * Returns a blurred copy at a quarter of the size, which the callers stretch to fit; null gives
     * null.
     */
    public Bitmap blurImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return blur(Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / SCALE),
                Math.max(1, bitmap.getHeight() / SCALE), true), RADIUS);
    }

    /**
     * Returns a new bitmap of the same size; each pass averages 2 * (radius / 2) + 1 pixels.
     */
    static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // RADIUS 8 gives r = 4, a window of 9 pixels. A radius of 0 or 1 still gives r = 1, a
        // window of 3.
        int r = Math.max(1, radius / 2);
        int[] pixels = new int[w * h];
        int[] turned = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass does the rows, then the columns. After two turns the data is back in w by h
        // order in pixels.
        for (int i = 0; i < 2; i++) {
            boxRows(pixels, turned, w, h, r);
            boxRows(turned, pixels, h, w, r);
        }
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    /**
     * Blurs each row of in (w by h) with a running sum, edges repeated, and writes it turned into
     * out (h by w), so a second call does the columns and turns it back.
     */
    private static void boxRows(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            // A sum holds at most 2r + 1 values of up to 255 each, well within int range.
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                // Primes the window for x = 0 with clamped indices, so pixels left of the edge
                // repeat pixel 0.
                int c = in[row + Math.min(Math.max(i, 0), w - 1)];
                // >>> keeps alpha unsigned; >> would make an opaque alpha negative.
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Integer division, so each channel rounds down.
                out[x * h + y] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div);
                // Slides the window one step: adds the pixel entering at x + r + 1 and drops the
                // one at x - r, both clamped to the row.
                int add = in[row + Math.min(x + r + 1, w - 1)];
                int sub = in[row + Math.max(x - r, 0)];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }
}
