/*
 * Declares the binding for a chat-group item: a rounded group image and a group name text view
 * from the item_chat_group layout. It adds three bindable variables, a ChatGroup, a text colour
 * string and a ChatContactListPresenter, whose setters are abstract. The static inflate and bind
 * methods create or attach an instance for that layout and return it cast to this type.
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
import com.jalrotec.tac.roomDb.entity.ChatGroup;

public abstract class ItemChatGroupBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView imgGroupImage;

  @NonNull
  public final TextView tvGroupName;

  /**
   * The getters return these bindable fields as stored; the subclass setters write them, and they
   * are null until set.
   */
  @Bindable
  protected ChatGroup mChatGroupData;

  @Bindable
  protected String mTextColor;

  @Bindable
  protected ChatContactListPresenter mContactListPresenter;

  /**
   * Stores the two views handed over by the subclass; they are final, so the binding keeps them
   * for its lifetime.
   */
  protected ItemChatGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView imgGroupImage, TextView tvGroupName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgGroupImage = imgGroupImage;
    this.tvGroupName = tvGroupName;
  }

  public abstract void setChatGroupData(@Nullable ChatGroup chatGroupData);

  @Nullable
  public ChatGroup getChatGroupData() {
    return mChatGroupData;
  }

  public abstract void setTextColor(@Nullable String textColor);

  @Nullable
  public String getTextColor() {
    return mTextColor;
  }

  public abstract void setContactListPresenter(@Nullable ChatContactListPresenter contactListPresenter);

  @Nullable
  public ChatContactListPresenter getContactListPresenter() {
    return mContactListPresenter;
  }

  /**
   * Inflates with the default component; the view joins root only when attachToRoot is true.
   */
  @NonNull
  public static ItemChatGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemChatGroupBinding)ViewDataBinding.<ItemChatGroupBinding>inflateInternal(inflater, R.layout.item_chat_group, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, leaving the caller to add the view.
   */
  @NonNull
  public static ItemChatGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemChatGroupBinding)ViewDataBinding.<ItemChatGroupBinding>inflateInternal(inflater, R.layout.item_chat_group, null, false, component);
  }

  /**
   * Binds to a view already inflated from item_chat_group, using the default component; the layout
   * id lets the library match the view to this binding.
   */
  public static ItemChatGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatGroupBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemChatGroupBinding)bind(component, view, R.layout.item_chat_group);
  }
}
