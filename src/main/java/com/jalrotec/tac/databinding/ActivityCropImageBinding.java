/*
 * Declares the binding type for the activity_crop_image layout. It exposes the options container,
 * the crop view and the cancel and done text views as final fields, and holds a CropPresenter
 * variable that a concrete subclass stores and reacts to. The static inflate overloads inflate
 * that layout, and the bind overloads attach to a view already inflated from it. Each overload
 * without a component argument fills in DataBindingUtil's default component, then delegates to the
 * deprecated Object-typed form that does the cast.
 */
package com.jalrotec.tac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrotec.tac.R;
import com.jalrotec.tac.plugin.chat.ui.cropImage.CropPresenter;
import com.theartofdev.edmodo.cropper.CropImageView;

public abstract class ActivityCropImageBinding extends ViewDataBinding {

    /**
     * Written only through the subclass setter, which also marks it dirty and sends a
     * property-change notice. getCropPresenter returns it as last set, which may be null.
     */
    @Bindable
    protected CropPresenter mCropPresenter;
    @NonNull
    public final ConstraintLayout constraintOptions;
    @NonNull
    public final CropImageView cropImageView;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvDone;

    /**
     * Subclasses pass in views already located in the inflated hierarchy. _localFieldCount is the
     * number of observable fields the base class tracks; ActivityCropImageBindingImpl passes 0
     * because it observes none.
     */
    protected ActivityCropImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout constraintOptions, CropImageView cropImageView, TextView tvCancel,
        TextView tvDone) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintOptions = constraintOptions;
        this.cropImageView = cropImageView;
        this.tvCancel = tvCancel;
        this.tvDone = tvDone;
    }

    /**
     * Implementations store the presenter and schedule a rebind. Null is allowed and makes both
     * click handlers do nothing.
     */
    public abstract void setCropPresenter(@Nullable CropPresenter cropPresenter);

    @Nullable
    public CropPresenter getCropPresenter() {
        return mCropPresenter;
    }

    @NonNull
    public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // The inflated layout joins root only when attachToRoot is true; otherwise root is used
        // just for layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because inflateInternal builds the binding registered for
        // R.layout.activity_crop_image, which is this type or a subclass of it.
        return (ActivityCropImageBinding) ViewDataBinding
            .inflateInternal(inflater, R.layout.activity_crop_image, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent with attachToRoot false leaves the hierarchy unattached, so the caller
        // must add getRoot() wherever it is needed.
        return (ActivityCropImageBinding) ViewDataBinding
            .inflateInternal(inflater, R.layout.activity_crop_image, null, false, component);
    }

    public static ActivityCropImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static ActivityCropImageBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view that was already inflated from activity_crop_image instead of inflating a
        // new one.
        return (ActivityCropImageBinding) bind(component, view, R.layout.activity_crop_image);
    }
}
