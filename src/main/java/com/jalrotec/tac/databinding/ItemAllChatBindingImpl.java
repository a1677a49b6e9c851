/*
 * Binds a chat-list row to a ChatGroup, an AllChatPresenter and a text colour string. Setters
 * record a dirty bit and request a rebind. executeBindings takes the bits under the lock and
 * redraws only the views tied to them: the data bit covers the avatar, name, last message, time
 * and unread badge, and the colour bit recolours three text views. Two click listeners, one on the
 * avatar and one on the inner container, come back through _internalCallbackOnClick, which tells
 * them apart by source id and reads the presenter and data at click time.
 */
package com.jalrotec.tac.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrotec.tac.BR;

/**
 * Each OnClickListener built in the constructor carries a source id (1 for the avatar, 2 for the
 * container) and calls back into this object.
 */
public class ItemAllChatBindingImpl extends ItemAllChatBinding implements com.jalrotec.tac.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no views with only an id, so every slot is filled from
        // a binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback9;

    public ItemAllChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 user image, 2 inner container, 3 name, 4 time, 5 last message, 6 unread
        // background, 7 unread count. The casts below must follow the superclass constructor's
        // parameter order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemAllChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[6]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        this.imgUnreadBackground.setTag(null);
        this.imgUserProfile.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 2 is the inner ConstraintLayout that receives the item click listener; this class
        // holds it and the superclass does not.
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.tvLastMessage.setTag(null);
        this.tvMessageTime.setTag(null);
        this.tvName.setTag(null);
        this.tvUnreadCount.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new com.jalrotec.tac.generated.callback.OnClickListener(this, 1);
        mCallback9 = new com.jalrotec.tac.generated.callback.OnClickListener(this, 2);
        // Sets bit 0x8, which belongs to masks 0xc and 0xa and is the only bit the listener block
        // tests, so the first pass fills every view.
        invalidateAll();
    }

    /**
     * Assigns 0x8 and drops any pending variable bits. Nothing is skipped, because 0x8 alone
     * reaches every block.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its setter and returns false for ids this layout does not declare; a
     * value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((com.jalrotec.tac.plugin.chat.ui.allChat.AllChatPresenter) variable);
        }
        else if (BR.textColor == variableId) {
            setTextColor((java.lang.String) variable);
        }
        else if (BR.data == variableId) {
            setData((com.jalrotec.tac.roomDb.entity.ChatGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * No mask in executeBindings includes bit 0x1. The presenter matters only when a click
     * arrives, and it is read fresh then.
     */
    public void setPresenter(@Nullable com.jalrotec.tac.plugin.chat.ui.allChat.AllChatPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    /**
     * Bit 0x2 falls under mask 0xa, which recolours the name, time and last message; the unread
     * count text is not recoloured.
     */
    public void setTextColor(@Nullable java.lang.String TextColor) {
        this.mTextColor = TextColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.textColor);
        super.requestRebind();
    }
    /**
     * Bit 0x4 falls under mask 0xc, which recomputes every view derived from data.
     */
    public void setData(@Nullable com.jalrotec.tac.roomDb.entity.ChatGroup Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so field changes never occur.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Snapshots and clears mDirtyFlags under the lock. A setter running during this pass sets a
     * new bit and schedules another pass instead of being overwritten.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrotec.tac.plugin.chat.ui.allChat.AllChatPresenter presenter = mPresenter;
        java.lang.String textColor = mTextColor;
        com.jalrotec.tac.roomDb.entity.ChatGroup data = mData;
        int dataUnreadMessageCountEqualsImgUnreadBackgroundAndroidStrStrZeroViewGONEViewVISIBLE = 0;
        java.lang.String dataGroupUserLastName = null;
        java.lang.String dataGroupUserFirstName = null;
        java.lang.String dataLastMessageDate = null;
        java.lang.String dataLastMessageSenderIdToString = null;
        java.lang.String dataGroupUserTitle = null;
        java.lang.String dataLastMessage = null;
        java.lang.String dataLastMessageSenderName = null;
        java.lang.String dataAvatar = null;
        java.lang.String dataLastMessageType = null;
        java.lang.Integer dataLastMessageSenderId = null;
        java.lang.String dataUnreadMessageCountEqual0 = null;
        int dataUnreadMessageCount = 0;

        // Runs when data changed or on full invalidation. All getters are read together, so every
        // view sees one state of the ChatGroup.
        if ((dirtyFlags & 0xcL) != 0) {



                // With null data every string stays null and unreadMessageCount stays 0, so the
                // badge is hidden and the adapters receive nulls.
                if (data != null) {
                    // read data.groupUserLastName
                    dataGroupUserLastName = data.getGroupUserLastName();
                    // read data.groupUserFirstName
                    dataGroupUserFirstName = data.getGroupUserFirstName();
                    // read data.lastMessageDate
                    dataLastMessageDate = data.getLastMessageDate();
                    // read data.groupUserTitle
                    dataGroupUserTitle = data.getGroupUserTitle();
                    // read data.lastMessage
                    dataLastMessage = data.getLastMessage();
                    // read data.lastMessageSenderName
                    dataLastMessageSenderName = data.getLastMessageSenderName();
                    // read data.avatar
                    dataAvatar = data.getAvatar();
                    // read data.lastMessageSenderId
                    dataLastMessageSenderId = data.getLastMessageSenderId();
                    // read data.unreadMessageCount
                    dataUnreadMessageCount = data.getUnreadMessageCount();
                    // read data.lastMessageType
                    dataLastMessageType = data.getLastMessageType();
                }


                // read String.valueOf(data.unreadMessageCount)
                dataUnreadMessageCountEqual0 = java.lang.String.valueOf(dataUnreadMessageCount);
                // The sender id is a nullable Integer. It is turned into text only when present;
                // otherwise setLastMessage gets null for it.
                if (dataLastMessageSenderId != null) {
                    // read data.lastMessageSenderId.toString()
                    dataLastMessageSenderIdToString = dataLastMessageSenderId.toString();
                }


                // read TextUtils.equals(String.valueOf(data.unreadMessageCount),"0")
                boolean dataUnreadMessageCountEqualsImgUnreadBackgroundAndroidStrStrZero = android.text.TextUtils.equals(dataUnreadMessageCountEqual0,"0");
            // These bits go only into the local copy, recording which visibility branch was taken;
            // nothing later in this method tests 0x10 or 0x20.
            if((dirtyFlags & 0xcL) != 0) {
                if(dataUnreadMessageCountEqualsImgUnreadBackgroundAndroidStrStrZero) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read (TextUtils.equals(String.valueOf(data.unreadMessageCount),"0")) ? (View.GONE) : (View.VISIBLE)
                dataUnreadMessageCountEqualsImgUnreadBackgroundAndroidStrStrZeroViewGONEViewVISIBLE = ((dataUnreadMessageCountEqualsImgUnreadBackgroundAndroidStrStrZero) ? (View.GONE) : (View.VISIBLE));
        }
        // The unread count is shown as text and compared with "0". A count of 0 gives "0" and
        // hides both the count and its background; a count of 3 gives "3" and shows both.
        if ((dirtyFlags & 0xcL) != 0) {

            this.imgUnreadBackground.setVisibility(dataUnreadMessageCountEqualsImgUnreadBackgroundAndroidStrStrZeroViewGONEViewVISIBLE);
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.loadImage(this.imgUserProfile, dataAvatar, true);
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setLastMessage(this.tvLastMessage, dataLastMessageSenderIdToString, dataLastMessageSenderName, dataLastMessage, dataLastMessageType);
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setTime(this.tvMessageTime, dataLastMessageDate);
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setDisplayName(this.tvName, dataGroupUserFirstName, dataGroupUserLastName, dataGroupUserTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUnreadCount, dataUnreadMessageCountEqual0);
            this.tvUnreadCount.setVisibility(dataUnreadMessageCountEqualsImgUnreadBackgroundAndroidStrStrZeroViewGONEViewVISIBLE);
        }
        // Listeners are attached only on full invalidation, since both listener fields are final.
        if ((dirtyFlags & 0x8L) != 0) {

            this.imgUserProfile.setOnClickListener(mCallback8);
            this.mboundView2.setOnClickListener(mCallback9);
        }
        // Mask 0xa runs on a colour change or on invalidation.
        if ((dirtyFlags & 0xaL) != 0) {

            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCustomTextColor(this.tvLastMessage, textColor);
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCustomTextColor(this.tvMessageTime, textColor);
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCustomTextColor(this.tvName, textColor);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // data.getGroupUserId()
        java.lang.Integer dataGroupUserId = null;
        // data
        com.jalrotec.tac.roomDb.entity.ChatGroup data = mData;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // data.getId()
        int dataId = 0;
        // presenter
        com.jalrotec.tac.plugin.chat.ui.allChat.AllChatPresenter presenter = mPresenter;
        // data.getGroupUserId() != null
        boolean dataGroupUserIdJavaLangObjectNull = false;
        // data != null
        boolean dataJavaLangObjectNull = false;



        // Source 1 is the avatar. When both a presenter and data exist, it passes the group user
        // id if there is one, otherwise the ChatGroup's own id: groupUserId 42 passes 42, and a
        // null groupUserId with id 7 passes 7.
        switch(sourceId) {
            case 1: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {

                    dataJavaLangObjectNull = (data) != (null);
                    if (dataJavaLangObjectNull) {


                        dataGroupUserId = data.getGroupUserId();

                        dataGroupUserIdJavaLangObjectNull = (dataGroupUserId) != (null);
                        if (dataGroupUserIdJavaLangObjectNull) {

                            presenter.onProfilePictureClick(dataGroupUserId);
                        }
                        else {
                            dataId = data.getId();
                            presenter.onProfilePictureClick(dataId);
                        }
                    }
                }
                break;
            }
            // Source 2 is the container. It needs only a presenter, and data is passed to
            // onChatItemClick as it stands, null included.
            case 2: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onChatItemClick(data);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): textColor
        flag 2 (0x4L): data
        flag 3 (0x8L): null
        flag 4 (0x10L): TextUtils.equals(String.valueOf(data.unreadMessageCount), "0") ? View.GONE : View.VISIBLE
        flag 5 (0x20L): TextUtils.equals(String.valueOf(data.unreadMessageCount), "0") ? View.GONE : View.VISIBLE
    flag mapping end*/
}
