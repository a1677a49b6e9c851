/*
 * Loads font files into Typefaces and downloads fonts into the app's external Downloads folder.
 * requestDownload reads a font from that folder and falls back to the bundled "font/" asset. It
 * applies the result to a TextView, or parks it in the shared static field when no view is given.
 * DownloadFileFromURL fetches one font per task. The task whose index equals the total then moves
 * the launching Activity on to HomeActivity.
 */
package com.jalrotec.tac.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.TextView;

import com.jalrotec.tac.api.network.UrlWrapper;
import com.jalrotec.tac.home.HomeActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

public class FontUtils {
    /**
     * Holds the last font loaded by requestDownload without a TextView; later loads overwrite it.
     */
    public static Typeface resultedTypeFace;

    /**
     * A null filename leaves tf null, so neither the asset fallback nor any typeface change
     * happens.
     */
    public static void requestDownload(String fontFilename, TextView textView, Context context) {
        Typeface tf = null;
        try {
            if (fontFilename != null) {
                File fontFile = new File(FontUtils.getFontPath(context, fontFilename));
                Log.d("FontUtils", "requestDownload: " + fontFile.getAbsolutePath());
                tf = Typeface.createFromFile(fontFile);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            try {
                // Reached only when loading from the downloaded file throws, for example when the
                // file is absent.
                tf = Typeface.createFromAsset(context.getAssets(), "font/" + fontFilename);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (tf != null) {
                if (textView != null)
                    textView.setTypeface(tf);
                else
                    resultedTypeFace = tf;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static String getFontPath(Context context, String fontFilename) {
        // Both downloads and reads resolve paths here, so saved fonts are found by the same
        // filename.
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + fontFilename;
    }

    /**
     * Each execution downloads one font; params are the source URL at index 0 and the target
     * filename at index 1.
     */
    public static class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private WeakReference<Activity> weakReference;
        private int totalFonts;
        /**
         * Position of this font in the batch; it is compared to totalFonts to detect the final
         * download.
         */
        private int currentDownloadingFont;

        public DownloadFileFromURL(Activity context, int totalFonts, int currentDownloadingFont) {
            this.weakReference = new WeakReference<>(context);
            this.totalFonts = totalFonts;
            this.currentDownloadingFont = currentDownloadingFont;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(UrlWrapper.local(f_url[0]));

                URLConnection conection = url.openConnection();
                conection.connect();

                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Bytes are first written to a shared file named "temp" and then copied to the
                // final name, so concurrent tasks would share that one temp file.
                File temp = new File(FontUtils.getFontPath(weakReference.get(), "temp"));
                OutputStream output1 = new FileOutputStream(temp);
                byte data[] = new byte[1024];

                while((count = input.read(data)) != -1) {
                    output1.write(data, 0, count);
                }

                InputStream in = new FileInputStream(temp);

                // The final copy uses try-with-resources and closes the temp input in finally,
                // even if the write fails.
                try(OutputStream out = new FileOutputStream(new File(FontUtils.getFontPath(weakReference.get(), f_url[1])))) {
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }

                output1.flush();
                output1.close();
                input.close();

                temp.delete();

            } catch (Exception e) {
                e.printStackTrace();
                // Log.e throws on a null message, and an exception's message can be null, so it
                // goes through String.valueOf.
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }

            // Always returns null; completion is signalled only through onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // Only the task whose index equals the total navigates; with tasks numbered from 1 to
            // N, that is the one given N.
            if (totalFonts == currentDownloadingFont) {
                // The Activity may already be collected, making get() return null; then nothing is started.
                Activity activity = weakReference.get();
                if (activity == null) {
                    return;
                }
                Intent splashIntent = new Intent(activity, HomeActivity.class);
                // Copies the current Activity's extras into the HomeActivity intent so launch data
                // carries over.
                splashIntent.putExtras(activity.getIntent());
                activity.startActivity(splashIntent);
                activity.finish();
            }
        }

    }
}
