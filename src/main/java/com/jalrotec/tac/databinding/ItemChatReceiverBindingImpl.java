/*
 * Binds one received chat message to its row views: avatar, sender name, time, message text,
 * message image and attachment label, plus the card colour, two text colours and whether the
 * avatar shows. Each of the seven setters stores a value, sets its own bit in mDirtyFlags and asks
 * for a rebind. executeBindings later takes and clears those bits under the instance lock and
 * updates only the views whose bit mask matches. A full invalidation (bit 0x80) refreshes every
 * view and is the only case that attaches the three click listeners. Clicks land in
 * _internalCallbackOnClick, which reads the current message and presenter at click time and calls
 * the presenter.
 */
package com.jalrotec.tac.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrotec.tac.BR;
import com.jalrotec.tac.R;
import com.jalrotec.tac.generated.callback.OnClickListener;

/**
 * Implements OnClickListener.Listener and passes itself to each OnClickListener made in the
 * constructor, so _internalCallbackOnClick receives the row's clicks.
 */
public class ItemChatReceiverBindingImpl extends ItemChatReceiverBinding implements com.jalrotec.tac.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // constraintMain is found by its id rather than a binding tag and is stored at slot 9, the
        // last of the ten slots requested in the public constructor.
        sViewsWithIds.put(R.id.constraintMain, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback12;

    public ItemChatReceiverBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for ten slots: index 0 is the root ConstraintLayout, 1 to 8 are the
        // bound views and 9 is constraintMain from sViewsWithIds. The private constructor then
        // casts each slot to its view type, so a layout whose views differ in type would fail here
        // with ClassCastException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemChatReceiverBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local observable fields, which is why onFieldChange never has anything to
        // handle.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[2]
            , (android.widget.Space) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tag each bound view carried for mapBindings to find it; setRootTag then ties
        // this binding to the root view.
        this.cardView.setTag(null);
        this.imgMessage.setTag(null);
        this.imgReceiverProfile.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.space.setTag(null);
        this.tvAttachment.setTag(null);
        this.tvMessage.setTag(null);
        this.tvReceiverName.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new OnClickListener(this, 2);
        // The numbers passed here match the cases in _internalCallbackOnClick: 1 is the profile
        // picture, 2 the message image and 3 the attachment label.
        mCallback14 = new OnClickListener(this, 3);
        mCallback12 = new OnClickListener(this, 1);
        // Starts with a full invalidation, so the first executeBindings pass fills every view even
        // if no setter is ever called.
        invalidateAll();
    }

    /**
     * Replaces all bits with 0x80 alone. Every mask in executeBindings includes 0x80, so the next
     * pass rebinds all views and reattaches the listeners. Bits 0x1 to 0x40 belong, in order, to
     * chatTextColor, textColor, showAvatar, cardBackgroundColor, chatPresenter, message and
     * fileName.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set; executeBindings resets the flags to 0, so this turns false
        // after a pass until the next setter or invalidation.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Sets a variable by its BR id: known ids go to the typed setter, with a cast that throws
        // ClassCastException if the object has the wrong type. Unknown ids change nothing and
        // return false, telling the caller this layout has no such variable.
        boolean variableSet = true;
        if (BR.chatTextColor == variableId) {
            setChatTextColor((String) variable);
        }
        else if (BR.textColor == variableId) {
            setTextColor((String) variable);
        }
        else if (BR.showAvatar == variableId) {
            // A null Boolean is accepted and later read as false by safeUnbox, which hides the
            // avatar.
            setShowAvatar((Boolean) variable);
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
     * Each setter keeps the same order: store the field, set its dirty bit under the lock, notify
     * property observers, then request a rebind; the views only change later, in executeBindings.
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
    public void setShowAvatar(@Nullable Boolean ShowAvatar) {
        this.mShowAvatar = ShowAvatar;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.showAvatar);
        super.requestRebind();
    }
    public void setCardBackgroundColor(@Nullable String CardBackgroundColor) {
        this.mCardBackgroundColor = CardBackgroundColor;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.cardBackgroundColor);
        super.requestRebind();
    }
    /**
     * Bit 0x10 appears in no mask in executeBindings, so setting the presenter changes no view;
     * the click handler reads mChatPresenter at the moment of each click.
     */
    public void setChatPresenter(@Nullable com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatPresenter ChatPresenter) {
        this.mChatPresenter = ChatPresenter;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.chatPresenter);
        super.requestRebind();
    }
    /**
     * Bit 0x20, joined with 0x80 as mask 0xa0, refreshes everything taken from the message:
     * type-based visibility, avatar, name, time and the image and text content.
     */
    public void setMessage(@Nullable com.jalrotec.tac.roomDb.entity.Message Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }
    /**
     * Bit 0x40 only reaches the attachment label, through mask 0xc0.
     */
    public void setFileName(@Nullable String FileName) {
        this.mFileName = FileName;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.fileName);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots the dirty bits and zeroes them in one locked step, so a setter running during
        // this pass marks a new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are copied into locals once so every update in this pass works from the same
        // values.
        java.lang.String chatTextColor = mChatTextColor;
        java.lang.String textColor = mTextColor;
        java.lang.Boolean showAvatar = mShowAvatar;
        java.lang.String cardBackgroundColor = mCardBackgroundColor;
        com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatPresenter chatPresenter = mChatPresenter;
        com.jalrotec.tac.roomDb.entity.Message message = mMessage;
        java.lang.String fileName = mFileName;
        java.lang.String messageMessage = null;
        java.lang.String messageAvatar = null;
        int avatarVisibility = 0;
        int messageImageVisibility = 0;
        java.lang.String messageMessageType = null;
        java.lang.String messageName = null;
        java.lang.String messageCreatedAt = null;
        boolean showAvatarUnboxed = false;
        boolean messageTypeImageJavaLangStringMessageTypeImpl = false;
        boolean messageTypeAttachmentJavaLangStringMessageTypeImpl = false;
        boolean messageTypeMessageJavaLangStringMessageTypeImpl = false;
        int attachmentVisibility = 0;
        int agMessageVisibility = 0;

        // Runs when showAvatar (0x4) changed or on full invalidation. Example: a null showAvatar
        // unboxes to false and gives 8 (GONE); true gives 0 (VISIBLE).
        if ((dirtyFlags & 0x84L) != 0) {

            // read safeUnbox(showAvatar)
            showAvatarUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(showAvatar);
            if (showAvatarUnboxed) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
            avatarVisibility = (showAvatarUnboxed) ? (0) : (8);
        }
        // With a null message every string stays null, and TextUtils.equals of null against each
        // literal is false, so all three type flags are false. Example: messageType "attachment"
        // sets only the attachment flag.
        if ((dirtyFlags & 0xa0L) != 0) {

            if (message != null) {
                // read message.messageType
                messageMessageType = message.getMessageType();
                // read message.created_at
                messageCreatedAt = message.getCreatedAt();
                // read message.avatar
                messageAvatar = message.getAvatar();
                // read message.name
                messageName = message.getName();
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
        if ((dirtyFlags & 0xa0L) != 0) {
            if (messageTypeImageJavaLangStringMessageTypeImpl) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            if (messageTypeAttachmentJavaLangStringMessageTypeImpl) {
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
            }
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            if (messageTypeMessageJavaLangStringMessageTypeImpl) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
        }
        // Maps each type flag to a visibility, 0 for VISIBLE and 8 for GONE. Example: type "image"
        // gives 0, 8 and 8 for image, attachment and text; an unknown or null type gives 8 for all
        // three.
        if ((dirtyFlags & 0xa0L) != 0) {
            messageImageVisibility = (messageTypeImageJavaLangStringMessageTypeImpl) ? (0) : (8);
            attachmentVisibility = (messageTypeAttachmentJavaLangStringMessageTypeImpl) ? (0) : (8);
            agMessageVisibility = (messageTypeMessageJavaLangStringMessageTypeImpl) ? (0) : (8);
        }

        // The card colour follows bit 0x8 or a full invalidation; the string goes to
        // setCardBackground as stored, null included.
        if ((dirtyFlags & 0x88L) != 0) {

            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCardBackground(this.cardView, cardBackgroundColor);
        }
        // Listeners are attached only on full invalidation, because they never need replacing:
        // each reads the current message and presenter when clicked.
        if ((dirtyFlags & 0x80L) != 0) {

            this.imgMessage.setOnClickListener(mCallback13);
            this.imgReceiverProfile.setOnClickListener(mCallback12);
            this.tvAttachment.setOnClickListener(mCallback14);
        }
        // The same message text goes to both the image loader and showMessage; the visibilities
        // computed above decide which of the two the user sees. The avatar loader is given true as
        // its last argument, and imgMessage's loader false with a null Drawable.
        if ((dirtyFlags & 0xa0L) != 0) {

            this.imgMessage.setVisibility(messageImageVisibility);
            com.jalrotec.tac.CommonBindingAdapterKt.loadImage(this.imgMessage, (android.graphics.drawable.Drawable) null, messageMessage, false);
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.loadImage(this.imgReceiverProfile, messageAvatar, true);
            this.tvAttachment.setVisibility(attachmentVisibility);
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.showMessage(this.tvMessage, messageMessage);
            this.tvMessage.setVisibility(agMessageVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReceiverName, messageName);
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setMessageTimeForEachMessage(this.tvTime, messageCreatedAt);
        }
        // The profile picture and the Space view share one visibility value, so both hide or show
        // together.
        if ((dirtyFlags & 0x84L) != 0) {

            this.imgReceiverProfile.setVisibility(avatarVisibility);
            this.space.setVisibility(avatarVisibility);
        }
        // Mask 0xc0: fileName changed or full invalidation.
        if ((dirtyFlags & 0xc0L) != 0) {

            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setAttachmentFileName(this.tvAttachment, fileName);
        }
        // chatTextColor colours the attachment label and message text; each colour pair has its
        // own bit, so one can change without redoing the other.
        if ((dirtyFlags & 0x81L) != 0) {

            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCustomTextColor(this.tvAttachment, chatTextColor);
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCustomTextColor(this.tvMessage, chatTextColor);
        }
        // textColor colours the name and time views.
        if ((dirtyFlags & 0x82L) != 0) {

            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCustomTextColor(this.tvReceiverName, textColor);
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



        // Dispatches on the listener number. mMessage and mChatPresenter were read into locals
        // first, so one case sees a single consistent pair even if a setter runs meanwhile. Any
        // other number does nothing.
        switch(sourceId) {
            case 2: {
                // message.message
                java.lang.String messageMessage = null;
                // message != null
                messageJavaLangObjectNull = (message) != (null);
                // chatPresenter != null
                chatPresenterJavaLangObjectNull = (chatPresenter) != (null);
                // The image click does nothing unless both presenter and message are set; it
                // passes the message text, the same value loaded into imgMessage.
                if ((chatPresenterJavaLangObjectNull) && (messageJavaLangObjectNull)) {



                    if ((message) != (null)) {
                        // read message.message
                        messageMessage = message.getMessage();
                    }

                    chatPresenter.onImageClick(messageMessage);
                }
                break;
            }
            // This case reads mChatPresenter again into chatPresenter_1 and tests that copy before
            // calling it.
            case 3: {
                // message
                com.jalrotec.tac.roomDb.entity.Message messageForOnAttachmentClickMessageChatPresenterInMessageMessage = null;
                // chatPresenter != null
                boolean chatPresenterJavaLangObjectNull_1 = false;
                // message != null
                boolean messageJavaLangObjectNull_1 = false;
                // message.message
                java.lang.String messageMessage_1 = null;
                // chatPresenter
                com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatPresenter chatPresenter_1 = mChatPresenter;
                // message != null
                messageJavaLangObjectNull_1 = (message) != (null);
                // chatPresenter != null
                chatPresenterJavaLangObjectNull_1 = (chatPresenter_1) != (null);
                // Passes the message text, not fileName, to onAttachmentClick.
                if ((chatPresenterJavaLangObjectNull_1) && (messageJavaLangObjectNull_1)) {



                    
                    // read chatPresenter.onAttachmentClick(message.message)
                    messageForOnAttachmentClickMessageChatPresenterInMessageMessage = message;
                    if ((message) != (null)) {
                        // read message.message
                        messageMessage_1 = messageForOnAttachmentClickMessageChatPresenterInMessageMessage.getMessage();
                    }
                    chatPresenter_1.onAttachmentClick(messageMessage_1);
                }
                break;
            }
            case 1: {
                // message != null
                messageJavaLangObjectNull = (message) != (null);
                // chatPresenter != null
                chatPresenterJavaLangObjectNull = (chatPresenter) != (null);
                // The profile click forwards the message's user id; message is known to be
                // non-null here, so getUserId is called directly.
                if ((chatPresenterJavaLangObjectNull) && (messageJavaLangObjectNull)) {



                    // read message.userId
                    chatPresenter.onProfilePictureClick(message.getUserId());
                }
                break;
            }
        }
    }
}
