/*
 * Shows one chat group's messages and sends new ones over the application-wide socket.io
 * connection. Messages are never drawn straight from the socket: socket events and send acks
 * insert or delete rows through ChatViewModel, and the Room LiveData observer in onViewCreated
 * then refills chatList and redraws the adapter. onCreateView connects the socket, onViewCreated
 * registers this group's "group_" and "delete_" listeners, and onDestroy disconnects and removes
 * them. Image and file picks come back through onActivityResultListener, may pass through
 * compression and cropping, and end in sendImageOrFile, which emits "send_message" like a text
 * message.
 */
package com.jalrotec.tac.plugin.chat.ui.chatScreen

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jalrotec.tac.app.AppCore
import com.jalrotec.tac.app.CoreApplication
import com.jalrotec.tac.databinding.FragmentChatBinding
import com.jalrotec.tac.plugin.TACPluginFragment
import com.jalrotec.tac.plugin.chat.ChatHelper
import com.jalrotec.tac.plugin.chat.ui.cropImage.CropImageActivity
import com.jalrotec.tac.plugin.chat.ui.profile.DialogViewProfile
import com.jalrotec.tac.plugin.chat.ui.profile.ProfileFragment
import com.jalrotec.tac.plugin.chat.ui.showAttachment.WebViewActivity
import com.jalrotec.tac.plugin.chat.ui.showImage.DialogFullScreenImage
import com.jalrotec.tac.roomDb.entity.Contacts
import com.jalrotec.tac.roomDb.entity.Message
import com.jalrotec.tac.utils.AsyncCompressImage
import com.jalrotec.tac.utils.CommonUtils
import com.jalrotec.tac.utils.Coroutines
import com.jalrotec.tac.utils.FileSelectionUtils
import com.jalrotec.tac.utils.ImageCompressionResult
import com.jalrotec.tac.utils.KeyboardUtils
import com.jalrotec.tac.utils.PermissionChecker
import io.socket.client.Ack
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.io.File
import java.io.FileInputStream
import java.io.Serializable
import java.nio.file.Files
import org.json.JSONObject

class ChatFragment : TACPluginFragment(), ChatPresenter {
    /**
     * Created in onCreateView; onViewCreated and every callback below assume it is already set,
     * which is why it is lateinit.
     */
    lateinit var chatViewModel: ChatViewModel
    lateinit var binding: FragmentChatBinding
    /**
     * Set only by newInstance. groupId is used inside socket event names such as "group_42" and is
     * turned into an Int with toInt when leaving the group.
     */
    var groupId: String? = null
    var groupType: String? = null
    /**
     * Set to true when a deletion arrives from the socket or from this user's own delete ack;
     * while true, the message observer does not jump to the last item.
     */
    var isMessageDelete = false
    /**
     * True only when the list is idle and cannot scroll any further down, as computed in the
     * scroll listener.
     */
    private var isScrolledToBottom = false
    lateinit var socket: Socket
    private var userName: String? = null

    /**
     * This same list instance is handed to ChatAdapter, so the observer must clear and refill it
     * in place; assigning a new list would leave the adapter drawing the old one.
     */
    private val chatList = mutableListOf<Message>()
    private val onConnect = Emitter.Listener { Log.d("chat", "onContactClick: connect") }
    private val onDisconnect = Emitter.Listener { Log.d("chat", "onContactClick: disconnect") }

    companion object {
        /**
         * Assigns the properties directly on the new instance; nothing else in the fragment sets
         * groupId or groupType, so they must be supplied here.
         */
        fun newInstance(
            pluginHashMap: HashMap<String, Any>?,
            menuId: Int?,
            groupId: String,
            groupType: String,
        ): ChatFragment {
            val chatFragment = ChatFragment()
            chatFragment.tacParams = pluginHashMap
            chatFragment.menuId = menuId
            chatFragment.groupId = groupId
            chatFragment.groupType = groupType
            return chatFragment
        }

        val TAG: String = ChatFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentChatBinding.inflate(inflater, container, false)
        binding.chatPresenter = this
        // The provider uses this fragment's own viewModelStore, so the ChatViewModel lives as long
        // as this fragment.
        chatViewModel = ViewModelProvider(
            viewModelStore, CommonUtils.getViewModelFactory()
        )[ChatViewModel::class.java]

        // The socket comes from CoreApplication and is shared with the rest of the app, so the
        // listeners added here sit beside any that other screens add.
        socket = CoreApplication.getInstance().socket


        socket.on("connect", onConnect)
        socket.on("disconnect", onDisconnect)

        // Runs on every view creation; the connect and disconnect listeners above only log.
        socket.connect()



        return binding.root
    }

