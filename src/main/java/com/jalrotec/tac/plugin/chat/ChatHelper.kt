/*
 * Splits a message list into time sections and puts a header item before each one. The factory
 * builds each header, which is stamped with the time of its section's first message. A section
 * takes consecutive messages until one falls outside includedIn4Hours of that first message. The
 * input list is emptied as it is consumed, and messages keep their input order.
 */
package com.jalrotec.tac.plugin.chat

import com.jalrotec.tac.roomDb.entity.Message

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Each factory call must return a new instance, since every header gets its own createdAt.
 */
class ChatHelper<T : Message>(
        var factory: () -> T
) {

    /**
     * Example: messages at 0h, 1h and 5h give [header, 0h, 1h, header, 5h].
     */
    fun mergeAndSortMessages(allChatList: ArrayList<T>): List<T> {
        val resultMessages = ArrayList<T>()
        while (allChatList.isNotEmpty()) {
            val firstMessage = allChatList.first()
            val sectionMessages = ArrayList<T>()
            val msgsToRemove = ArrayList<T>()
            var dayheader = false
            for (message in allChatList) {
                // each section starts with a header item carrying the time of its first message
                if (!dayheader) {
                    dayheader = true
                    val messageHeader = factory()
                    messageHeader.createdAt = message.createdAt
                    sectionMessages.add(messageHeader)
                }

                // The section stops at the first message outside the window; any later message
                // that would fit starts a new section.
                if (message === firstMessage || includedIn4Hours(message.createdAt, firstMessage.createdAt)) {
                    sectionMessages.add(message)
                } else
                    break
            }

            resultMessages.addAll(sectionMessages)
            allChatList.removeAll(msgsToRemove)
            // Removing the section's messages lets the while loop advance to the next section.
            allChatList.removeAll(resultMessages)
        }
        return resultMessages
    }


    /**
     * Example: 3h30m later gives 0 days and 3 hours, so true. Exactly 4h later gives 4 hours, so
     * false. 25h later gives 1 day, so false. Earlier times under a day give a non-positive hour
     * count, so true. Unparseable input returns false.
     */
    private fun includedIn4Hours(date: String, compareDate: String): Boolean {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val date1: Date = sdf.parse(date)
            val date2: Date = sdf.parse(compareDate)
            val different: Long = date1.time - date2.time
            val secondsInMilli: Long = 1000
            val minutesInMilli = secondsInMilli * 60
            val hoursInMilli = minutesInMilli * 60
            val daysInMilli = hoursInMilli * 24

            val elapsedDays = different / daysInMilli
            val elapsedHours = different % daysInMilli / hoursInMilli

            return (elapsedHours < 4 && elapsedDays == 0L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
