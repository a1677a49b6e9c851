/*
 * Declares the binding for the sent-message chat row: public final references to the seven views
 * of R.layout.item_chat_sender and protected bindable fields for the six variables a row shows.
 * Setters are abstract; ItemChatSenderBindingImpl supplies them, marking dirty bits and requesting
 * rebinds, while the getters here just return the fields. The static inflate and bind methods
 * create or attach a binding through ViewDataBinding and DataBindingUtil, with the default
 * component or an explicit one.
 */
package com.jalrotec.tac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrotec.tac.R;
import com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatPresenter;
import com.jalrotec.tac.roomDb.entity.Message;

public abstract class ItemChatSenderBinding extends ViewDataBinding {

  /**
   * Set once in the constructor from the subclass's bindings array and never reassigned.
   */
  public final CardView cardView;
  public final ConstraintLayout constraintMain;
  public final ImageView imgMessage;
  public final TextView tvAttachment;
  public final TextView tvMessage;
  public final TextView tvSenderName;
  public final TextView tvTime;
  /**
   * Protected so the subclass setters can write them; each stays null until its setter runs, and
   * the getters return it as stored.
   */
  @Bindable protected String mCardBackgroundColor;
  @Bindable protected ChatPresenter mChatPresenter;
  @Bindable protected String mChatTextColor;
  @Bindable protected String mFileName;
  @Bindable protected Message mMessage;
  @Bindable protected String mTextColor;

  protected ItemChatSenderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ConstraintLayout constraintMain, ImageView imgMessage,
      TextView tvAttachment, TextView tvMessage, TextView tvSenderName, TextView tvTime) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track;
    // ItemChatSenderBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.constraintMain = constraintMain;
    this.imgMessage = imgMessage;
    this.tvAttachment = tvAttachment;
    this.tvMessage = tvMessage;
    this.tvSenderName = tvSenderName;
    this.tvTime = tvTime;
  }

  public abstract void setCardBackgroundColor(@Nullable String CardBackgroundColor);

  @Nullable
  public Message getMessage() {
    return mMessage;
  }

  public abstract void setChatPresenter(@Nullable ChatPresenter ChatPresenter);

  @Nullable
  public ChatPresenter getChatPresenter() {
    return mChatPresenter;
  }

  public abstract void setChatTextColor(@Nullable String ChatTextColor);

  public abstract void setMessage(@Nullable Message Message);

  public abstract void setFileName(@Nullable String FileName);

  @Nullable
  public String getFileName() {
    return mFileName;
  }

  @Nullable
  public String getChatTextColor() {
    return mChatTextColor;
  }

  public abstract void setTextColor(@Nullable String TextColor);

  @Nullable
  public String getTextColor() {
    return mTextColor;
  }

  @Nullable
  public String getCardBackgroundColor() {
    return mCardBackgroundColor;
  }

  @NonNull
  public static ItemChatSenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the row is inflated with root as parent and attached to
    // it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatSenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemChatSenderBinding>inflateInternal(inflater, R.layout.item_chat_sender, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatSenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatSenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving the caller to place the root view.
    return ViewDataBinding.<ItemChatSenderBinding>inflateInternal(inflater, R.layout.item_chat_sender, null, false, component);
  }

  public static ItemChatSenderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatSenderBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated item_chat_sender view; the cast relies on that layout id mapping
    // to this binding type.
    return (ItemChatSenderBinding)bind(component, view, R.layout.item_chat_sender);
  }
}
