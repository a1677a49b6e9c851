/*
 * Declares the views and bindable variables of the profile layout, along with the static ways to
 * get a binding for it. The view fields are fixed by the constructor. The profile data, presenter,
 * picture string and text color live in @Bindable fields whose setters are left abstract for a
 * subclass. The inflate overloads create R.layout.fragment_profile, and bind attaches to a view
 * already inflated from it. Both use DataBindingUtil's default component when none is given.
 */
package com.jalrotec.tac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrotec.tac.R;
import com.jalrotec.tac.plugin.chat.ui.profile.ProfilePresenter;
import com.jalrotec.tac.roomDb.entity.Contacts;

public abstract class FragmentProfileBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final RoundedImageView imgProfilePic;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  /**
   * The profile is a Contacts entity; each getter returns the last value a setter stored, or null
   * if none has been set.
   */
  @Bindable
  protected Contacts mProfileData;

  @Bindable
  protected ProfilePresenter mProfilePresenter;

  /**
   * The picture and text color are plain strings, returned unchanged by their getters.
   */
  @Bindable
  protected String mProfilePicture;

  @Bindable
  protected String mTextColor;

  /**
   * The constructor's view arguments are the layout's mapped views, and _localFieldCount tells the
   * base class how many observable fields to track.
   */
  protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline2, Guideline guideline8, RoundedImageView imgProfilePic, TextView tvName,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline2 = guideline2;
    this.guideline8 = guideline8;
    this.imgProfilePic = imgProfilePic;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
  }

  public abstract void setProfileData(@Nullable Contacts profileData);

  public Contacts getProfileData() {
    return mProfileData;
  }

  public abstract void setProfilePresenter(@Nullable ProfilePresenter profilePresenter);

  public ProfilePresenter getProfilePresenter() {
    return mProfilePresenter;
  }

  public abstract void setProfilePicture(@Nullable String profilePicture);

  public String getProfilePicture() {
    return mProfilePicture;
  }

  public abstract void setTextColor(@Nullable String textColor);

  public String getTextColor() {
    return mTextColor;
  }

  /**
   * attachToRoot decides whether the new layout is added to root, which may be null.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, like the four-argument form called with a null
   * root and false.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
  }

  /**
   * The view must be the root of fragment_profile; the result is cast to this type.
   */
  public static FragmentProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
  }
}
