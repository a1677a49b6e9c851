/*
 * Declares the typed binding for the item_chat_timestamp layout, whose only view is the time text.
 * It keeps two bindable variables, a color string and a Message, behind abstract setters and plain
 * getters. The static inflate and bind methods all resolve to ViewDataBinding with the
 * item_chat_timestamp layout id.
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

import com.jalrotec.tac.R;
import com.jalrotec.tac.roomDb.entity.Message;

public abstract class ItemChatTimestampBinding extends ViewDataBinding {

  /**
   * This one TextView is both the root of the layout and the only view it binds.
   */
  @NonNull
  public final TextView tvTime;
  /**
   * Both fields hold the last values given to the setters, and the subclass reads them when it
   * updates the time text.
   */
  @Bindable
  protected String mTextColor;
  @Bindable
  protected Message mChatModel;

  protected ItemChatTimestampBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTime = tvTime;
  }

  public abstract void setTextColor(@Nullable String textColor);

  public abstract void setChatModel(@Nullable Message chatModel);

  @Nullable
  public String getTextColor() {
    return mTextColor;
  }

  @Nullable
  public Message getChatModel() {
    return mChatModel;
  }

  /**
   * Uses DataBindingUtil's default component and inflates with no parent.
   */
  @NonNull
  public static ItemChatTimestampBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  @Deprecated
  public static ItemChatTimestampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemChatTimestampBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_chat_timestamp, null, false, component);
  }

  /**
   * Pass the parent with attachToRoot false when inflating inside an adapter so layout params
   * still come from the parent.
   */
  @NonNull
  public static ItemChatTimestampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  @Deprecated
  public static ItemChatTimestampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemChatTimestampBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_chat_timestamp, root, attachToRoot, component);
  }

  /**
   * Wraps an existing view inflated from item_chat_timestamp instead of creating a new one.
   */
  @NonNull
  public static ItemChatTimestampBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  @Deprecated
  public static ItemChatTimestampBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemChatTimestampBinding) bind(component, view, R.layout.item_chat_timestamp);
  }
}
