/*
 * Abstract binding for dialog_view_profile_picture, holding three TextViews and one bindable
 * Boolean, currentUser. The concrete subclass uses that Boolean to decide whether the
 * update-picture option is shown. Callers obtain an instance through the inflate or bind
 * factories, whose component-less overloads supply DataBindingUtil.getDefaultComponent(), and then
 * set currentUser. The getter only reads back the last value set, which is null until then.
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

public abstract class DialogViewProfilePictureBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvUpdateProfilePic;

  @NonNull
  public final TextView tvViewProfilePic;

  /**
   * Null until set. The concrete binding unboxes null as false, so an unset value hides the update
   * option.
   */
  @Bindable
  protected Boolean mCurrentUser;

  protected DialogViewProfilePictureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvCancel, TextView tvUpdateProfilePic,
      TextView tvViewProfilePic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvUpdateProfilePic = tvUpdateProfilePic;
    this.tvViewProfilePic = tvViewProfilePic;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind. The view therefore
   * changes on a later binding pass rather than inside this call.
   */
  public abstract void setCurrentUser(@Nullable Boolean currentUser);

  @Nullable
  public Boolean getCurrentUser() {
    return mCurrentUser;
  }

  @NonNull
  public static DialogViewProfilePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_view_profile_picture, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogViewProfilePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, provides layout parameters for the inflated view even if attachToRoot is
    // false.
    return ViewDataBinding.<DialogViewProfilePictureBinding>inflateInternal(inflater, R.layout.dialog_view_profile_picture, root, attachToRoot, component);
  }

  @NonNull
  public static DialogViewProfilePictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_view_profile_picture, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogViewProfilePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root itself.
    return ViewDataBinding.<DialogViewProfilePictureBinding>inflateInternal(inflater, R.layout.dialog_view_profile_picture, null, false, component);
  }

  public static DialogViewProfilePictureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DialogViewProfilePictureBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a dialog_view_profile_picture layout.
    return (DialogViewProfilePictureBinding)bind(component, view, R.layout.dialog_view_profile_picture);
  }
}
