/*
 * Shows a chat conversation as a RecyclerView list of Message rows in three layouts: a timestamp
 * row when a message has no userId, a sender row when its userId matches the app's rewardUserId,
 * and a receiver row otherwise. Colours and the avatar flag come from the optional pluginData map
 * and are passed to the data-binding layouts as strings. The nested SwipeHandler, an
 * ItemTouchHelper callback, reacts to a leftward swipe on any sender or receiver row by widening
 * the right margin of every visible sender and receiver bubble at once. That margin is capped by
 * the shared timeWidth, which the first bound sender row measures. When the swipe ends, onSwiped
 * rebinds the whole list and the draw callbacks set the margins back to zero.
 */
package com.jalrotec.tac.plugin.chat.ui.chatScreen

import android.graphics.Canvas
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrotec.tac.R
import com.jalrotec.tac.app.AppCore
import com.jalrotec.tac.databinding.ItemChatReceiverBinding
import com.jalrotec.tac.databinding.ItemChatSenderBinding
import com.jalrotec.tac.databinding.ItemChatTimestampBinding
import com.jalrotec.tac.roomDb.entity.Message
import com.jalrotec.tac.utils.CommonUtils
import org.json.JSONArray
import kotlin.math.roundToInt

/**
 * Reads chatList by position in getItemViewType and onBindViewHolder; the presenter receives long
 * clicks and is handed to each sender and receiver binding.
 */
