/*
 * Turns chat data into view content for data binding. It loads images through Picasso with avatar
 * or photo fallbacks, applies hex color strings, and builds message previews and display names. It
 * renders UTC timestamps as relative or absolute times. For a link, a WebView either passes image
 * files to an ImageView or opens other files through the Google Docs viewer. Each adapter is a
 * separate top-level function run by generated binding code when its layout attributes change, and
 * they share no state; color and time parse errors are caught and printed, leaving the view as it
 * was.
 */
package com.jalrotec.tac.plugin.chat

import android.graphics.Color
import android.os.Build
import android.text.format.DateUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

import com.squareup.picasso.Picasso
import com.jalrotec.tac.R
import com.jalrotec.tac.app.AppCore
import com.jalrotec.tac.utils.CommonUtils

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * With requireAll false either attribute may be absent; an absent isAvatar arrives as false, so
 * the photo placeholder is used.
 */
@BindingAdapter(value = ["imageUrl", "isAvatar"], requireAll = false)
fun loadImage(view: ImageView, imageUrl: String?, isAvatar: Boolean = false) {
    // A null or empty URL sets the local drawable directly and starts no Picasso request.
    if (imageUrl.isNullOrEmpty()) {
        view.setImageDrawable(
                if (isAvatar) {
                    ContextCompat.getDrawable(view.context, R.drawable.user)
                } else {
                    ContextCompat.getDrawable(view.context, R.drawable.ic_chat_photo_placeholder)
                }
        )
    } else {

        // The same drawable serves as placeholder while loading and as error image, so a failed
        // download still shows the fallback.
        Picasso.get()
                .load(imageUrl)
                .placeholder(if (isAvatar) {
                    ContextCompat.getDrawable(view.context, R.drawable.user)!!
                } else {
                    ContextCompat.getDrawable(view.context, R.drawable.ic_chat_photo_placeholder)!!
                })
                .error(if (isAvatar) {
                    ContextCompat.getDrawable(view.context, R.drawable.user)!!
                } else {
                    ContextCompat.getDrawable(view.context, R.drawable.ic_chat_photo_placeholder)!!
                })
                .into(view)
    }
}

