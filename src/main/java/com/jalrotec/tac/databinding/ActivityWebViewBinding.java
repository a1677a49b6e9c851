/*
 * Declares the binding type for the activity_web_view layout. It exposes the job image, the
 * progress bar, the web view and the included toolbar's own binding, plus a String variable
 * holding the text the web view shows. A concrete subclass implements setWebViewText and does the
 * rebinding. The static inflate and bind overloads create that layout or wrap an existing view,
 * and the overloads without a component supply DataBindingUtil's default component.
 */
package com.jalrotec.tac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrotec.tac.R;

public abstract class ActivityWebViewBinding extends ViewDataBinding {

    /**
     * Set through the subclass's setWebViewText, which also flags it dirty; it may be null.
     */
    @Bindable
    protected String mWebViewText;
    @NonNull
    public final ImageView ivJobImage;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * A nested binding for the included toolbar layout rather than a plain view, so the toolbar's
     * own variables and rebinds live on that object.
     */
    @NonNull
    public final ToolbarBinding toolbar;
    @NonNull
    public final WebView webView;

    protected ActivityWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivJobImage, ProgressBar progressBar, ToolbarBinding toolbar, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivJobImage = ivJobImage;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        // Registers the toolbar binding as contained in this one. The subclass also forwards
        // invalidation, pending checks and the lifecycle owner to it.
        setContainedBinding(this.toolbar);
        this.webView = webView;
    }

    /**
     * Implementations store the text and request a rebind that pushes it into the web view.
     */
    public abstract void setWebViewText(@Nullable String webViewText);

    @Nullable
    public String getWebViewText() {
        return mWebViewText;
    }

    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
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
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because inflateInternal creates the binding registered for
        // R.layout.activity_web_view.
        return (ActivityWebViewBinding) ViewDataBinding
            .inflateInternal(inflater, R.layout.activity_web_view, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // There is no parent and no attach, so the caller must add the returned root itself.
        return (ActivityWebViewBinding) ViewDataBinding
            .inflateInternal(inflater, R.layout.activity_web_view, null, false, component);
    }

    public static ActivityWebViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static ActivityWebViewBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from activity_web_view.
        return (ActivityWebViewBinding) bind(component, view, R.layout.activity_web_view);
    }
}
