/*
 * Helpers that turn colours between packed ARGB ints, hex strings and CSS-style rgba() strings.
 * They derive shades from a colour: an alpha change, a lighter or darker variant for touch
 * feedback, an inverse, a brightness value. They also build a selector ColorStateList. Each method
 * is static and stateless. String parsers fall back to black, transparent, null or a caller
 * default instead of throwing, except for malformed rgba() text.
 */
package com.jalrotec.tac.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;

public class ColorUtils {

    /**
     * Alpha-blends the foreground over the background using the androidx implementation.
     */
    public static int composite(int foregroundColor, int backgroundColor) {
        return androidx.core.graphics.ColorUtils.compositeColors(foregroundColor, backgroundColor);
    }

    /**
     * Colours whose weighted brightness reaches 128 are darkened by 38 per channel, and the rest
     * are brightened, so the pressed shade always moves away from the colour's own lightness.
     */
    public static int getTouchedColor(int color) {
        if (isBrighterColor(color)) {
            return getDarkerColor(color);
        } else {
            return getBrighterColor(color);
        }
    }

    /**
     * Replaces the alpha with opacity scaled to 0–255 and keeps RGB; for example, opacity 0.5
     * gives alpha 127, because the cast truncates 127.5.
     */
    public static int getNewColor(int color, float opacity) {
        return Color.argb((int) (opacity * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    private static int getBrighterColor(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Each channel is clamped at 255, so 230 becomes 255 rather than 268; alpha is kept.
        red = red + 38 > 255 ? 255 : red + 38;
        green = green + 38 > 255 ? 255 : green + 38;
        blue = blue + 38 > 255 ? 255 : blue + 38;
        return Color.argb(alpha, red, green, blue);
    }

    public static int getDarkerColor(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Each channel is clamped at 0, so 20 becomes 0 rather than −18; alpha is kept.
        red = red - 38 < 0 ? 0 : red - 38;
        green = green - 38 < 0 ? 0 : green - 38;
        blue = blue - 38 < 0 ? 0 : blue - 38;
        return Color.argb(alpha, red, green, blue);
    }

    public static int getInvertedColor(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Only RGB is inverted; alpha passes through unchanged.
        red = 255 - red;
        green = 255 - green;
        blue = 255 - blue;
        return Color.argb(alpha, red, green, blue);
    }

    private static boolean isBrighterColor(int color) {
        // The sum is divided as an int before it becomes a float, so the result is truncated: pure
        // red gives 255*299/1000 = 76, which is below 128 and counts as dark.
        float brightness = ((Color.red(color) * 299) + (Color.green(color) * 587) + (Color.blue(color) * 114)) / 1000;
        return brightness >= 128;
    }

    /**
     * Uses the same weights as isBrighterColor on channels scaled to 0–1, so white gives 1.0 and
     * black gives 0.0.
     */
    public static float getColorBrightness(int color) {
        float r = Color.red(color) / 255f;
        float g = Color.green(color) / 255f;
        float b = Color.blue(color) / 255f;
        return (float) (r * 0.299 + g * 0.587 + b * 0.114);
    }

    /**
     * Expects the string with its leading '#'; any parse failure prints the trace and yields
     * opaque black.
     */
    private static int getColor(String hexColor) {
        int intcolor;
        try {
            intcolor = Color.parseColor(hexColor);
        } catch (Exception e) {
            e.printStackTrace();
            intcolor = Color.BLACK;
        }
        return intcolor;
    }

    /**
     * The hex is given without '#', for example "ff0000"; unparseable input returns null instead
     * of a colour.
     */
    public static Integer getColorValue(String hex) {
        Integer colorInt = null;
        try {
            colorInt = Color.parseColor(("#" + hex));
        } catch (Exception e) {

        }
        return colorInt;
    }

    /**
     * Null or empty input gives TRANSPARENT, and so does text containing neither '#' nor "rgba";
     * '#' strings fall back to black on failure.
     */
    public static int getARGBColorFromRGBA(String rgba) {
        int color = Color.TRANSPARENT;
        if (rgba != null && !rgba.isEmpty())
            if (rgba.contains("#")) {
                color = getColor(rgba);
            } else if (rgba.contains("rgba")) {
                // Stripping lowercase letters and parentheses turns "rgba(255,0,0,0.5)" into
                // "255,0,0,0.5", giving alpha 127; spaces are not removed, so "255, 0" makes
                // Integer.parseInt throw.
                String modifiedRGBA = rgba.replaceAll("[a-z()]", "");
                Log.d("ColorUtils", "getARGBColorFromRGBA: " + modifiedRGBA);
                String[] split = modifiedRGBA.split(",");
                int R = Integer.parseInt(split[0]);
                int G = Integer.parseInt(split[1]);
                int B = Integer.parseInt(split[2]);
                float A = Float.parseFloat(split[3]);
                Log.d("ColorUtils", "getARGBColorFromRGBA: " + A);
                color = Color.argb((int) (A * 255), R, G, B);
            }
        return color;
    }

    /**
     * Same parsing as getColorValue, but returns the caller's default instead of null when the hex
     * is invalid.
     */
    public static int getColor(String hex, int defaultColor) {
        int returnColor = defaultColor;
        try {
            returnColor = Color.parseColor(("#" + hex));
        } catch (Exception e) {

        }
        return returnColor;
    }

    /**
     * Uses the character codes of the first three characters as two hex digits each, so "abc"
     * becomes "#616263"; the string needs at least three characters.
     */
    private static int threeLetterColor(String str) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            String hex = Integer.toHexString(str.charAt(i));
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            builder.append(hex);
        }
        return Color.parseColor("#" + builder.toString());
    }

    public static ColorStateList getColorStateList(int mainColor, int selectedColor) {

        // ColorStateList takes the first spec that matches, and the empty spec matches every
        // state, so the selected entry must come first.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_selected}, // selected
                new int[] {}, // default
        };

        int[] colors = new int[] {
                selectedColor,
                mainColor
        };

        return new ColorStateList(states, colors);
    }

    /**
     * The mask only ANDs the alpha byte, so the result can never be more opaque than the input;
     * for 0xFF336699 and 0.5 the mask is 0x7FFFFFFF, giving 0x7F336699.
     */
    public static int getTransparentColor(int color, float transparent) {
        int alpha = (int) (255 * transparent) << 24;
        int filter = alpha | 0x00ffffff;
        return color & filter;
    }
}
