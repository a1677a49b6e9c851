/*
 * Declares the view fields and bindable variables of the chat contact list layout, along with the
 * static ways to get a binding for it. Each public view field is fixed at construction, and the
 * @Bindable fields hold the current variables. The abstract setters leave storing and rebinding to
 * a subclass. The inflate overloads create R.layout.fragment_chat_contact_list, while the bind
 * overloads attach to a view already inflated from it; overloads without a component use
 * DataBindingUtil's default one.
 */
package com.jalrotec.tac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotec.tac.R;
import com.jalrotec.tac.plugin.chat.ui.contactList.GroupAdapter;
import com.jalrotec.tac.plugin.chat.ui.contactList.MembersAdapter;
import com.jalrotec.tac.plugin.chat.ui.contactList.TeamMembersAdapter;

public abstract class FragmentChatContactListBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ConstraintLayout groupLayout;

  @NonNull
  public final ConstraintLayout membersLayout;

  @NonNull
  public final RecyclerView rvGroups;

  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final RecyclerView rvTeamMembers;

  @NonNull
  public final ConstraintLayout teamLayout;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvMembersLabel;

  @NonNull
  public final TextView tvTeamLabel;

  /**
   * The three flags are nullable Booleans, so their getters return null until a setter stores a
   * value.
   */
  @Bindable
  protected Boolean mIsGroupsSizeZero;

  @Bindable
  protected Boolean mIsTeamSizeZero;

  @Bindable
  protected Boolean mIsMembersSizeZero;

  /**
   * These adapters are for the groups, team and members lists; each getter returns whatever its
   * setter last stored, or null before any set.
   */
  @Bindable
  protected GroupAdapter mGroupAdapter;

  @Bindable
  protected TeamMembersAdapter mTeamMembersAdapter;

  @Bindable
  protected MembersAdapter mMembersAdapter;

  /**
   * The color is passed as a String and kept unchanged here.
   */
  @Bindable
  protected String mTextColor;

  /**
   * _localFieldCount tells the base class how many observable fields to track, and the view
   * arguments are the mapped views, in the order the subclass passes them.
   */
  protected FragmentChatContactListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, ConstraintLayout groupLayout, ConstraintLayout membersLayout,
      RecyclerView rvGroups, RecyclerView rvMembers, RecyclerView rvTeamMembers,
      ConstraintLayout teamLayout, TextView tvErrorMessage, TextView tvMembersLabel,
      TextView tvTeamLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.groupLayout = groupLayout;
    this.membersLayout = membersLayout;
    this.rvGroups = rvGroups;
    this.rvMembers = rvMembers;
    this.rvTeamMembers = rvTeamMembers;
    this.teamLayout = teamLayout;
    this.tvErrorMessage = tvErrorMessage;
    this.tvMembersLabel = tvMembersLabel;
    this.tvTeamLabel = tvTeamLabel;
  }

  /**
   * Implementations store the value and schedule a rebind; the getter below only reads the stored
   * field.
   */
  public abstract void setIsGroupsSizeZero(@Nullable Boolean isGroupsSizeZero);

  public Boolean getIsGroupsSizeZero() {
    return mIsGroupsSizeZero;
  }

  public abstract void setIsTeamSizeZero(@Nullable Boolean isTeamSizeZero);

  public Boolean getIsTeamSizeZero() {
    return mIsTeamSizeZero;
  }

  public abstract void setIsMembersSizeZero(@Nullable Boolean isMembersSizeZero);

  public Boolean getIsMembersSizeZero() {
    return mIsMembersSizeZero;
  }

  public abstract void setGroupAdapter(@Nullable GroupAdapter groupAdapter);

  public GroupAdapter getGroupAdapter() {
    return mGroupAdapter;
  }

  public abstract void setTeamMembersAdapter(@Nullable TeamMembersAdapter teamMembersAdapter);

  public TeamMembersAdapter getTeamMembersAdapter() {
    return mTeamMembersAdapter;
  }

  public abstract void setMembersAdapter(@Nullable MembersAdapter membersAdapter);

  public MembersAdapter getMembersAdapter() {
    return mMembersAdapter;
  }

  public abstract void setTextColor(@Nullable String textColor);

  public String getTextColor() {
    return mTextColor;
  }

  /**
   * attachToRoot decides whether the inflated layout is added to root, which may be null.
   */
  @NonNull
  public static FragmentChatContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentChatContactListBinding>inflateInternal(inflater, R.layout.fragment_chat_contact_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, like the four-argument form called with a null
   * root and false.
   */
  @NonNull
  public static FragmentChatContactListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentChatContactListBinding>inflateInternal(inflater, R.layout.fragment_chat_contact_list, null, false, component);
  }

  /**
   * Does not inflate anything: the view must be the root of this layout, and the result is cast to
   * this type.
   */
  public static FragmentChatContactListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This deprecated overload takes an explicit component in place of the default one.
   */
  @Deprecated
  public static FragmentChatContactListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentChatContactListBinding)bind(component, view, R.layout.fragment_chat_contact_list);
  }
}
