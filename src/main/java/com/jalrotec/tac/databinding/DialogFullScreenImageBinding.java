/*
 * Declares the binding type for the dialog_full_screen_image layout. It exposes no view fields and
 * carries two variables: the image URL and a FullScreenImagePresenter for the close action. A
 * concrete subclass implements both setters and does the rebinding. The static inflate and bind
 * overloads inflate that layout or wrap an existing view, filling in DataBindingUtil's default
 * component when none is given.
 */
package com.jalrotec.tac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrotec.tac.R;
import com.jalrotec.tac.plugin.chat.ui.showImage.FullScreenImagePresenter;

public abstract class DialogFullScreenImageBinding extends ViewDataBinding {

    /**
     * Both variables are written only through the subclass setters, which flag them dirty; either
     * may be null.
     */
    @Bindable
    protected String mImageUrl;
    @Bindable
    protected FullScreenImagePresenter mPresenter;

    /**
     * No views are passed up, because the subclass keeps its views private.
     */
    protected DialogFullScreenImageBinding(Object _bindingComponent, View _root,
        int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implementations store the URL and request a rebind that reloads the image.
     */
    public abstract void setImageUrl(@Nullable String imageUrl);

    @Nullable
    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Implementations store the presenter; the close button looks it up at click time.
     */
    public abstract void setPresenter(@Nullable FullScreenImagePresenter presenter);

    @Nullable
    public FullScreenImagePresenter getPresenter() {
        return mPresenter;
    }

    @NonNull
    public static DialogFullScreenImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // The inflated layout joins root only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static DialogFullScreenImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because inflateInternal creates the binding registered for
        // R.layout.dialog_full_screen_image.
        return (DialogFullScreenImageBinding) ViewDataBinding
            .inflateInternal(inflater, R.layout.dialog_full_screen_image, root, attachToRoot,
                component);
    }

    @NonNull
    public static DialogFullScreenImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static DialogFullScreenImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // There is no parent and no attach, so the caller places the returned root.
        return (DialogFullScreenImageBinding) ViewDataBinding
            .inflateInternal(inflater, R.layout.dialog_full_screen_image, null, false, component);
    }

    public static DialogFullScreenImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static DialogFullScreenImageBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Wraps a view already inflated from dialog_full_screen_image.
        return (DialogFullScreenImageBinding) bind(component, view, R.layout.dialog_full_screen_image);
    }
}
