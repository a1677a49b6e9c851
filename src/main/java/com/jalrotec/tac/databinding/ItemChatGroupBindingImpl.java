/*
 * Binds one chat group row, made of a rounded group image and a group name text inside a
 * ConstraintLayout, filling it from a ChatGroup and tinting it with a text color string. Each
 * setter stores its variable, sets that variable's bit in mDirtyFlags and requests a rebind.
 * executeBindings later reads and clears those bits and updates only the views whose inputs
 * changed. The two click callbacks read the current presenter and group when tapped, so taps do
 * nothing until both have been set.
 */
package com.jalrotec.tac.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrotec.tac.BR;

public class ItemChatGroupBindingImpl extends ItemChatGroupBinding implements com.jalrotec.tac.generated.callback.OnClickListener.Listener {

    /**
     * Both stay null: mapBindings needs no included layouts and no extra id lookups, because the
     * three bound views are found through their binding tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    @NonNull
    private final android.view.View.OnClickListener mContactCallback;
    @NonNull
    private final android.view.View.OnClickListener mProfileImageCallback;

    public ItemChatGroupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns three views: index 0 is the root ConstraintLayout, 1 the group image
        // and 2 the name text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemChatGroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 means no observable fields are tracked, which is why onFieldChange has nothing
        // to react to.
        super(bindingComponent, root, 0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the tags removes the binding markers from the views once they have been
        // located.
        this.imgGroupImage.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.tvGroupName.setTag(null);
        setRootTag(root);
        // listeners
        mContactCallback = new com.jalrotec.tac.generated.callback.OnClickListener(this, 2);
        mProfileImageCallback = new com.jalrotec.tac.generated.callback.OnClickListener(this, 1);
        // Leaves only bit 0x8 set. It drives the listener attachment, and because it is part of
        // the 0xa and 0xc masks, it also drives every other view update on the first pass.
        invalidateAll();
    }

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
            // Any set bit means a setter or invalidateAll has run since the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Each known id is cast and routed to its setter, so a value of the wrong type throws
            // ClassCastException.
            if (BR.contactListPresenter == variableId) {
                setContactListPresenter((com.jalrotec.tac.plugin.chat.ui.contactList.ChatContactListPresenter) variable);
            }
            else if (BR.textColor == variableId) {
                setTextColor((java.lang.String) variable);
            }
            else if (BR.chatGroupData == variableId) {
                setChatGroupData((com.jalrotec.tac.roomDb.entity.ChatGroup) variable);
            }
            else {
                // An unknown id returns false so the caller can tell the variable does not belong
                // to this layout.
                variableSet = false;
            }
        return variableSet;
    }

    public void setContactListPresenter(@Nullable com.jalrotec.tac.plugin.chat.ui.contactList.ChatContactListPresenter ContactListPresenter) {
        this.mContactListPresenter = ContactListPresenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.contactListPresenter);
        // Bit 0x1 appears in no mask in executeBindings, so setting the presenter changes no view;
        // the click callbacks read the field directly instead.
        super.requestRebind();
    }
    public void setTextColor(@Nullable java.lang.String TextColor) {
        this.mTextColor = TextColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.textColor);
        super.requestRebind();
    }
    public void setChatGroupData(@Nullable com.jalrotec.tac.roomDb.entity.ChatGroup ChatGroupData) {
        this.mChatGroupData = ChatGroupData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.chatGroupData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means a setter running during this pass
            // marks its bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrotec.tac.plugin.chat.ui.contactList.ChatContactListPresenter contactListPresenter = mContactListPresenter;
        java.lang.String textColor = mTextColor;
        com.jalrotec.tac.roomDb.entity.ChatGroup chatGroupData = mChatGroupData;
        java.lang.String chatGroupDataName = null;
        java.lang.String chatGroupDataAvatar = null;

        // 0xc covers chatGroupData (0x4) or a full refresh (0x8); with a null group, both name and
        // avatar stay null.
        if ((dirtyFlags & 0xcL) != 0) {
            if (chatGroupData != null) {
                chatGroupDataName = chatGroupData.getName();
                chatGroupDataAvatar = chatGroupData.getAvatar();
            }
        }
        // 0xa covers textColor (0x2) or 0x8. For example, setTextColor alone leaves flags at 0x2,
        // so only the color adapter runs.
        if ((dirtyFlags & 0xaL) != 0) {
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCustomTextColor(this.tvGroupName, textColor);
        }
        // Listeners are attached only on a full refresh, because the callback objects never change
        // and look up the presenter and group when tapped.
        if ((dirtyFlags & 0x8L) != 0) {
            this.imgGroupImage.setOnClickListener(mProfileImageCallback);
            this.tvGroupName.setOnClickListener(mContactCallback);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The avatar string is null when no group is set; the third argument is true for every
            // row.
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.loadImage(this.imgGroupImage, chatGroupDataAvatar, true);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGroupName, chatGroupDataName);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // An image tap needs the presenter, the group and a non-null group user id; if any is
            // missing, the tap does nothing.
            case 1: {
                // localize variables for thread safety
                // chatGroupData
                com.jalrotec.tac.roomDb.entity.ChatGroup chatGroupData = mChatGroupData;
                // contactListPresenter != null
                boolean contactListPresenterJavaLangObjectNull = false;
                // contactListPresenter
                com.jalrotec.tac.plugin.chat.ui.contactList.ChatContactListPresenter contactListPresenter = mContactListPresenter;
                // chatGroupData != null
                boolean chatGroupDataJavaLangObjectNull = false;



                contactListPresenterJavaLangObjectNull = (contactListPresenter) != (null);
                chatGroupDataJavaLangObjectNull = (chatGroupData) != (null);
                if (contactListPresenterJavaLangObjectNull) {
                    if (chatGroupDataJavaLangObjectNull && chatGroupData.getGroupUserId() != null) {

                        contactListPresenter.onProfileImageClick(chatGroupData.getGroupUserId());
                    }
                }
                break;
            }
            // A name tap needs the group and the presenter. It passes the group id as text (for
            // example, 42 becomes "42"), the group name and the fixed kind "public".
            case 2: {
                // localize variables for thread safety
                // chatGroupData != null
                boolean chatGroupDataJavaLangObjectNull = false;
                // chatGroupData
                com.jalrotec.tac.roomDb.entity.ChatGroup chatGroupData = mChatGroupData;
                // contactListPresenter != null
                boolean contactListPresenterJavaLangObjectNull = false;
                // contactListPresenter
                com.jalrotec.tac.plugin.chat.ui.contactList.ChatContactListPresenter contactListPresenter = mContactListPresenter;



                chatGroupDataJavaLangObjectNull = (chatGroupData) != (null);
                contactListPresenterJavaLangObjectNull = (contactListPresenter) != (null);
                if (chatGroupDataJavaLangObjectNull) {
                    if (contactListPresenterJavaLangObjectNull) {


                        contactListPresenter.onContactClick(java.lang.String.valueOf(chatGroupData.getId()), chatGroupData.getName(), "public");
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contactListPresenter
        flag 1 (0x2L): textColor
        flag 2 (0x4L): chatGroupData
        flag 3 (0x8L): null
    flag mapping end*/
}
