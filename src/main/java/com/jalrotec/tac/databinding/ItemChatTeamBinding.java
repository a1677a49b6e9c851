/*
 * Declares the typed binding for the item_chat_team row layout. It holds the three views the row
 * exposes (a rounded avatar image, a designation text and a name text) and four bindable
 * variables. Every static inflate and bind entry point ends in ViewDataBinding.inflateInternal or
 * bind with that layout id. The setters are abstract, so the subclass decides how a new value
 * reaches the views, while the getters only return the stored fields.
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

/**
 * Callers get an instance from inflate or bind and then set the variables; the view fields are
 * fixed at construction and never reassigned.
 */
public abstract class ItemChatTeamBinding extends ViewDataBinding {

  @NonNull
  public final RoundedImageView imgTeamMemberImage;

  @NonNull
  public final TextView tvTeamMemberDesignation;

  @NonNull
  public final TextView tvTeamMemberName;
  /**
   * These four fields hold the last values passed to the setters and are read back both by the
   * getters and when the subclass updates the views.
   */
  @Bindable
  protected String mTextColor;
  @Bindable
  protected Boolean mIsAvatarAllowed;
  @Bindable
  protected Contacts mTeamMembersData;
  @Bindable
  protected ChatContactListPresenter mContactListPresenter;

  /**
   * The subclass passes the views it found in the inflated tree, and the base ViewDataBinding
   * keeps the root and local field count.
   */
  protected ItemChatTeamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView imgTeamMemberImage, TextView tvTeamMemberDesignation,
      TextView tvTeamMemberName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgTeamMemberImage = imgTeamMemberImage;
    this.tvTeamMemberDesignation = tvTeamMemberDesignation;
    this.tvTeamMemberName = tvTeamMemberName;
  }

  public abstract void setIsAvatarAllowed(@Nullable Boolean isAvatarAllowed);

  public abstract void setTeamMembersData(@Nullable Contacts teamMembersData);

  public abstract void setContactListPresenter(
      @Nullable ChatContactListPresenter contactListPresenter);

  @Nullable
  public String getTextColor() {
    return mTextColor;
  }

  public abstract void setTextColor(@Nullable String textColor);

  @Nullable
  public Boolean getIsAvatarAllowed() {
    return mIsAvatarAllowed;
  }

  @Nullable
  public Contacts getTeamMembersData() {
    return mTeamMembersData;
  }

  @Nullable
  public ChatContactListPresenter getContactListPresenter() {
    return mContactListPresenter;
  }

  /**
   * Uses the default binding component that DataBindingUtil holds.
   */
  @NonNull
  public static ItemChatTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the returned root has no parent until the
   * caller adds it.
   */
  @Nullable
  @Deprecated
  public static ItemChatTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemChatTeamBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_chat_team, null, false, component);
  }

  /**
   * The usual choice inside an adapter: pass the parent and false so layout params come from the
   * parent while the RecyclerView does the attaching.
   */
  @NonNull
  public static ItemChatTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  @Deprecated
  public static ItemChatTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemChatTeamBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_chat_team, root, attachToRoot, component);
  }

  /**
   * Wraps a view that was already inflated from item_chat_team instead of inflating a new one.
   */
  @NonNull
  public static ItemChatTeamBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  @Deprecated
  public static ItemChatTeamBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemChatTeamBinding) bind(component, view, R.layout.item_chat_team);
  }
}