    @SuppressLint("SetTextI18n", "SuspiciousIndentation")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The anonymous KeyboardUtils subclass is created for its side effect on constraintMain
        // and is not stored.
        object : KeyboardUtils(binding.constraintMain) {
            override fun onKeyboardVisibilityChanged(opened: Boolean) {
                super.onKeyboardVisibilityChanged(opened)
                // smooth scrolling to position -1 throws on an empty list
                if (opened && chatList.isNotEmpty()) binding.rvChat.smoothScrollToPosition(chatList.size - 1)
            }

        }


        binding.rvChat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Recomputed on every scroll state change, for example false while dragging even
                // at the bottom, true once settled at the end.
                isScrolledToBottom =
                    !recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE
            }
        })


        // Loads the current user's contact on an IO thread and assigns userName on the main
        // thread. A missing contact gives "null null", because string concatenation renders each
        // null part as "null". Until the load finishes, userName is null, and JSONObject.put with
        // a null value drops the "user_name" key from outgoing messages.
        Coroutines.ioThenMain({
            CoreApplication.getInstance().databaseRepository.getContactById(
                AppCore.getInstance().rewardUserId.toInt()
            )
        }, { userData: Contacts? ->
            this.userName = userData?.firstName + " " + userData?.lastName

        })

        // equals on a nullable String returns false for null, so a missing groupType hides the
        // leave button.
        if (groupType.equals("public", ignoreCase = true)) {
            parentActivity.topBarLeaveGroup.visibility = View.VISIBLE
        } else {
            parentActivity.topBarLeaveGroup.visibility = View.INVISIBLE
        }

        parentActivity.topBarLeaveGroup.setOnClickListener {
            val alertDialog: AlertDialog.Builder = AlertDialog.Builder(parentActivity)
            alertDialog.setMessage("Leave Group?")
            alertDialog.setPositiveButton("Leave") { dialog, which ->
                val jsonObject = JSONObject()
                jsonObject.put("group_type", groupType)
                jsonObject.put(
                    "app_id", AppCore.getInstance()!!.appSettings.appID
                )
                jsonObject.put(
                    "user_id", AppCore.getInstance()!!.rewardUserId
                )
                jsonObject.put("chat_group_id", groupId)
                // The ack runs on the socket's thread, so the local messages of the group are
                // deleted on an IO thread and the dialog is closed and the screen popped on the
                // main thread only after the server has answered.
                socket.emit("leave_group",jsonObject,Ack {
                    Coroutines.ioThenMain({
                        groupId?.let { it1 ->
                            CoreApplication.getInstance().databaseRepository.deleteMessageByGroupId(
                                it1.toInt())
                        }
                    }, {
                        dialog.dismiss()
                        parentActivity.onBackPressed()
                    })
                })
            }
            alertDialog.setNegativeButton("Cancel") { dialog, which ->
                dialog.dismiss()
            }
            val alert: AlertDialog = alertDialog.create()
            alert.show()
        }
        // A missing "imageSend" parameter becomes the string "null" and hides the add-image
        // button.
        if (tacParams?.get("imageSend").toString()
                .equals("true", ignoreCase = true)
        ) {
            binding.imgAddImage.visibility = View.VISIBLE
        } else {
            binding.imgAddImage.visibility = View.GONE
        }
        // Must run before the observer below is attached, because the observer calls
        // notifyDataSetChanged on binding.chatAdapter.
        initChatAdapter()
        // Color.parseColor throws IllegalArgumentException unless "bgColor" is a valid colour
        // string such as "#RRGGBB". A missing parameter becomes "null", and the backgrounds stay.
        runCatching {
            Color.parseColor(
                "${
                    tacParams?.get(
                        "bgColor"
                    )
                }"
            )
        }.getOrNull()?.let {
            binding.constraintBottom.setBackgroundColor(it)
            binding.rvChat.setBackgroundColor(it)
        }

        // With a null groupId no messages are loaded and no group listeners are registered.
        groupId?.let {
            chatViewModel.databaseRepository.getAllMessagesByGroupId(it)
                .observe(viewLifecycleOwner) { messageList ->
                    chatList.clear()
                    val chatHelper = ChatHelper { Message() }
                    // The cast requires the LiveData to deliver an ArrayList; the merged and
                    // sorted result replaces the whole list each time the table changes.
                    chatList.addAll(chatHelper.mergeAndSortMessages(messageList as ArrayList))
                    // A full refresh is needed because the list was cleared and rebuilt rather
                    // than edited item by item.
                    binding.chatAdapter?.notifyDataSetChanged()
                    if (!isMessageDelete) {
                        binding.rvChat.scrollToPosition(chatList.size - 1)
                    }
                }
            chatViewModel.updateReadCount(it, 0)
            // Each incoming message is marked read before insertion, since the group is on screen,
            // and the insert triggers the observer above to redraw. Parsing errors are caught and
            // logged, so a malformed payload is dropped without stopping later events.
            socket.on("group_$it") { args ->
                try {
                    Log.d(TAG, "groupId: ${args[0]}")
                    val json = JSONObject(args[0].toString())
                    Log.d(TAG, "groupId: $json")
                    val jsonMessage = Gson().fromJson(json.toString(), Message::class.java)
                    jsonMessage.readStatus = 1
                    chatViewModel.insertMessage(jsonMessage)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(TAG, "groupId: $args")
                }

            }
            socket.on("delete_$it") { args ->
                Log.d(TAG, "deleteId: ${args[0]}")
                val json = JSONObject(args[0].toString())
                // optInt yields 0 when "message_id" is absent or not numeric.
                val messageId = json.optInt("message_id")
                Log.d(TAG, "deleteId: $messageId")
                isMessageDelete = true
                chatViewModel.deleteMessage(messageId)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared on pause and set again on resume, so the flag reflects whether this screen is in
        // the foreground.
        CoreApplication.getInstance().isAnyChatScreenOpen = false

    }

    override fun onResume() {
        super.onResume()
        CoreApplication.getInstance().isAnyChatScreenOpen = true
    }

    private fun initChatAdapter() {
        // The adapter and its swipe handler refer to each other: the handler wraps the adapter,
        // and the adapter is given the handler back before the touch helper is attached to rvChat.
        val adapter = ChatAdapter(chatList, this, tacParams)
        val swipeHandler = ChatAdapter.SwipeHandler(adapter)
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        adapter.setSwipeHandler(swipeHandler)

        binding.chatAdapter = adapter

        itemTouchHelper.attachToRecyclerView(binding.rvChat)
    }

    override fun onPlusClick() {
        // The permission result arrives later through onPermissionResultListener, which opens the
        // selection dialog when permission is granted.
        FileSelectionUtils.askForPermission(parentActivity, true)
    }

    override fun onSendClick() {
        // Trimmed text is checked, so a message of only spaces sends nothing.
        if (binding.etSendMessage.text.trim().isNotEmpty()) {
            val jsonObject = JSONObject()
            jsonObject.put(
                "app_id", AppCore.getInstance()!!.appSettings.appID
            )
            jsonObject.put("chat_group_id", groupId)
            jsonObject.put(
                "user_id", AppCore.getInstance()!!.rewardUserId
            )
            jsonObject.put("message", binding.etSendMessage.text.trim().toString())
            jsonObject.put("message_type", "message")
            jsonObject.put("is_read", "0")
            jsonObject.put("group_type", groupType)
            jsonObject.put("user_name", userName)
            // The server's ack carries the stored message under "data"; it is inserted so the
            // observer shows it. The input is cleared only after the ack, on the UI thread, so the
            // text stays in the field when the ack fails to parse.
            socket.emit("send_message", jsonObject, Ack { args ->
                try {
                    Log.d(TAG, "onSendClick: ${args[0]}")
                    val json = JSONObject(args[0].toString())
                    Log.d(TAG, "onSendClick: $json")
                    val jsonMessage = Gson().fromJson(
                        json["data"].toString(), Message::class.java
                    )
                    jsonMessage.readStatus = 1
                    chatViewModel.insertMessage(jsonMessage)

                    parentActivity.runOnUiThread {
                        binding.etSendMessage.text = SpannableStringBuilder("")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(TAG, "onSendClick: $args")
                }

            })
        }
    }

    override fun onImageClick(imageUrl: String) {
        // fragmentManager is null while detached, in which case no dialog is shown.
        fragmentManager?.let { DialogFullScreenImage.show(imageUrl, it) }
    }

    override fun onAttachmentClick(attachmentUrl: String) {
        val intent = Intent(parentActivity, WebViewActivity::class.java)
        intent.putExtra("attachmentUrl", attachmentUrl)
        // menuId is passed under the key "menu id" as a nullable Serializable.
        intent.putExtra("menu id", menuId as Serializable?)
        startActivity(intent)
    }

    override fun onProfilePictureClick(userId: Int) {
        fragmentManager?.let { DialogViewProfile.show(userId, this, it) }
    }

    override fun onMessageLongClick(messageId: Int) {
        fragmentManager?.let { DialogDeleteMessage.show(messageId, this, it) }
    }

    override fun onDeleteClicked(messageId: Int) {
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(parentActivity)
        alertDialog.setMessage("Are you sure you want to delete the message?")
        // The delete is requested from the server first; the local row is removed and the dialog
        // closed only inside the ack.
        alertDialog.setPositiveButton("Yes") { dialog, which ->
            val jsonObject = JSONObject()
            jsonObject.put("message_id", messageId)
            jsonObject.put("group_id", groupId)
            Log.d(TAG, "onDeleteClicked: $messageId $groupId")
            socket.emit("delete_message", jsonObject, Ack { args ->
                try {
                    Log.d(TAG, "onDeleteClicked: ${args[0]}")
                    val json = JSONObject(args[0].toString())
                    // The id echoed back by the server is parsed and logged, while the local
                    // delete below uses the messageId argument.
                    val messageIdDelete = JSONObject(json["data"].toString()).optInt("message_id")
                    Log.d(TAG, "onDeleteClicked: $messageIdDelete")
                    isMessageDelete = true
                    chatViewModel.deleteMessage(messageId)
                    parentActivity.runOnUiThread {
                        dialog.dismiss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        }
        alertDialog.setNegativeButton("No") { dialog, which ->
            dialog.dismiss()
        }
        val alert: AlertDialog = alertDialog.create()
        alert.show()
    }

    override fun onViewProfileClick(groupUserId: Int) {
        addFragment(
            ProfileFragment.newInstance(
                tacParams, menuId, groupUserId, false
            ), "Profile", "Profile"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        CoreApplication.getInstance().isAnyChatScreenOpen = false
        socket.disconnect()
        // Removes the listeners this screen added: connect and disconnect, and those of its group,
        // so that the group's later messages are not marked read.
        socket.off("connect")
        socket.off("disconnect")
        socket.off("group_$groupId")
        socket.off("delete_$groupId")
    }

    override fun onPermissionResultListener(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray,
    ) {
        super.onPermissionResultListener(requestCode, permissions, grantResults)
        // Granted permissions open the image selection dialog; any denial is passed to
        // handlePermissionDenied with the requested permissions.
        if (PermissionChecker.onRequestPermissionsResult(
                requestCode, permissions, grantResults
            )
        ) FileSelectionUtils.imageSelectionOptionDialog(
            parentActivity, true
        )
        else PermissionChecker.handlePermissionDenied(parentActivity, permissions)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onActivityResultListener(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultListener(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancelled picker, are ignored for every request
        // code.
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {
                2000 -> {
                    // The path comes from FileSelectionUtils, is compressed, and the compressed
                    // file is then sent to CropImageActivity. That activity is started from
                    // parentActivity with request code 2003, whose branch below sends the cropped
                    // result.
                    val imagePath = FileSelectionUtils.captureImageFromCamera(parentActivity, true)
                    object : AsyncCompressImage(parentActivity, imagePath, object :
                        ImageCompressionResult {
                        override fun onImageCompressionReady(
                            imageUrl: String?, compressImageBitmap: Bitmap,
                        ) {
                            if (!imageUrl.isNullOrEmpty()) {

                                val intent = Intent(parentActivity, CropImageActivity::class.java)
                                intent.putExtra("image url", imageUrl)
                                parentActivity.startActivityForResult(
                                    intent, 2003
                                )
                            }

                        }
                    }) {}.execute()
                }

                2001 -> {
                    // A null data Intent becomes the string "null" through toString and is still
                    // handed to the compressor.
                    val imagePath =
                        data?.let {
                            FileSelectionUtils.getImagePathFromGallery(
                                parentActivity, it, false
                            )
                        }.toString()
                    object : AsyncCompressImage(parentActivity, imagePath, object :
                        ImageCompressionResult {
                        override fun onImageCompressionReady(
                            imageUrl: String?, compressImageBitmap: Bitmap,
                        ) {
                            if (!imageUrl.isNullOrEmpty()) {

                                val intent = Intent(parentActivity, CropImageActivity::class.java)
                                intent.putExtra("image url", imageUrl)
                                parentActivity.startActivityForResult(
                                    intent, 2003
                                )
                            }

                        }
                    }) {}.execute()
                }

                2002 -> {

                    // Picks whose MIME type contains "image" are compressed before sending; any
                    // other file is sent from its path without compression. In both cases the
                    // message goes out with type "attachment".
                    if (data != null && data.type?.contains("image") == true) {
                        // Handle an image file
                        val imagePath =
                            FileSelectionUtils.getImagePathFromGallery(
                                parentActivity, data, true
                            ).toString()

                        object : AsyncCompressImage(parentActivity, imagePath, object :
                            ImageCompressionResult {
                            override fun onImageCompressionReady(
                                imageUrl: String?,
                                compressImageBitmap: Bitmap,
                            ) {
                                if (!imageUrl.isNullOrEmpty()) {
                                    Log.d(TAG, "onImageCompressionReady: $imageUrl")
                                    sendImageOrFile(imageUrl, true)
                                }

                            }
                        }) {}.execute()

                    } else {
                        val imagePath =
                            data?.let {
                                FileSelectionUtils.getImagePathFromGallery(
                                    parentActivity, it, true
                                )
                            }
                        Log.d(TAG, "onImageCompressionReady: $imagePath")
                        sendImageOrFile(imagePath, true)
                    }
                }
                2003 -> {
                    // A missing "cropped image url" extra becomes the string "null". Cropped
                    // images are sent with message type "image".
                    val imagePath = data?.getStringExtra("cropped image url").toString()
                    Log.d(TAG, "onImageCompressionReady: $imagePath")
                    sendImageOrFile(imagePath, false)

                }
            }
        }


    }

    /**
     * Builds the same payload as a text send, but with the file's whole content read into memory
     * under "file" and its name under "fileName". With a null path those two keys are left out.
     * Unlike onSendClick, the acked message is inserted without setting readStatus.
     */
    private fun sendImageOrFile(path: String?, isAttachment: Boolean) {
        var fileInputStream: FileInputStream? = null
        val jsonObject = JSONObject()
        jsonObject.put("app_id", AppCore.getInstance()!!.appSettings.appID)
        jsonObject.put("chat_group_id", groupId)
        jsonObject.put("user_id", AppCore.getInstance()!!.rewardUserId)
        if (isAttachment) {
            jsonObject.put("message_type", "attachment")
        } else {
            jsonObject.put("message_type", "image")
        }
        jsonObject.put("is_read", "0")
        if (path != null) {
            val attachmentFile = File(path)
            Log.d(TAG, "sendImageOrFile: ${attachmentFile.name}")
            // Files and File.toPath need API 26, so older devices read the file through a
            // FileInputStream instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val byteArray = Files.readAllBytes(attachmentFile.toPath())
                jsonObject.put("file", byteArray)
            } else {
                fileInputStream = FileInputStream(attachmentFile)
                val byteArray = fileInputStream.readBytes()
                jsonObject.put("file", byteArray)
            }
            jsonObject.put("fileName", attachmentFile.name)
        }
        jsonObject.put("group_type", groupType)
        jsonObject.put("user_name", userName)

        socket.emit("send_message", jsonObject, Ack { args ->
            try {
                // The stream is opened only on the pre-26 branch and closed only when the ack
                // arrives; on newer devices it stays null and this call does nothing.
                fileInputStream?.close()
                Log.d(TAG, "onSendClick: ${args[0]}")
                val json = JSONObject(args[0].toString())
                Log.d(TAG, "onSendClick: $json")
                val jsonMessage = Gson().fromJson(
                    json["data"].toString(), Message::class.java
                )
                chatViewModel.insertMessage(jsonMessage)

            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "onSendClick: $args")
            }

        })
    }
}
