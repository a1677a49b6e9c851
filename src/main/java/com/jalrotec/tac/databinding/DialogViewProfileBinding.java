/*
 * Abstract binding for the dialog_view_profile layout. It exposes the layout's two TextViews as
 * final fields and offers static factories that either inflate the layout or attach to an already
 * inflated view. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to their component-taking counterparts. Those hand the
 * layout id to ViewDataBinding, which picks the concrete binding for that id.
 */
package com.jalrotec.tac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrotec.tac.R;

public abstract class DialogViewProfileBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvViewProfile;

  /**
   * The subclass locates the views in the inflated hierarchy before calling this, so they can be
   * stored as final, non-null fields.
   */
  protected DialogViewProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCancel, TextView tvViewProfile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvViewProfile = tvViewProfile;
  }

  @NonNull
  public static DialogViewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_view_profile, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogViewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects which binding the library builds, and root, when given, supplies
    // layout parameters for the inflated view even if it is not attached.
    return ViewDataBinding.<DialogViewProfileBinding>inflateInternal(inflater, R.layout.dialog_view_profile, root, attachToRoot, component);
  }

  @NonNull
  public static DialogViewProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_view_profile, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogViewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is supplied, so the returned root view is detached and the caller must add it to a
    // hierarchy itself.
    return ViewDataBinding.<DialogViewProfileBinding>inflateInternal(inflater, R.layout.dialog_view_profile, null, false, component);
  }

  public static DialogViewProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DialogViewProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a dialog_view_profile layout.
    return (DialogViewProfileBinding)bind(component, view, R.layout.dialog_view_profile);
  }
}
