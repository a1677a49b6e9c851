/*
 * Binds one sent chat message to its row: message text, image or attachment label chosen by
 * message type, plus the time, card colour and two text colours. Setters each mark one bit in
 * mDirtyFlags, 0x1 for chatTextColor through 0x20 for fileName in setter order, and request a
 * rebind. executeBindings snapshots and clears the bits under the lock and updates only the views
 * whose mask matches. Full invalidation (0x40) rebinds everything and attaches the two click
 * listeners; clicks go to _internalCallbackOnClick, which calls the presenter with the message
 * text.
 */
package com.jalrotec.tac.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrotec.tac.BR;
import com.jalrotec.tac.R;
import com.jalrotec.tac.generated.callback.OnClickListener;

public class ItemChatSenderBindingImpl extends ItemChatSenderBinding implements com.jalrotec.tac.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // constraintMain is found by its id and stored at slot 7, the last of the eight slots
        // requested by the public constructor.
        sViewsWithIds.put(R.id.constraintMain, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;

    public ItemChatSenderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root ConstraintLayout, 1 to 6 are the bound views and 7 is constraintMain;
        // the private constructor casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemChatSenderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears each bound view's tag used by mapBindings; setRootTag then ties this binding to
        // the root view.
        this.cardView.setTag(null);
        this.imgMessage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvAttachment.setTag(null);
        this.tvMessage.setTag(null);
        this.tvSenderName.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        // Number 1 is the message image and 2 the attachment label, matching the cases in
        // _internalCallbackOnClick.
        mCallback1 = new OnClickListener(this, 1);
        // Full invalidation, so the first pass fills every view and attaches the listeners.
        invalidateAll();
    }

    /**
     * Bit 0x40 is in every mask of executeBindings, so it forces a full rebind and listener
     * attachment.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True until executeBindings zeroes the flags, and true again after any setter.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes BR ids to the typed setters, with casts that throw ClassCastException on a wrong
        // type. This row has no showAvatar, so that id falls through and returns false, as does
        // any other unknown id.
        boolean variableSet = true;
        if (BR.chatTextColor == variableId) {
            setChatTextColor((String) variable);
        }
        else if (BR.textColor == variableId) {
            setTextColor((String) variable);
        }
        else if (BR.cardBackgroundColor == variableId) {
            setCardBackgroundColor((String) variable);
        }
        else if (BR.chatPresenter == variableId) {
            setChatPresenter((com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatPresenter) variable);
        }
        else if (BR.message == variableId) {
            setMessage((com.jalrotec.tac.roomDb.entity.Message) variable);
        }
        else if (BR.fileName == variableId) {
            setFileName((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Same order in every setter: store the field, set the bit under the lock, notify observers,
     * then request a rebind.
     */
    public void setChatTextColor(@Nullable String ChatTextColor) {
        this.mChatTextColor = ChatTextColor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.chatTextColor);
        super.requestRebind();
    }
    public void setTextColor(@Nullable String TextColor) {
        this.mTextColor = TextColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.textColor);
        super.requestRebind();
    }
    public void setCardBackgroundColor(@Nullable String CardBackgroundColor) {
        this.mCardBackgroundColor = CardBackgroundColor;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.cardBackgroundColor);
        super.requestRebind();
    }
    /**
     * Bit 0x8 appears in no mask in executeBindings; the presenter is only read when a click
     * arrives.
     */
    public void setChatPresenter(@Nullable com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatPresenter ChatPresenter) {
        this.mChatPresenter = ChatPresenter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.chatPresenter);
        super.requestRebind();
    }
    /**
     * Bit 0x10, joined with 0x40 as mask 0x50, refreshes everything taken from the message.
     */
    public void setMessage(@Nullable com.jalrotec.tac.roomDb.entity.Message Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }
    /**
     * Bit 0x20 reaches only the attachment label, through mask 0x60.
     */
    public void setFileName(@Nullable String FileName) {
        this.mFileName = FileName;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.fileName);
        super.requestRebind();
    }

    /**
     * Always false, since no observable fields are registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the bits in one locked step, so a setter called mid-pass marks another
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies the variables once so this pass uses one consistent set of values.
        java.lang.String chatTextColor = mChatTextColor;
        java.lang.String textColor = mTextColor;
        java.lang.String cardBackgroundColor = mCardBackgroundColor;
        com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatPresenter chatPresenter = mChatPresenter;
        com.jalrotec.tac.roomDb.entity.Message message = mMessage;
        java.lang.String fileName = mFileName;
        java.lang.String messageMessage = null;
        int messageImageVisibility = 0;
        java.lang.String messageMessageType = null;
        boolean messageTypeImageJavaLangStringMessageTypeImpl = false;
        java.lang.String messageCreatedAt = null;
        boolean messageTypeAttachmentJavaLangStringMessageTypeImpl = false;
        int attachmentVisibility = 0;
        int agMessageVisibility = 0;
        boolean messageTypeMessageJavaLangStringMessageTypeImpl = false;

        // Reads type, time and text only. A null message leaves them null and all three type tests
        // false, hiding image, attachment and text. Example: type "message" sets only the text
        // flag.
        if ((dirtyFlags & 0x50L) != 0) {

            if (message != null) {
                // read message.messageType
                messageMessageType = message.getMessageType();
                // read message.created_at
                messageCreatedAt = message.getCreatedAt();
                // read message.message
                messageMessage = message.getMessage();
            }


            // message.messageType equals "image"
            messageTypeImageJavaLangStringMessageTypeImpl = TextUtils.equals(messageMessageType, "image");
            // message.messageType equals "attachment"
            messageTypeAttachmentJavaLangStringMessageTypeImpl = TextUtils.equals(messageMessageType, "attachment");
            // message.messageType equals "message"
            messageTypeMessageJavaLangStringMessageTypeImpl = TextUtils.equals(messageMessageType, "message");
        }
        if ((dirtyFlags & 0x50L) != 0) {
            if (messageTypeImageJavaLangStringMessageTypeImpl) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }
        if ((dirtyFlags & 0x50L) != 0) {
            if (messageTypeAttachmentJavaLangStringMessageTypeImpl) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
        }
        if ((dirtyFlags & 0x50L) != 0) {
            if (messageTypeMessageJavaLangStringMessageTypeImpl) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
        // 0 is VISIBLE and 8 is GONE. Example: type "attachment" gives 8, 0 and 8 for image,
        // attachment and text.
        if ((dirtyFlags & 0x50L) != 0) {
            messageImageVisibility = (messageTypeImageJavaLangStringMessageTypeImpl) ? (0) : (8);
            attachmentVisibility = (messageTypeAttachmentJavaLangStringMessageTypeImpl) ? (0) : (8);
            agMessageVisibility = (messageTypeMessageJavaLangStringMessageTypeImpl) ? (0) : (8);
        }

        // Card colour follows bit 0x4 or a full invalidation.
        if ((dirtyFlags & 0x44L) != 0) {

            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCardBackground(this.cardView, cardBackgroundColor);
        }
        // Listeners are fixed and read state at click time, so they are attached only on full
        // invalidation.
        if ((dirtyFlags & 0x40L) != 0) {

            this.imgMessage.setOnClickListener(mCallback1);
            this.tvAttachment.setOnClickListener(mCallback2);
        }
        // The same message text feeds both the image loader and showMessage; the visibilities pick
        // which view is seen.
        if ((dirtyFlags & 0x50L) != 0) {

            this.imgMessage.setVisibility(messageImageVisibility);
            com.jalrotec.tac.CommonBindingAdapterKt.loadImage(this.imgMessage, (android.graphics.drawable.Drawable) null, messageMessage, false);
            this.tvAttachment.setVisibility(attachmentVisibility);
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.showMessage(this.tvMessage, messageMessage);
            this.tvMessage.setVisibility(agMessageVisibility);
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setMessageTimeForEachMessage(this.tvTime, messageCreatedAt);
        }
        // Mask 0x60: fileName changed or full invalidation.
        if ((dirtyFlags & 0x60L) != 0) {

            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setAttachmentFileName(this.tvAttachment, fileName);
        }
        // chatTextColor colours the attachment label and message text.
        if ((dirtyFlags & 0x41L) != 0) {

            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCustomTextColor(this.tvAttachment, chatTextColor);
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCustomTextColor(this.tvMessage, chatTextColor);
        }
        // textColor colours the sender name and time; this pass binds only a colour to
        // tvSenderName, no text.
        if ((dirtyFlags & 0x42L) != 0) {

            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCustomTextColor(this.tvSenderName, textColor);
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCustomTextColor(this.tvTime, textColor);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // message != null
        boolean messageJavaLangObjectNull = false;
        // chatPresenter != null
        boolean chatPresenterJavaLangObjectNull = false;
        // message
        com.jalrotec.tac.roomDb.entity.Message message = mMessage;
        // chatPresenter
        com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatPresenter chatPresenter = mChatPresenter;



        // Dispatches on the listener number using the message and presenter read at click time;
        // any other number does nothing.
        switch(sourceId) {
            case 2: {
                // message != null
                boolean messageJavaLangObjectNull_1 = false;
                // message.message
                java.lang.String messageMessage_1 = null;
                // chatPresenter != null
                boolean chatPresenterJavaLangObjectNull_1 = false;
                // message != null
                messageJavaLangObjectNull_1 = (message) != (null);
                // chatPresenter != null
                chatPresenterJavaLangObjectNull_1 = (chatPresenter) != (null);
                // The attachment click needs both presenter and message, and passes the message
                // text, not fileName, to onAttachmentClick.
                if ((chatPresenterJavaLangObjectNull_1) && (messageJavaLangObjectNull_1)) {



                    if ((message) != (null)) {
                        // read message.message
                        messageMessage_1 = message.getMessage();
                    }
                    chatPresenter.onAttachmentClick(messageMessage_1);
                }
                break;
            }
            case 1: {
                // message.message
                java.lang.String messageMessage = null;
                // message != null
                messageJavaLangObjectNull = (message) != (null);
                // chatPresenter != null
                chatPresenterJavaLangObjectNull = (chatPresenter) != (null);
                // The image click needs both presenter and message, and passes the message text,
                // the same value loaded into imgMessage.
                if ((chatPresenterJavaLangObjectNull) && (messageJavaLangObjectNull)) {



                    if ((message) != (null)) {
                        // read message.message
                        messageMessage = message.getMessage();
                    }

                    chatPresenter.onImageClick(messageMessage);
                }
                break;
            }
        }
    }
}
