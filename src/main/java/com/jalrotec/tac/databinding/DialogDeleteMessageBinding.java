/*
 * Declares the binding type for the dialog_delete_message layout. It has no variables, only the
 * cancel and delete text views as final fields for the caller to wire up. The static inflate and
 * bind overloads either inflate that layout or wrap an existing view. Each overload without a
 * component supplies DataBindingUtil's default component, then delegates to the Object-typed form
 * that casts the result.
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

public abstract class DialogDeleteMessageBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvDeleteMessage;

    /**
     * The subclass passes the two text views it finds by id, and zero local fields because nothing
     * is observed.
     */
    protected DialogDeleteMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView tvCancel, TextView tvDeleteMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCancel = tvCancel;
        this.tvDeleteMessage = tvDeleteMessage;
    }

    @NonNull
    public static DialogDeleteMessageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated root is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static DialogDeleteMessageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because inflateInternal creates the binding registered for
        // R.layout.dialog_delete_message.
        return (DialogDeleteMessageBinding) ViewDataBinding
            .inflateInternal(inflater, R.layout.dialog_delete_message, root, attachToRoot,
                component);
    }

    @NonNull
    public static DialogDeleteMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static DialogDeleteMessageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With no parent and no attach, the caller must place getRoot() itself.
        return (DialogDeleteMessageBinding) ViewDataBinding
            .inflateInternal(inflater, R.layout.dialog_delete_message, null, false, component);
    }

    public static DialogDeleteMessageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static DialogDeleteMessageBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from dialog_delete_message.
        return (DialogDeleteMessageBinding) bind(component, view, R.layout.dialog_delete_message);
    }
}
