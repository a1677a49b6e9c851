/*
 * Abstract binding for fragment_chat that exposes seven views of the chat screen and holds a
 * bindable chat adapter and presenter. The views include the message input, the send and add-image
 * icons, the message list and three constraint containers. Setters are abstract, so a concrete
 * subclass decides how each value reaches the views, and the getters only return the stored field,
 * null until set. Callers get an instance from the inflate or bind factories, whose overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() on.
 */
package com.jalrotec.tac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotec.tac.R;
import com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatAdapter;
import com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatPresenter;

public abstract class FragmentChatBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clMessage;

  @NonNull
  public final ConstraintLayout constraintBottom;

  @NonNull
  public final ConstraintLayout constraintMain;

  @NonNull
  public final EditText etSendMessage;

  @NonNull
  public final ImageView imgAddImage;

  @NonNull
  public final ImageView imgSendMessage;

  @NonNull
  public final RecyclerView rvChat;

  @Bindable
  protected ChatAdapter mChatAdapter;

  @Bindable
  protected ChatPresenter mChatPresenter;

  /**
   * All seven views are located before this runs and stored as final fields, so they stay fixed
   * for the binding's lifetime.
   */
  protected FragmentChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clMessage, ConstraintLayout constraintBottom, ConstraintLayout constraintMain,
      EditText etSendMessage, ImageView imgAddImage, ImageView imgSendMessage,
      RecyclerView rvChat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clMessage = clMessage;
    this.constraintBottom = constraintBottom;
    this.constraintMain = constraintMain;
    this.etSendMessage = etSendMessage;
    this.imgAddImage = imgAddImage;
    this.imgSendMessage = imgSendMessage;
    this.rvChat = rvChat;
  }

  /**
   * Implementations receive the adapter meant for this screen; getChatAdapter returns whatever the
   * implementation last stored.
   */
  public abstract void setChatAdapter(@Nullable ChatAdapter chatAdapter);

  @Nullable
  public ChatAdapter getChatAdapter() {
    return mChatAdapter;
  }

  /**
   * Implementations receive the presenter for this screen; getChatPresenter returns whatever the
   * implementation last stored, null before any call.
   */
  public abstract void setChatPresenter(@Nullable ChatPresenter chatPresenter);

  @Nullable
  public ChatPresenter getChatPresenter() {
    return mChatPresenter;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; root, when given, supplies layout parameters even when
    // attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_chat, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fragment_chat tells the library which concrete binding to build.
    return ViewDataBinding.<FragmentChatBinding>inflateInternal(inflater, R.layout.fragment_chat, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_chat, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is supplied, so the root view is returned detached and without parent-derived
    // layout parameters.
    return ViewDataBinding.<FragmentChatBinding>inflateInternal(inflater, R.layout.fragment_chat, null, false, component);
  }

  public static FragmentChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a fragment_chat layout, not one of its children.
    return (FragmentChatBinding)bind(component, view, R.layout.fragment_chat);
  }
}