class ChatAdapter(
    private val chatList: List<Message>,
    private val presenter: ChatPresenter,
    private val pluginData: HashMap<String, Any>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Kept in the companion, so one value is shared by every ChatAdapter; once it is non-zero,
     * later sender binds skip the measurement.
     */
    companion object {
        // Width of a sender row's time label, measured once and used to limit the swipe distance
        var timeWidth = 0
    }

    /**
     * The codes returned by getItemViewType, which both onCreateViewHolder and onBindViewHolder
     * match on to choose the layout and the holder cast.
     */
    private object ViewTypes {
        const val sender = 1
        const val receiver = 2
        const val time = 3
    }

    /**
     * Stored by setSwipeHandler.
     */
    private var swipeHandler: SwipeHandler? = null

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewTypes.sender -> {
                val item = ItemChatSenderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SenderViewHolder(item)
            }

            ViewTypes.time -> {
                val item = ItemChatTimestampBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                TimeViewHolder(item)
            }

            ViewTypes.receiver -> {
                val item = ItemChatReceiverBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ReceiverViewHolder(item)
            }
            else -> {
                val item = ItemChatSenderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SenderViewHolder(item)
            }
        }
    }

    /**
     * A null userId marks a timestamp row; whichever check matches first decides the type.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            chatList[position].userId == null -> ViewTypes.time
            // Compares as text: userId 42 gives "42", which matches a rewardUserId of "42" but not
            // "042".
            AppCore.getInstance().rewardUserId == chatList[position].userId?.toString() -> ViewTypes.sender
            else -> ViewTypes.receiver
        }
    }

    override fun getItemCount() = chatList.size


    /**
     * The view type is worked out again from the same position, so each cast below matches the
     * holder that onCreateViewHolder built for it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val res = chatList[position]

        when (getItemViewType(position)) {
            ViewTypes.sender -> {
                holder as SenderViewHolder
                val backgroundColor =
                    ContextCompat.getColor(holder.binding.root.context, R.color.md_white_1000)
                // An alpha of 70 out of 255 leaves the attachment background about 27% opaque
                // white; receiver rows use 200, about 78%.
                val alphaColor = ColorUtils.setAlphaComponent(backgroundColor, 70)
                holder.binding.tvAttachment.setBackgroundColor(alphaColor)
                holder.binding.constraintMain.setOnClickListener {

                }
                // Returning true consumes the long press, so no click is delivered after it; the
                // presenter receives the message id.
                holder.binding.constraintMain.setOnLongClickListener {
                    presenter.onMessageLongClick(res.id)
                    true
                }
                holder.bind(res)
            }

            ViewTypes.receiver -> {
                holder as ReceiverViewHolder
                val backgroundColor =
                    ContextCompat.getColor(holder.binding.root.context, R.color.md_white_1000)
                // The receiver attachment background is more opaque than the sender one.
                val alphaColor = ColorUtils.setAlphaComponent(backgroundColor, 200)
                holder.binding.tvAttachment.setBackgroundColor(alphaColor)
                holder.bind(res)
            }

            ViewTypes.time -> {
                holder as TimeViewHolder
                holder.bind(res)
            }
        }
    }

    inner class TimeViewHolder(val binding: ItemChatTimestampBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Message) {
            // Kotlin's toString on a null receiver yields the text "null", so a missing map or key
            // reaches the layout as "null".
            binding.textColor = pluginData?.get("textColor").toString()
            binding.chatModel = item
            binding.executePendingBindings()
        }

    }

    inner class SenderViewHolder(val binding: ItemChatSenderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Message) {
            // Treats the message text as a URI so that its last path segment can be shown as a
            // file name; for "files/report.pdf" the name becomes "report.pdf".
            val uri = Uri.parse(item.message)
            binding.apply {
                // The label has zero width until layout has run, so the width is read in a posted
                // runnable; sender rows bound before that runnable runs each queue one, and the
                // last one to run sets the value.
                if (timeWidth == 0) {
                    tvTime.post {
                        timeWidth = tvTime.width
                    }
                }
                // Sender rows use the user bubble and text colours; receiver rows read the
                // recipient keys instead.
                textColor = pluginData?.get("textColor").toString()
                chatTextColor = pluginData?.get("textColorUser").toString()
                cardBackgroundColor = pluginData?.get("bubbleColorUser").toString()
                message = item
                chatPresenter = presenter
                // When the URI has no path segment, lastPathSegment is null and the name becomes
                // the text "null".
                fileName = uri?.lastPathSegment.toString()
                executePendingBindings()
            }
        }
    }

    inner class ReceiverViewHolder(val binding: ItemChatReceiverBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Message) {
            val uri = Uri.parse(item.message)
            binding.apply {
                // The value must be a JSONArray or absent; its first element is compared to "true"
                // ignoring case, so an absent value shows no avatar. Any other type makes the cast
                // throw, and an empty array makes get(0) throw.
                showAvatar =
                    (pluginData?.get("showAvatar") as JSONArray?)?.get(0).toString()
                        .equals("true", true)

                textColor = pluginData?.get("textColor").toString()
                chatTextColor = pluginData?.get("chatColorRecipient").toString()
                cardBackgroundColor = pluginData?.get("bubbleColorRecipient").toString()
                message = item
                chatPresenter = presenter
                fileName = uri?.lastPathSegment.toString()
                executePendingBindings()
            }
        }
    }

    /**
     * Only stores the handler; attaching it to the RecyclerView through an ItemTouchHelper is left
     * to the caller.
     */
    fun setSwipeHandler(swipeHandler: SwipeHandler) {
        this.swipeHandler = swipeHandler
    }

    /**
     * Takes the adapter so that onSwiped can rebind every row. Because the drawing works on every
     * visible row, one swipe moves all bubbles together.
     */
    open class SwipeHandler(private val adapter: ChatAdapter) :
        ItemTouchHelper.Callback() {
        /**
         * Each of these is set and cleared again within one onSwiped call, so getMovementFlags
         * sees a holder here only while that call is running.
         */
        private var senderSwipedViewHolder: SenderViewHolder? = null
        private var receiverSwipedViewHolder: ReceiverViewHolder? = null

        /**
         * Allows only a leftward swipe and no dragging, so onMove is never reached with a move to
         * make.
         */
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Timestamp rows and other holders fall through to 0 and cannot be swiped.
            return if (viewHolder is SenderViewHolder) {
                if (senderSwipedViewHolder != viewHolder) {
                    makeMovementFlags(
                        0,
                        ItemTouchHelper.LEFT
                    )
                } else {
                    0
                }
            } else if (viewHolder is ReceiverViewHolder) {
                if (receiverSwipedViewHolder != viewHolder) {
                    makeMovementFlags(
                        0,
                        ItemTouchHelper.LEFT
                    )
                } else {
                    0
                }
            } else {
                0
            }
        }

        /**
         * Returning false keeps rows from being reordered.
         */
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            return false
        }

        /**
         * A completed swipe removes nothing from the list; it only sets the bubble back and
         * rebinds.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            if (viewHolder is SenderViewHolder) {
                senderSwipedViewHolder = viewHolder
                // Undoes what ItemTouchHelper applied to the bubble view during the gesture.
                getDefaultUIUtil().clearView(senderSwipedViewHolder?.binding?.constraintMain)
                // Rebinds every row so that the swiped row is laid out again instead of staying
                // swiped off screen.
                adapter.notifyDataSetChanged()
                senderSwipedViewHolder = null
            } else if (viewHolder is ReceiverViewHolder) {
                receiverSwipedViewHolder = viewHolder
                getDefaultUIUtil().clearView(receiverSwipedViewHolder?.binding?.constraintMain)
                adapter.notifyDataSetChanged()
                receiverSwipedViewHolder = null
            }
        }

        /**
         * Runs on every frame of the gesture. While the finger moves left within timeWidth, each
         * visible sender and receiver row gets a right margin that follows a third of the drag.
         * Example: timeWidth 120 and dX -90 pass round(30) to CommonUtils.dpToPx for the margin,
         * and the sender bubble also moves by dX/8, which is -11.25. At dX -150 the range check
         * fails and the margins stay as they were.
         */
        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            // Only a leftward drag with the finger still down changes the margins; every other
            // frame goes to the reset branch.
            if (dX < 0 && isCurrentlyActive) {
                // Past the time label's width the rows stop moving, which keeps the slide no wider
                // than the label.
                if (-dX <= timeWidth) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisiblePosition = manager.findFirstVisibleItemPosition()
                    val lastVisiblePosition = manager.findLastVisibleItemPosition()
                    // Walks the visible positions instead of using only the swiped holder, so all
                    // time labels come into view together.
                    for (i in firstVisiblePosition..lastVisiblePosition) {
                        // A position without a laid-out holder returns null and matches neither
                        // case, so it is skipped.
                        when (val holder = recyclerView.findViewHolderForLayoutPosition(i)) {
                            is SenderViewHolder -> {
                                // New params are built on each frame, replacing the bubble's
                                // current layout params, so only the size and margins given here
                                // are kept.
                                val params = ConstraintLayout.LayoutParams(
                                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                                )
                                // Only the end margin grows; the other sides stay at zero.
                                params.setMargins(
                                    0,
                                    0,
                                    CommonUtils.dpToPx(
                                        holder.binding.constraintMain.context,
                                        (-dX / 3).roundToInt()
                                    ),
                                    0
                                )
                                holder.binding.constraintMain.layoutParams = params
                                // The sender bubble is also moved left by an eighth of the drag,
                                // on top of the margin change.
                                getDefaultUIUtil().onDraw(
                                    c,
                                    recyclerView,
                                    holder.binding.constraintMain,
                                    dX / 8,
                                    dY,
                                    actionState,
                                    isCurrentlyActive
                                )
                            }

                            is ReceiverViewHolder -> {
                                val params = ConstraintLayout.LayoutParams(
                                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                                )
                                params.setMargins(
                                    0,
                                    0,
                                    CommonUtils.dpToPx(
                                        holder.binding.constraintMain.context,
                                        (-dX / 3).roundToInt()
                                    ),
                                    0
                                )
                                holder.binding.constraintMain.layoutParams = params

                                // Receiver bubbles are not moved by a translation; only the margin
                                // shifts them.
                                getDefaultUIUtil().onDraw(
                                    c,
                                    recyclerView,
                                    holder.binding.constraintMain,
                                    0f,
                                    dY,
                                    actionState,
                                    isCurrentlyActive
                                )
                            }
                        }

                    }
                }

            } else {
                // Also runs on frames with the finger up, such as ItemTouchHelper's return
                // animation, so each frame sets every visible bubble's margins back to zero.
                val manager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisiblePosition = manager.findFirstVisibleItemPosition()
                val lastVisiblePosition = manager.findLastVisibleItemPosition()
                for (i in firstVisiblePosition..lastVisiblePosition) {
                    when (val holder = recyclerView.findViewHolderForLayoutPosition(i)) {
                        is SenderViewHolder -> {
                            val params = ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.MATCH_PARENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                            )
                            params.setMargins(
                                0,
                                0,
                                0,
                                0
                            )
                            holder.binding.constraintMain.layoutParams = params
                            getDefaultUIUtil().onDraw(
                                c,
                                recyclerView,
                                holder.binding.constraintMain,
                                0f,
                                dY,
                                actionState,
                                isCurrentlyActive
                            )
                        }

                        is ReceiverViewHolder -> {
                            val params = ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.MATCH_PARENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                            )
                            params.setMargins(
                                0,
                                0,
                                0,
                                0
                            )
                            holder.binding.constraintMain.layoutParams = params
                            getDefaultUIUtil().onDrawOver(
                                c,
                                recyclerView,
                                holder.binding.constraintMain,
                                0f,
                                dY,
                                actionState,
                                isCurrentlyActive
                            )
                        }
                    }

                }
            }
        }

        /**
         * Repeats the margin logic of onChildDraw in ItemTouchHelper's draw-over pass, so both
         * passes set the same margins on each frame; here every bubble goes through onDrawOver.
         */
        override fun onChildDrawOver(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            // Uses the same conditions and timeWidth limit as onChildDraw, so both passes agree on
            // when the rows move.
            if (dX < 0 && isCurrentlyActive) {
                if (-dX <= timeWidth) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisiblePosition = manager.findFirstVisibleItemPosition()
                    val lastVisiblePosition = manager.findLastVisibleItemPosition()
                    for (i in firstVisiblePosition..lastVisiblePosition) {
                        when (val holder = recyclerView.findViewHolderForLayoutPosition(i)) {
                            is SenderViewHolder -> {
                                val params = ConstraintLayout.LayoutParams(
                                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                                )
                                params.setMargins(
                                    0,
                                    0,
                                    CommonUtils.dpToPx(
                                        holder.binding.constraintMain.context,
                                        (-dX / 3).roundToInt()
                                    ),
                                    0
                                )
                                holder.binding.constraintMain.layoutParams = params
                                getDefaultUIUtil().onDrawOver(
                                    c,
                                    recyclerView,
                                    holder.binding.constraintMain,
                                    dX / 8,
                                    dY,
                                    actionState,
                                    isCurrentlyActive
                                )
                            }

                            is ReceiverViewHolder -> {
                                val params = ConstraintLayout.LayoutParams(
                                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                                )
                                params.setMargins(
                                    0,
                                    0,
                                    CommonUtils.dpToPx(
                                        holder.binding.constraintMain.context,
                                        (-dX / 3).roundToInt()
                                    ),
                                    0
                                )
                                holder.binding.constraintMain.layoutParams = params

                                getDefaultUIUtil().onDrawOver(
                                    c,
                                    recyclerView,
                                    holder.binding.constraintMain,
                                    0f,
                                    dY,
                                    actionState,
                                    isCurrentlyActive
                                )
                            }
                        }

                    }
                }

            } else {
                // Sets the margins back to zero for every visible sender and receiver row, as the
                // reset branch of onChildDraw does.
                val manager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisiblePosition = manager.findFirstVisibleItemPosition()
                val lastVisiblePosition = manager.findLastVisibleItemPosition()
                for (i in firstVisiblePosition..lastVisiblePosition) {
                    when (val holder = recyclerView.findViewHolderForLayoutPosition(i)) {
                        is SenderViewHolder -> {
                            val params = ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.MATCH_PARENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                            )
                            params.setMargins(
                                0,
                                0,
                                0,
                                0
                            )
                            holder.binding.constraintMain.layoutParams = params
                            getDefaultUIUtil().onDrawOver(
                                c,
                                recyclerView,
                                holder.binding.constraintMain,
                                0f,
                                dY,
                                actionState,
                                isCurrentlyActive
                            )
                        }

                        is ReceiverViewHolder -> {
                            val params = ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.MATCH_PARENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                            )
                            params.setMargins(
                                0,
                                0,
                                0,
                                0
                            )
                            holder.binding.constraintMain.layoutParams = params
                            getDefaultUIUtil().onDrawOver(
                                c,
                                recyclerView,
                                holder.binding.constraintMain,
                                0f,
                                dY,
                                actionState,
                                isCurrentlyActive
                            )
                        }
                    }

                }
            }
        }

        /**
         * Passes the bubble view rather than the whole row to the default selection handling.
         */
        override fun onSelectedChanged(
            viewHolder: RecyclerView.ViewHolder?,
            actionState: Int
        ) {
            // The holder is null when the gesture ends; that call is ignored.
            viewHolder?.let {
                if (viewHolder is SenderViewHolder) {
                    getDefaultUIUtil().onSelected(viewHolder.binding.constraintMain)
                } else if (viewHolder is ReceiverViewHolder) {
                    getDefaultUIUtil().onSelected(viewHolder.binding.constraintMain)
                }
            }
        }
    }
}
