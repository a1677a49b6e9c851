/*
 * Implements the web view screen's binding. It maps six slots, one of them the included toolbar's
 * separate binding, and pushes the web view text through ChatBindingAdaptersKt.setWebViewText
 * along with the progress bar and job image. A dirty mask guarded by this object's lock records
 * what changed: 0x1 for the toolbar, 0x2 for the text and 0x4 for a full invalidation.
 * Invalidation, pending checks, the lifecycle owner and binding execution are all passed on to the
 * toolbar binding, so the two stay in step.
 */
package com.jalrotec.tac.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.jalrotec.tac.BR;
import com.jalrotec.tac.R;
import com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt;

public class ActivityWebViewBindingImpl extends ActivityWebViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are six slots in all; the toolbar layout is included inside the view in slot 1,
        // and its binding lands in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes
            .setIncludes(1, new String[]{"toolbar"}, new int[]{3}, new int[]{R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        // Views picked by id get slots 4 and 5. Slot 0 is the ScrollView root, 1 the
        // ConstraintLayout and 2 the web view.
        sViewsWithIds.put(R.id.ivJobImage, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
    }

    // views
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final ConstraintLayout mboundView1;
    private long mDirtyFlags = -1L;

    public ActivityWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
        @NonNull View root) {
        this(bindingComponent, root, ActivityWebViewBindingImpl
            .mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityWebViewBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // One local field is tracked: field 0 is the toolbar binding, which onFieldChange handles.
        super(bindingComponent, root, 1
            // views
            , (ImageView) bindings[4] // ivJobImage
            , (ProgressBar) bindings[5] // progressBar
            , (ToolbarBinding) bindings[3] // toolbar
            , (WebView) bindings[2] // webView
        );
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Tags used for mapping are cleared on the tag-bound views; setRootTag then marks the root
        // with this binding.
        this.webView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone is enough for executeBindings to rerun the text adapter, since that check
            // uses the mask 0x6.
            mDirtyFlags = 0x4L;
        }
        // The included binding is invalidated as well, so it rebinds in the same pass.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar also counts as pending for this binding.
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.webViewText is accepted; any other id returns false.
        if (BR.webViewText == variableId) {
            setWebViewText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setWebViewText(@Nullable String WebViewText) {
        this.mWebViewText = WebViewText;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.webViewText);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar is given the same owner, so both bindings share one lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the toolbar; any other id reports no change.
                return onChangeToolbar((ToolbarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolbar(ToolbarBinding Toolbar, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change on the toolbar sets bit 0x1; any specific field id
            // returns false.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Copy then clear under the lock, so that updates arriving during the pass set new
            // bits for the next one.
            this.mDirtyFlags = 0L;
        }
        String webViewText = this.mWebViewText;

        // Runs for new text (0x2) or a full invalidation (0x4). For example, setWebViewText leaves
        // 0x2, and 0x2 & 0x6 = 0x2, so the adapter is called; a toolbar-only change gives 0x1 &
        // 0x6 = 0 and skips it.
        if (((dirtyFlags & 0x6L) != 0)) {
            ChatBindingAdaptersKt
                .setWebViewText(this.webView, webViewText, this.progressBar, this.ivJobImage,
                    null);
        }
        // Runs the toolbar's own pending bindings after this layout's, whatever the mask held.
        executeBindingsOn(this.toolbar);
    }
}
