/*
 * Decodes a hash into an ARGB bitmap of the asked size. decode83 reads runs of digits, toLinear
 * and signedSquare rebuild the average colour and the cosine terms, and each pixel sums the terms
 * weighted by cosines before toSrgb packs it. The result is null for a hash under six characters,
 * a bad size digit or a length that does not fit the grid.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Decodes a BlurHash string (the server's "blurhash" of an image: base 83 digits holding the grid
 * size, the largest colour term, the average colour and the cosine terms) into a small bitmap.
 */
public final class BlurHashDecoder {
    public static final String DIGITS =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#$%*+,-.:;=?@[]^_{|}~";

    /** Null when the string is not a valid BlurHash. */
    public static Bitmap decode(String hash, int width, int height) {
        if (hash == null || hash.length() < 6) {
            return null;
        }
        int sizeFlag = decode83(hash, 0, 1);
        // The first digit packs both grid sizes. For example, 21 gives numY 21/9+1 = 3 and numX
        // 21%9+1 = 4, so the hash must be 4 + 2*12 = 28 characters long.
        int numY = sizeFlag / 9 + 1;
        int numX = sizeFlag % 9 + 1;
        if (sizeFlag < 0 || hash.length() != 4 + 2 * numX * numY) {
            return null;
        }
        // One digit q scales every cosine term by (q+1)/166.
        float maxValue = (decode83(hash, 1, 2) + 1) / 166f;
        float[][] colors = new float[numX * numY][];
        int dc = decode83(hash, 2, 6);
        // The four digits at positions 2 to 5 form a 24-bit RGB average, which is converted to
        // linear light.
        colors[0] = new float[]{toLinear(dc >> 16), toLinear((dc >> 8) & 255), toLinear(dc & 255)};
        for (int i = 1; i < colors.length; i++) {
            int ac = decode83(hash, 4 + i * 2, 6 + i * 2);
            // Two digits give a value below 19^3. Its base-19 digits, each shifted by 9, are the
            // three channels, so 3429 gives 9, 9, 9 and zero terms.
            colors[i] = new float[]{signedSquare((ac / (19 * 19)) - 9, maxValue),
                    signedSquare((ac / 19) % 19 - 9, maxValue), signedSquare(ac % 19 - 9, maxValue)};
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float r = 0, g = 0, b = 0;
                for (int j = 0; j < numY; j++) {
                    for (int i = 0; i < numX; i++) {
                        float basis = (float) (Math.cos(Math.PI * x * i / width) * Math.cos(Math.PI * y * j / height));
                        // The term index i + j*numX follows the order in which the terms appear in
                        // the hash.
                        float[] color = colors[i + j * numX];
                        r += color[0] * basis;
                        g += color[1] * basis;
                        b += color[2] * basis;
                    }
                }
                pixels[x + y * width] = 0xFF000000 | (toSrgb(r) << 16) | (toSrgb(g) << 8) | toSrgb(b);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public static int decode83(String text, int from, int to) {
        int value = 0;
        for (int i = from; i < to; i++) {
            // Any character outside DIGITS turns the whole run into -1.
            int digit = DIGITS.indexOf(text.charAt(i));
            if (digit < 0) {
                return -1;
            }
            value = value * 83 + digit;
        }
        return value;
    }

    public static float signedSquare(int quantized, float maxValue) {
        float v = quantized / 9f;
        // Keeps the sign: -9 gives -maxValue and 0 gives 0.
        return Math.signum(v) * v * v * maxValue;
    }

    public static float toLinear(int value) {
        float v = value / 255f;
        return v <= 0.04045f ? v / 12.92f : (float) Math.pow((v + 0.055f) / 1.055f, 2.4f);
    }

    public static int toSrgb(float value) {
        // The value is clamped to 0..1 first, and the +0.5 rounds to the nearest byte.
        float v = Math.max(0f, Math.min(1f, value));
        return v <= 0.0031308f ? (int) (v * 12.92f * 255 + 0.5f) : (int) ((1.055f * Math.pow(v, 1 / 2.4f) - 0.055f) * 255 + 0.5f);
    }
}