@BindingAdapter("customTextColor")
fun setCustomTextColor(view: TextView, customTextColor: String?) {
    // Null keeps the current color; Color.parseColor throws for strings it cannot read, such as a
    // name without "#", and the catch leaves the color unchanged.
    if (customTextColor != null) {
        try {
            view.setTextColor(Color.parseColor(customTextColor))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

@BindingAdapter("cardBackground")
fun setCardBackground(view: CardView, backgroundColor: String?) {
    // Same handling as customTextColor: null or unreadable strings keep the current card color.
    if (backgroundColor != null) {
        try {
            view.setCardBackgroundColor(Color.parseColor(backgroundColor))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Builds a one-line preview: an optional sender prefix followed by either an icon with "Image" or
 * "Attachment", or the message text itself.
 */
@BindingAdapter(value = ["lastMessageUserId", "name", "message", "messageType"], requireAll = true)
fun setLastMessage(view: TextView, lastMessageUserId: String?, name: String?, message: String?, messageType: String?) {
    val builder = StringBuilder()
    // The prefix appears only when name has non-blank text; if the sender id equals AppCore's
    // rewardUserId it reads "You: " instead of the name. For example, name "Ann" from another user
    // with message "hi" gives "Ann: hi".
    if (name?.trim().isNullOrEmpty().not()) {
        if (lastMessageUserId == AppCore.getInstance().rewardUserId) {
            builder.append("You: ")
        } else {
            builder.append("$name: ")
        }
    }

    // A messageType that is none of the three constants, or a blank text message, adds nothing
    // beyond the prefix.
    if (messageType == ChatConstants.messageTypeImage) {
        builder.append("%s %s".format("\uD83D\uDCF7", "Image"))
    } else if (messageType == ChatConstants.messageTypeAttachment) {
        builder.append("%s %s".format("\uD83D\uDCCE", "Attachment"))
    } else if (messageType == ChatConstants.messageTypeMessage) {
        if (message?.trim().isNullOrEmpty().not()) {
            builder.append(message)
        }
    }

    // Assigned even when empty, so any earlier text is replaced.
    view.text = builder
}

@BindingAdapter("attachmentName")
fun setAttachmentFileName(view: TextView, fileName: String?) {
    val builder = StringBuilder()
    // A null or blank file name leaves the view with empty text.
    if (fileName?.trim().isNullOrEmpty().not()) {
        builder.append("%s %s".format("\uD83D\uDCCE", fileName))
    }
    view.text = builder
}

/**
 * Examples: ("Jo", "Lee", "CEO") gives "Jo Lee, CEO"; (null, null, "CEO") gives "CEO"; ("Jo",
 * null, null) gives "Jo " with a trailing space.
 */
@BindingAdapter(value = ["firstName", "lastName", "title"], requireAll = true)
fun setDisplayName(view: TextView, firstName: String?, lastName: String?, title: String?) {
    val builder = StringBuilder()
    if (!firstName.isNullOrEmpty()) {
        builder.append("$firstName ")
    }
    if (!lastName.isNullOrEmpty()) {
        builder.append(lastName)
    }
    // With no first or last name the title is shown alone, which avoids a leading ", ".
    if (firstName.isNullOrEmpty() && lastName.isNullOrEmpty()) {
        if (!title.isNullOrEmpty()) {
            builder.append(title)
            view.text = builder
            return
        }
    }
    if (!title.isNullOrEmpty()) {
        builder.append(", $title")
    }
    view.text = builder
}


@BindingAdapter("time")
fun setTime(view: TextView, time: String?) {
    if (!time.isNullOrEmpty()) {
        // The 'Z' is a literal in this pattern, so the zone must be set to UTC explicitly or the
        // time would be read as device-local.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        try {
            // Checks run from narrowest to widest, and the first match wins. Today shows "h:mm a",
            // yesterday shows "Yesterday", and the current week shows the short weekday. The
            // current year shows "d MMM", and anything older shows "dd-MM-yyyy". The yesterday,
            // week and year boundaries are decided by CommonUtils.
            sdf.parse(time)?.let { date ->
                if (DateUtils.isToday(date.time)) {
                    view.text = SimpleDateFormat("h:mm a", Locale.getDefault()).format(date)
                } else if (CommonUtils.isYesterday(date)) {
                    view.text = "Yesterday"
                } else if (CommonUtils.isInCurrentWeek(date)) {
                    view.text = SimpleDateFormat("EEE", Locale.getDefault()).format(date)
                } else if (CommonUtils.isInCurrentYear(date)) {
                    view.text = SimpleDateFormat("d MMM", Locale.getDefault()).format(date)
                } else {
                    view.text = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}


/**
 * All attributes are optional. The link string picks between showing an image in imageView and
 * loading a document into the WebView, and progressBar is shown only while the WebView loads.
 */
@BindingAdapter(value = ["setWebViewText", "progressBarLayout", "imageView", "backgroundColor"], requireAll = false)
fun setWebViewText(view: WebView, string: String?, progressBar: View?, imageView: ImageView? = null
                   , backgroundColor: Int?) {
    backgroundColor?.let {
        view.setBackgroundColor(backgroundColor)
    }

    // JavaScript is enabled before the null check, so it is turned on even when no link is bound.
    view.settings.javaScriptEnabled = true
    if (string == null) return
    // The extension test is case-sensitive and looks at the end of the whole string, so "a.PNG" or
    // "a.png?x=1" goes to the viewer branch.
    if (string.endsWith(".jpg") || string.endsWith(".jpeg") || string.endsWith(".png") || string.endsWith(".webp") || string.endsWith(".gif")) {
        progressBar?.visibility = View.GONE
        view.visibility = View.GONE
        imageView?.visibility = View.VISIBLE
        imageView?.apply {
            // Called without isAvatar, so the photo placeholder is used.
            loadImage(this, string)
        }
    } else {
        try {
            view.visibility = View.VISIBLE
            imageView?.visibility = View.GONE
            progressBar?.visibility = View.VISIBLE
            view.settings.pluginState = WebSettings.PluginState.ON
            view.settings.domStorageEnabled = true
            view.settings.databaseEnabled = true
            view.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // At full progress the client runs a script that removes the first element
                    // with role "toolbar" from the loaded page and then hides the progress bar.
                    if (newProgress == 100) {
                        try {
                            val removeToolbarJS =
                                    "javascript:(function() {document.querySelector('[role=\"toolbar\"]').remove();})()".replace("\n", "")
                            // evaluateJavascript exists only from KitKat on; older releases run
                            // the same javascript: URL through loadUrl.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                view?.evaluateJavascript(removeToolbarJS, null)
                            } else {
                                view?.loadUrl(removeToolbarJS)
                            }
                            progressBar?.visibility = View.GONE
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // The link is URL-encoded as a query value so its own "?" and "&" stay inside the
            // viewer's url parameter.
            view.loadUrl("https://docs.google.com/viewer?url=" + URLEncoder.encode(string, "UTF-8"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}


@BindingAdapter(value = ["setMessageTime"], requireAll = false)
fun setMessageTime(view: TextView, string: String?) {
    if (!string.isNullOrEmpty()) {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        try {
            val date = sdf.parse(string)
            if (DateUtils.isToday(date.time)) {

                // Today's times read like "Today, 3:05 PM"; older ones use the full weekday, day,
                // month, year and time pattern.
                view.text = "Today, %s".format(SimpleDateFormat("h:mm a", Locale.getDefault()).format(date))
            } else {
                view.text = SimpleDateFormat("E, dd MMM, yyyy h:mm a", Locale.getDefault()).format(date)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}

@BindingAdapter("messageTime")
fun setMessageTimeForEachMessage(view: TextView, string: String?) {
    if (!string.isNullOrEmpty()) {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        // An unparseable timestamp leaves the text unchanged.
        try {
            sdf.parse(string).run {
                // "hh" pads the hour, so nine o'clock shows as "09:05 AM", unlike the "h:mm a"
                // used by the other time adapters.
                view.text = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

@BindingAdapter("message")
fun showMessage(view: TextView, message: String?) {
    // Null or empty input leaves the previous text in place rather than clearing it.
    if (!message.isNullOrEmpty()) {
        view.text = "%s".format(message)
    }
}
