// Stand-in for android.support.v7.graphics.Palette (palette-v7 is not served by any registry):
// from(bitmap).generate() and the dominant colour. See README "Stand-ins".
package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class Palette {
    private final int dominantColor;
    private final boolean empty;

    private Palette(int dominantColor, boolean empty) {
        this.dominantColor = dominantColor;
        this.empty = empty;
    }

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    /** The colour the most pixels share (channels grouped by their top 5 bits), or defaultColor. */
    public int getDominantColor(int defaultColor) {
        return empty ? defaultColor : dominantColor;
    }

    public static final class Builder {
        private final Bitmap bitmap;

        Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Unlike the library, which by default drops near-black and near-white colours and merges
         * pixels into up to 16 swatches, this stub filters no colours and averages the single
         * fullest 5-bit-per-channel bucket.
         */
        public Palette generate() {
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            // Samples at most about 100 x 100 pixels.
            int step = Math.max(1, Math.max(width, height) / 100);
            int[] counts = new int[1 << 15];
            long[] red = new long[1 << 15], green = new long[1 << 15], blue = new long[1 << 15];
            int best = -1;
            for (int y = 0; y < height; y += step) {
                for (int x = 0; x < width; x += step) {
                    int pixel = bitmap.getPixel(x, y);
                    if (Color.alpha(pixel) < 128) continue;
                    int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
                    int key = (r >> 3) << 10 | (g >> 3) << 5 | (b >> 3);
                    counts[key]++;
                    red[key] += r;
                    green[key] += g;
                    blue[key] += b;
                    if (best < 0 || counts[key] > counts[best]) best = key;
                }
            }
            if (best < 0) return new Palette(0, true);
            int n = counts[best];
            return new Palette(Color.rgb((int) (red[best] / n), (int) (green[best] / n), (int) (blue[best] / n)), false);
        }
    }
}
