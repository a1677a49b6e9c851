package com.jalrotec.tac.utils

import android.app.Activity
import android.content.Context
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.jalrotec.tac.ViewModelFactory
import com.jalrotec.tac.app.CoreApplication
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

class CommonUtils {
    companion object {

        fun getUTCDateTimeForSync(date: Date): String {
            // Hard-coded UTC with a fixed pattern, e.g. "2024-01-31 18:05:00", matching the format
            // the server sync expects.
            val cloudFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            cloudFormat.timeZone = TimeZone.getTimeZone("UTC")
            return cloudFormat.format(date)
        }

        fun getViewModelFactory(): ViewModelFactory = ViewModelFactory(CoreApplication.getInstance().databaseRepository, CoreApplication.getInstance().apiRepository)

        fun hideSoftKeyboard(context: Context) {
            if (context is Activity) {
                hideKeyboard(context)
            } else {
                val imm = context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Toggles the keyboard when no activity window is available.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            }
        }

        fun hideKeyboard(activity: Activity) {
            val imm: InputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            //Find the currently focused view, so we can grab the correct window token from it.
            var view: View? = activity.currentFocus
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                // A fresh unattached View has a null window token, in which case nothing gets
                // hidden.
                view = View(activity)
            }
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        fun hideKeyboardFrom(context: Context, view: View) {
            val imm: InputMethodManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * Get the app's private pictures directory on external storage. This is used for storing the photo taken from camera or chosen from gallery.
         */
        fun getPrivateAlbumStorageDir(context: Context): String {
            // Get the directory for the app's private pictures directory.
            var file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Profile Photo")

            // mkdirs returns false when the directory already exists, so the error is logged on
            // every call after the first.
            if (!file.mkdirs()) {
                Log.e("Directory", "Root Directory not created")
            }
            return file.absolutePath
        }

        /**
         * Comparing day-of-year together with the year handles the year boundary: on Jan 1,
         * "yesterday" is Dec 31 of the previous year.
         */
        fun isYesterday(date: Date): Boolean {

            val yesterday = Calendar.getInstance()
            yesterday.add(Calendar.DAY_OF_YEAR, -1)

            val calendar = Calendar.getInstance()
            calendar.time = date

            return yesterday.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR) && yesterday.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
        }

        /**
         * Week numbering follows the default locale, and near New Year a week can belong to the
         * other calendar year, so such dates can compare unequal.
         */
        fun isInCurrentWeek(date: Date): Boolean {

            val calendar = Calendar.getInstance()

            val currentWeek = calendar.get(Calendar.WEEK_OF_YEAR)
            val currentYear = calendar.get(Calendar.YEAR)

            calendar.time = date

            val pushWeek = calendar.get(Calendar.WEEK_OF_YEAR)
            val pushYear = calendar.get(Calendar.YEAR)

            return currentWeek == pushWeek && currentYear == pushYear
        }

        fun isInCurrentYear(date: Date): Boolean {

            val calendar = Calendar.getInstance()

            val currentYear = calendar.get(Calendar.YEAR)

            calendar.time = date

            val pushYear = calendar.get(Calendar.YEAR)

            return currentYear == pushYear
        }

        fun dpToPx(context: Context, dp: Int): Int {
            // Uses the logical density of the display's density bucket. For example,
            // density 2.0 means 10dp becomes 20px.
            val density = context.resources.displayMetrics.density
            return (dp * density).roundToInt()
        }


    }
}
