/*
 * Declares the typed binding for the toolbar layout: seven named views, including the back button,
 * header icon, title and leave-group icon, plus four bindable variables behind abstract setters.
 * It also offers static inflate and bind helpers that resolve to ViewDataBinding with the
 * R.layout.toolbar id. A screen inflates or binds the toolbar, then supplies a presenter, the
 * title flag, the title and the header image URL.
 */
package com.jalrotec.tac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrotec.tac.R;
import com.jalrotec.tac.plugin.ToolbarPresenter;

/**
 * All seven view fields are set once in the constructor and hold the views the subclass found in
 * the inflated tree.
 */
public abstract class ToolbarBinding extends ViewDataBinding {

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final RelativeLayout headerBar;

  @NonNull
  public final View headerBorderBottom;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final ImageView ivLeaveGroup;

  @NonNull
  public final TextView tvProfile;

  @NonNull
  public final TextView tvTitle;
  /**
   * These fields keep the last value given to each setter and are returned as-is by the getters.
   */
  @Bindable
  protected String mHeaderImageUrl;
  @Bindable
  protected ToolbarPresenter mPresenter;
  @Bindable
  protected Boolean mIsDisplayTitle;
  @Bindable
  protected String mTitle;

  /**
   * The parameter order must match the order in which the subclass passes the cast binding slots.
   */
  protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, RelativeLayout headerBar, View headerBorderBottom, ImageView headerIcon,
      ImageView ivLeaveGroup, TextView tvProfile, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.headerBar = headerBar;
    this.headerBorderBottom = headerBorderBottom;
    this.headerIcon = headerIcon;
    this.ivLeaveGroup = ivLeaveGroup;
    this.tvProfile = tvProfile;
    this.tvTitle = tvTitle;
  }

  public abstract void setHeaderImageUrl(@Nullable String headerImageUrl);

  public abstract void setPresenter(@Nullable ToolbarPresenter presenter);

  public abstract void setIsDisplayTitle(@Nullable Boolean isDisplayTitle);

  @Nullable
  public Boolean getIsDisplayTitle() {
    return mIsDisplayTitle;
  }

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getHeaderImageUrl() {
    return mHeaderImageUrl;
  }

  @Nullable
  public ToolbarPresenter getPresenter() {
    return mPresenter;
  }

  /**
   * Inflates with the default component and no parent view.
   */
  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns the result cast to ToolbarBinding, since inflateInternal is typed for any binding.
   */
  @Nullable
  @Deprecated
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ToolbarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.toolbar, null, false,
        component);
  }
  /**
   * The usual overload when the toolbar goes into a known parent, which supplies its layout
   * params.
   */
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  @Deprecated
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (ToolbarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.toolbar, root,
        attachToRoot, component);
  }
  /**
   * Wraps a view already inflated from the toolbar layout, using the default component.
   */
  public static ToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  @Deprecated
  public static ToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    return (ToolbarBinding) bind(component, view, R.layout.toolbar);
  }
}
