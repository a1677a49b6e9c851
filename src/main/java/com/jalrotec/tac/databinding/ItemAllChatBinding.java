/*
 * Declares the binding for a chat-list row. It exposes six views from the item_all_chat layout as
 * final fields and three bindable variables, a ChatGroup, an AllChatPresenter and a text colour
 * string, whose setters are abstract. The static inflate and bind methods create or attach an
 * instance for that layout and return it cast to this type.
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
import com.jalrotec.tac.plugin.chat.ui.allChat.AllChatPresenter;
import com.jalrotec.tac.roomDb.entity.ChatGroup;

public abstract class ItemAllChatBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView imgUnreadBackground;

  @NonNull
  public final RoundedImageView imgUserProfile;

  @NonNull
  public final TextView tvLastMessage;

  @NonNull
  public final TextView tvMessageTime;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUnreadCount;

  /**
   * The getters return these bindable fields as stored; they are protected so the subclass setters
   * can write them, and they are null until set.
   */
  @Bindable
  protected ChatGroup mData;

  @Bindable
  protected AllChatPresenter mPresenter;

  @Bindable
  protected String mTextColor;

  /**
   * The view references arrive already cast by the subclass constructor. The fields are final, so
   * a binding keeps the same views for its lifetime.
   */
  protected ItemAllChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView imgUnreadBackground, RoundedImageView imgUserProfile, TextView tvLastMessage,
      TextView tvMessageTime, TextView tvName, TextView tvUnreadCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgUnreadBackground = imgUnreadBackground;
    this.imgUserProfile = imgUserProfile;
    this.tvLastMessage = tvLastMessage;
    this.tvMessageTime = tvMessageTime;
    this.tvName = tvName;
    this.tvUnreadCount = tvUnreadCount;
  }

  public abstract void setData(@Nullable ChatGroup data);

  @Nullable
  public ChatGroup getData() {
    return mData;
  }

  public abstract void setPresenter(@Nullable AllChatPresenter presenter);

  @Nullable
  public AllChatPresenter getPresenter() {
    return mPresenter;
  }

  public abstract void setTextColor(@Nullable String textColor);

  @Nullable
  public String getTextColor() {
    return mTextColor;
  }

  /**
   * Inflates with the default component; the view is added to root only when attachToRoot is true,
   * as with LayoutInflater.
   */
  @NonNull
  public static ItemAllChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAllChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemAllChatBinding)ViewDataBinding.<ItemAllChatBinding>inflateInternal(inflater, R.layout.item_all_chat, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add the row to a parent.
   */
  @NonNull
  public static ItemAllChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAllChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemAllChatBinding)ViewDataBinding.<ItemAllChatBinding>inflateInternal(inflater, R.layout.item_all_chat, null, false, component);
  }

  /**
   * Binds to a view already inflated from item_all_chat; the layout id is passed so the library
   * can match the view to this binding.
   */
  public static ItemAllChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAllChatBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemAllChatBinding)bind(component, view, R.layout.item_all_chat);
  }
}
