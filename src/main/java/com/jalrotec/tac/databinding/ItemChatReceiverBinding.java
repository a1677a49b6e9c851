/*
 * Declares the views and bindable variables of a received chat message row, plus static entry
 * points that inflate or bind the item_chat_receiver layout. A subclass constructor hands in nine
 * views, from the card and main constraint layout to the message, name, time and attachment texts.
 * That subclass's setters fill the seven protected variables, and the getters here return them.
 * Inflate and bind overloads without a component argument forward to the deprecated overloads with
 * DataBindingUtil's default component, and those overloads call the base class with the layout id.
 */
package com.jalrotec.tac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrotec.tac.R;
import com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatPresenter;
import com.jalrotec.tac.roomDb.entity.Message;

public abstract class ItemChatReceiverBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ConstraintLayout constraintMain;
    @NonNull
    public final ImageView imgMessage;
    @NonNull
    public final RoundedImageView imgReceiverProfile;
    @NonNull
    public final Space space;
    @NonNull
    public final TextView tvAttachment;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final TextView tvReceiverName;
    @NonNull
    public final TextView tvTime;
    /**
     * Holds the message shown by the row; it is null until setMessage runs.
     */
    @Bindable
    protected Message mMessage;

    @Bindable
    protected ChatPresenter mChatPresenter;

    @Bindable
    protected String mFileName;

    /**
     * mChatTextColor and mTextColor are two separate color strings, each with its own setter and
     * getter.
     */
    @Bindable
    protected String mChatTextColor;

    @Bindable
    protected String mTextColor;

    @Bindable
    protected String mCardBackgroundColor;

    /**
     * A boxed Boolean, so it can be null as well as true or false when never set.
     */
    @Bindable
    protected Boolean mShowAvatar;

    /**
     * Assigns each view field exactly once; the fields are final, so the view references stay
     * fixed for the life of the binding.
     */
    protected ItemChatReceiverBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cardView, ConstraintLayout constraintMain, ImageView imgMessage, RoundedImageView imgReceiverProfile, Space space, TextView tvAttachment, TextView tvMessage, TextView tvReceiverName, TextView tvTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.constraintMain = constraintMain;
        this.imgMessage = imgMessage;
        this.imgReceiverProfile = imgReceiverProfile;
        this.space = space;
        this.tvAttachment = tvAttachment;
        this.tvMessage = tvMessage;
        this.tvReceiverName = tvReceiverName;
        this.tvTime = tvTime;
    }

    /**
     * The setters are abstract, leaving dirty tracking and rebinding to the subclass; the getters
     * below only read the fields.
     */
    public abstract void setMessage(@Nullable Message Message);

    public abstract void setChatPresenter(@Nullable ChatPresenter ChatPresenter);

    public abstract void setFileName(@Nullable String FileName);

    public abstract void setChatTextColor(@Nullable String ChatTextColor);

    public abstract void setTextColor(@Nullable String TextColor);

    public abstract void setCardBackgroundColor(@Nullable String CardBackgroundColor);

    public abstract void setShowAvatar(@Nullable Boolean ShowAvatar);

    @Nullable
    public Message getMessage() {
        return mMessage;
    }

    @Nullable
    public ChatPresenter getChatPresenter() {
        return mChatPresenter;
    }

    @Nullable
    public String getFileName() {
        return mFileName;
    }

    @Nullable
    public String getChatTextColor() {
        return mChatTextColor;
    }

    @Nullable
    public String getTextColor() {
        return mTextColor;
    }

    @Nullable
    public String getCardBackgroundColor() {
        return mCardBackgroundColor;
    }

    @Nullable
    public Boolean getShowAvatar() {
        return mShowAvatar;
    }

    @NonNull
    public static ItemChatReceiverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component. attachToRoot false leaves adding the row to the
        // parent up to the caller, as list adapters do.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static ItemChatReceiverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemChatReceiverBinding>inflateInternal(inflater, R.layout.item_chat_receiver, root, attachToRoot, component);
    }


    @NonNull
    public static ItemChatReceiverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static ItemChatReceiverBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so no parent layout params are applied during inflation.
        return ViewDataBinding.<ItemChatReceiverBinding>inflateInternal(inflater, R.layout.item_chat_receiver, null, false, component);
    }


    public static ItemChatReceiverBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static ItemChatReceiverBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the base bind which binding to create for the view; the cast expects
        // a view inflated from item_chat_receiver.
        return (ItemChatReceiverBinding)bind(component, view, R.layout.item_chat_receiver);
    }
}
