/*
 * Abstract binding for fragment_all_chat that exposes the search field, the create-group icon and
 * the empty-chat message. It also holds four bindable values: a chat list adapter, a presenter, a
 * flag for an empty message list and a text colour string. Each value has an abstract setter and a
 * getter that returns the stored field, null until set. The concrete subclass turns changes into
 * view updates and routes create-group clicks to the presenter. Instances come from the inflate
 * and bind factories, whose overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.jalrotec.tac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrotec.tac.R;
import com.jalrotec.tac.plugin.chat.ui.allChat.AllChatAdapter;
import com.jalrotec.tac.plugin.chat.ui.allChat.AllChatPresenter;

public abstract class FragmentAllChatBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView imgCreateGroup;

  @NonNull
  public final TextView tvEmptyChatMessage;

  /**
   * Set onto the layout's message list by the concrete binding; null is passed on as is.
   */
  @Bindable
  protected AllChatAdapter mAllChatAdapter;

  /**
   * Read when the create-group icon is clicked, so replacing it takes effect on the next click
   * without rebinding the listener.
   */
  @Bindable
  protected AllChatPresenter mAllChatPresenter;

  /**
   * True shows the empty-chat message and hides the list, while false or null does the reverse.
   */
  @Bindable
  protected Boolean mMessageSizeZero;

  /**
   * Passed unchanged, together with the empty-chat message view, to the chat module's
   * setCustomTextColor.
   */
  @Bindable
  protected String mTextColor;

  protected FragmentAllChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, ImageView imgCreateGroup, TextView tvEmptyChatMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.imgCreateGroup = imgCreateGroup;
    this.tvEmptyChatMessage = tvEmptyChatMessage;
  }

  public abstract void setAllChatAdapter(@Nullable AllChatAdapter allChatAdapter);

  @Nullable
  public AllChatAdapter getAllChatAdapter() {
    return mAllChatAdapter;
  }

  public abstract void setAllChatPresenter(@Nullable AllChatPresenter allChatPresenter);

  @Nullable
  public AllChatPresenter getAllChatPresenter() {
    return mAllChatPresenter;
  }

  public abstract void setMessageSizeZero(@Nullable Boolean messageSizeZero);

  @Nullable
  public Boolean getMessageSizeZero() {
    return mMessageSizeZero;
  }

  public abstract void setTextColor(@Nullable String textColor);

  @Nullable
  public String getTextColor() {
    return mTextColor;
  }

  @NonNull
  public static FragmentAllChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_all_chat, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentAllChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, provides layout parameters for the inflated view even if attachToRoot is
    // false.
    return ViewDataBinding.<FragmentAllChatBinding>inflateInternal(inflater, R.layout.fragment_all_chat, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAllChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_all_chat, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentAllChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root itself.
    return ViewDataBinding.<FragmentAllChatBinding>inflateInternal(inflater, R.layout.fragment_all_chat, null, false, component);
  }

  public static FragmentAllChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentAllChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a fragment_all_chat layout.
    return (FragmentAllChatBinding)bind(component, view, R.layout.fragment_all_chat);
  }
}
