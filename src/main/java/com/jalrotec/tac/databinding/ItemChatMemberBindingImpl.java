/*
 * Binds one chat member row, made of a rounded profile image and a full-name text, filling it from
 * a Contacts entry and tinting it with a text color string. Each setter stores its variable, sets
 * its bit in mDirtyFlags and requests a rebind. executeBindings reads and clears the bits, builds
 * the full name from the first and last name, and updates only the views whose inputs changed. The
 * image and name click callbacks read the current presenter and contact at tap time. They forward
 * the contact id to the presenter, and a name tap also forwards the full name and the kind "dm".
 */
package com.jalrotec.tac.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrotec.tac.BR;

public class ItemChatMemberBindingImpl extends ItemChatMemberBinding implements com.jalrotec.tac.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    @NonNull
    private final android.view.View.OnClickListener mProfileImageCallback;
    @NonNull
    private final android.view.View.OnClickListener mContactCallback;

    public ItemChatMemberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns three views: index 0 is the root ConstraintLayout, 1 the member
        // image and 2 the name text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemChatMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the tags removes the binding markers from the views once they have been
        // located.
        this.imgMemberImage.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.tvMemberName.setTag(null);
        setRootTag(root);
        // listeners
        mProfileImageCallback = new com.jalrotec.tac.generated.callback.OnClickListener(this, 1);
        mContactCallback = new com.jalrotec.tac.generated.callback.OnClickListener(this, 2);
        // Leaves only bit 0x10 set. Every mask in executeBindings includes that bit, so the first
        // pass fills all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 stands for a full refresh; no method here sets bit 0x1.
                mDirtyFlags = 0x10L;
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
            // Each known id is cast and routed to its setter. A value of the wrong type throws
            // ClassCastException, and an unknown id makes the method return false.
            if (BR.isAvatarAllowed == variableId) {
                setIsAvatarAllowed((java.lang.Boolean) variable);
            }
            else if (BR.contactListPresenter == variableId) {
                setContactListPresenter((com.jalrotec.tac.plugin.chat.ui.contactList.ChatContactListPresenter) variable);
            }
            else if (BR.textColor == variableId) {
                setTextColor((java.lang.String) variable);
            }
            else if (BR.membersData == variableId) {
                setMembersData((com.jalrotec.tac.roomDb.entity.Contacts) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setIsAvatarAllowed(@Nullable java.lang.Boolean IsAvatarAllowed) {
        this.mIsAvatarAllowed = IsAvatarAllowed;
    }
    public void setContactListPresenter(@Nullable com.jalrotec.tac.plugin.chat.ui.contactList.ChatContactListPresenter ContactListPresenter) {
        this.mContactListPresenter = ContactListPresenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.contactListPresenter);
        // Bit 0x2 appears in no mask in executeBindings, so the presenter changes no view; the
        // callbacks read the field when tapped.
        super.requestRebind();
    }
    public void setTextColor(@Nullable java.lang.String TextColor) {
        this.mTextColor = TextColor;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.textColor);
        super.requestRebind();
    }
    public void setMembersData(@Nullable com.jalrotec.tac.roomDb.entity.Contacts MembersData) {
        this.mMembersData = MembersData;
        synchronized(this) {
            // Bit 0x8 is part of the 0x18 mask, so a new contact reloads both the picture and the
            // name text.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.membersData);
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
            // Snapshotting and clearing under the lock means bits set by a setter during this pass
            // survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrotec.tac.plugin.chat.ui.contactList.ChatContactListPresenter contactListPresenter = mContactListPresenter;
        java.lang.String textColor = mTextColor;
        com.jalrotec.tac.roomDb.entity.Contacts membersData = mMembersData;
        java.lang.String membersDataFirstName = null;
        java.lang.String membersDataLastName = null;
        java.lang.String membersDataProfilePic = null;
        java.lang.String membersDataFullName = null;

        if ((dirtyFlags & 0x18L) != 0) {
            if (membersData != null) {
                membersDataFirstName = membersData.getFirstName();
                membersDataLastName = membersData.getLastName();
                membersDataProfilePic = membersData.getProfilePic();
            }
            // Joins the first and last name with one space, so Jo and Lee become "Jo Lee". The
            // name is rebuilt whenever the contact or a full refresh is pending.
            membersDataFullName = (((membersDataFirstName) + (" ")) + (membersDataLastName));
        }
        // 0x14 covers textColor (0x4) or a full refresh (0x10). For example, setTextColor alone
        // leaves flags at 0x4, so only the text color is applied.
        if ((dirtyFlags & 0x14L) != 0) {
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCustomTextColor(this.tvMemberName, textColor);
        }
        // Listeners are attached only on a full refresh, because the callback objects are fixed
        // and look up the presenter and contact on each tap.
        if ((dirtyFlags & 0x10L) != 0) {
            this.imgMemberImage.setOnClickListener(mProfileImageCallback);
            this.tvMemberName.setOnClickListener(mContactCallback);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The picture string stays null when no contact is set; the third argument is true for
            // every row.
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.loadImage(this.imgMemberImage, membersDataProfilePic, true);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMemberName, membersDataFullName);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // An image tap needs both the presenter and the contact, and passes the contact id
            // exactly as getId returns it.
            case 1: {
                // localize variables for thread safety
                // contactListPresenter != null
                boolean contactListPresenterJavaLangObjectNull = false;
                // contactListPresenter
                com.jalrotec.tac.plugin.chat.ui.contactList.ChatContactListPresenter contactListPresenter = mContactListPresenter;
                // membersData != null
                boolean membersDataJavaLangObjectNull = false;
                // membersData
                com.jalrotec.tac.roomDb.entity.Contacts membersData = mMembersData;



                contactListPresenterJavaLangObjectNull = (contactListPresenter) != (null);
                membersDataJavaLangObjectNull = (membersData) != (null);
                if (contactListPresenterJavaLangObjectNull) {
                    if (membersDataJavaLangObjectNull) {


                        contactListPresenter.onProfileImageClick(membersData.getId());
                    }
                }
                break;
            }
            // A name tap passes the id converted with String.valueOf (for example, 7 becomes "7"),
            // the name joined the same way as in executeBindings, and the fixed kind "dm".
            case 2: {
                // localize variables for thread safety
                // membersData
                com.jalrotec.tac.roomDb.entity.Contacts membersData = mMembersData;
                // contactListPresenter
                com.jalrotec.tac.plugin.chat.ui.contactList.ChatContactListPresenter contactListPresenter = mContactListPresenter;
                // membersData != null
                boolean membersDataJavaLangObjectNull = false;
                // contactListPresenter != null
                boolean contactListPresenterJavaLangObjectNull = false;


                membersDataJavaLangObjectNull = (membersData) != (null);
                contactListPresenterJavaLangObjectNull = (contactListPresenter) != (null);
                if (membersDataJavaLangObjectNull) {
                    if (contactListPresenterJavaLangObjectNull) {






                        contactListPresenter.onContactClick(java.lang.String.valueOf(membersData.getId()), ((((membersData.getFirstName()) + (" ")) + (membersData.getLastName()))), "dm");
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): contactListPresenter
        flag 2 (0x4L): textColor
        flag 3 (0x8L): membersData
        flag 4 (0x10L): null
    flag mapping end*/
}
