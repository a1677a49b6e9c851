/*
 * Declares the views and bindable variables of a chat member row, plus the static entry points
 * that inflate or bind its item_chat_member layout. The two views are handed in by a subclass
 * constructor. That subclass's setters write the four protected variables, and the getters here
 * read them back. Every inflate and bind overload without a component argument forwards to a
 * deprecated overload, using the default component from DataBindingUtil.
 */
package com.jalrotec.tac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrotec.tac.R;
import com.jalrotec.tac.plugin.chat.ui.contactList.ChatContactListPresenter;
import com.jalrotec.tac.roomDb.entity.Contacts;

public abstract class ItemChatMemberBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView imgMemberImage;
    @NonNull
    public final TextView tvMemberName;
    /**
     * Holds the last value given to setTextColor; the getter returns it unchanged, and it is null
     * until set.
     */
    @Bindable
    protected String mTextColor;

    @Bindable
    protected Boolean mIsAvatarAllowed;

    @Bindable
    protected Contacts mMembersData;

    @Bindable
    protected ChatContactListPresenter mContactListPresenter;

    /**
     * _localFieldCount is the number of observable fields the base class tracks for change
     * callbacks.
     */
    protected ItemChatMemberBinding(Object _bindingComponent, View _root, int _localFieldCount, RoundedImageView imgMemberImage, TextView tvMemberName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgMemberImage = imgMemberImage;
        this.tvMemberName = tvMemberName;
    }

    public abstract void setTextColor(@Nullable String TextColor);

    public abstract void setIsAvatarAllowed(@Nullable Boolean IsAvatarAllowed);

    public abstract void setMembersData(@Nullable Contacts MembersData);

    public abstract void setContactListPresenter(@Nullable ChatContactListPresenter ContactListPresenter);

    @Nullable
    public String getTextColor() {
        return mTextColor;
    }

    @Nullable
    public Boolean getIsAvatarAllowed() {
        return mIsAvatarAllowed;
    }

    @Nullable
    public Contacts getMembersData() {
        return mMembersData;
    }

    @Nullable
    public ChatContactListPresenter getContactListPresenter() {
        return mContactListPresenter;
    }

    @NonNull
    public static ItemChatMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes root and attachToRoot through unchanged. With attachToRoot false the row is not
        // added to the parent, leaving that to the caller, as list adapters expect.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static ItemChatMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemChatMemberBinding>inflateInternal(inflater, R.layout.item_chat_member, root, attachToRoot, component);
    }


    @NonNull
    public static ItemChatMemberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static ItemChatMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so no parent layout params are applied to
        // the root.
        return ViewDataBinding.<ItemChatMemberBinding>inflateInternal(inflater, R.layout.item_chat_member, null, false, component);
    }


    public static ItemChatMemberBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static ItemChatMemberBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the base bind which binding to create for the view; the cast expects
        // a view inflated from item_chat_member.
        return (ItemChatMemberBinding)bind(component, view, R.layout.item_chat_member);
    }
}
