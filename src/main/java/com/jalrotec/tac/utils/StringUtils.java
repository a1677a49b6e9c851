/*
 * String checks and conversions used around the app. They cover blank checks that treat the text
 * "null" as empty, deep-link URL decoding, parsing of CSS-like "px", "s" and border strings,
 * YouTube id extraction, aspect-ratio parsing and wrapping text in a styled HTML page. Dimension
 * converters read display metrics from the AppCore singleton, which must be initialised before
 * they are called. The border helpers delegate colour parsing to ColorUtils.
 */
package com.jalrotec.tac.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;

import com.jalrotec.tac.app.AppCore;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    private static final String MUSIC_SONG_FORMAT = "%d:%02d";

    /**
     * Whitespace-only text and the literal "null" (any case) count as empty.
     */
    public static boolean isNotEmpty(String string) {
        return string != null && string.trim().length() > 0 && !string.equalsIgnoreCase("null");
    }

    public static boolean isNotEmptyValue(String string) {
        // Additionally rejects "0", for fields where zero means "unset".
        return string != null && string.trim().length() > 0 && !string.equalsIgnoreCase("null") && !string.equalsIgnoreCase("0");
    }

    public static boolean isEmpty(String string) {
        return !isNotEmpty(string);
    }

    public static boolean isNotEmptyResponse(String response) {
        return response != null && response.trim().length() > 0 && !response.equalsIgnoreCase("null");
    }

    /**
     * Returns true when any argument is empty; no arguments at all returns false.
     */
    public static boolean checkTextFieldsOnEmpty(String... texts) {
        if (texts.length == 0) {
            return false;
        }

        for (String text : texts) {
            if (!isNotEmpty(text)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCorrectEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A null input returns "", a decoding failure returns the input, and null is returned only if
     * UTF-8 is unsupported.
     */
    public static String decode(String deepLinkUrl) {
        if(deepLinkUrl == null) return "";
        String replaceStr = deepLinkUrl;
        try {
            try {
                // "!" and "#" are turned into escapes before decoding, and the fallback path
                // reuses that replaced text.
                replaceStr = deepLinkUrl.replaceAll("!", "%21");
                replaceStr = replaceStr.replaceAll("#", "%23");
                return URLDecoder.decode(replaceStr, "UTF-8");
            } catch (IllegalArgumentException e) {
                // malformed escapes: escape stray percent signs and decode twice
            }
            // Example: "100%" fails the first decode; "100%25" decodes to "100%", and the second
            // decode fails again, so the outer catch returns "100%" unchanged.
            return URLDecoder.decode(URLDecoder.decode(replaceStr.replaceAll("%", "%25"), "UTF-8"), "UTF-8");
        } catch (IllegalArgumentException e) {
            return deepLinkUrl;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String makeTimeString(long duration_millis) {
        // The value is split as whole seconds, so 125 gives "2:05".
        long total_secs = duration_millis;

        long minutes = total_secs / 60;
        long seconds = total_secs % 60;
        return String.format(MUSIC_SONG_FORMAT, minutes, seconds);
    }

    public static String toUpperCase(String name) {
        return name.toUpperCase(Locale.getDefault());
    }

    public static String toUpperCase(Context context, int nameId) {
        return context.getString(nameId).toUpperCase(Locale.getDefault());
    }

    public static int getSPfromPX(int value) {
        // Converts the value from sp to pixels using the app's metrics and rounds up to the next
        // whole pixel.
        return (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                AppCore.getInstance().getDisplayMetrics()));
    }

    public static int getDPfromPX(int value) {
        return (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                AppCore.getInstance().getDisplayMetrics()));
    }

    public static int getValueFromPX(String value) {
        String modifiedPx = value.replace("px", "");
        // "12px" is treated as 12 dp and scaled to pixels. "px" alone or "" gives 0. Any other
        // text throws NumberFormatException.
        return (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, modifiedPx.isEmpty() ? 0 : Integer.parseInt(modifiedPx),
                AppCore.getInstance().getDisplayMetrics()));
    }

    public static int getRealValueFromPX(String value) {
        if (value == null) {
            return 0;
        }
        String modifiedPx = value.replace("px", "");
        // Unlike getValueFromPX, this returns the raw number with no density scaling.
        return modifiedPx.isEmpty() ? 0 : Integer.parseInt(modifiedPx);
    }

    public static int getHeightFromBorderBottom(String value) {
        // Expects "width type colour" separated by single spaces, such as "2px solid #ff0000"; a
        // width without "px" gives 0.
        String split[] = value.split(" ");
        return split[0].contains("px") ? getValueFromPX(split[0]) : 0;
    }

    public static int getColorFromBorderBottom(String value) {
        String split[] = value.split(" ");
        // Only '#' colours are parsed; other forms give 0, and fewer than three parts throw.
        return split[2].contains("#") ? ColorUtils.getARGBColorFromRGBA(split[2]) : 0;
    }

    public static String getTypeFromBorderBottom(String value) {
        String split[] = value.split(" ");
        return split[1];
    }

    public static double getSecond(String value) {
        String second = value.replace("s", "");
        // "3s" gives 3.0, but text such as "1.5s" throws because it is parsed as an int.
        return  second.isEmpty() ? 0 : Integer.parseInt(second);
    }

    public static String getVideoIDFromYouTubeLink(String url) {
        String youtubeId = getYouTubeId(url);
        return youtubeId;
    }

    private static String getYouTubeId(String url) {
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(url);
        if(matcher.find()){
            return matcher.group();

        }else {
            return url;
        }
    }

    public static String getVideoListIDFromYouTubeLink(String url) {
        if(url != null && url.contains("list=")){
            // "…?v=x&list=PL1&index=2" becomes "PL1"; a null url or one without "list=" is
            // returned as is.
            url = url.split("list=")[1];
            int andSymbolIndex = url.indexOf('&');
            if (andSymbolIndex != -1){
                url = url.substring(0, andSymbolIndex);
            }
        }
        return url;
    }

    public static int getDPsFromPixels(Context context, int dpValue) {
        // Divides by screen density and rounds, so 30 at density 2.0 gives 15.
        return Math.round(dpValue / context.getResources().getDisplayMetrics().density);
    }


    public static float[] getAspectRatioFromString(String aspectRatioString) {
        // Defaults to 121:63. "16:9" gives {16, 9}, any string that does not split into exactly
        // two parts keeps the default, and non-numeric parts throw.
        float[] x_y = {121, 63};
        if(aspectRatioString != null && !aspectRatioString.isEmpty()){
            String[] splitXY = aspectRatioString.split(":");
            if(splitXY.length == 2){
                x_y[0] = Float.parseFloat(splitXY[0]);
                x_y[1] = Float.parseFloat(splitXY[1]);
            }
        }
        return x_y;
    }

    public static String formatWebViewText(String text) {
        // The text is inserted without escaping, so any markup in it is rendered inside the styled
        // paragraph.
        String htmlText = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><meta charset=\"UTF-8\"><head>" +
                "    <style>" +
                "    @font-face {" +
                "            font-family: MyFont;" +
                "            src: url(\"file:///android_asset/fonts/avenir_roman.otf\")" +
                "    }" +
                "    body{" +
                "            background-color:#AARRGGBB;" +
                "            margin: 0px;" +
                "            padding:0px;" +
                "            font-family: MyFont;" +
                "            text-align: justify;" +
                "            color:#ffffff;" +
                "            font-size: 13;" +
                "    }" +
                "    p {" +
                "            word-wrap: break-word;" +
                "    }" +
                "    a {" +
                "            color:yellow; " +
                "    }" +
                "    </style></head><body>" +
                "    <p>" +
                text +
                "    </p></body></html>";
        return htmlText;
    }
}
