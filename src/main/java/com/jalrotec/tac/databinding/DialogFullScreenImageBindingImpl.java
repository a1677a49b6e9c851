/*
 * Implements the full-screen image dialog binding. It loads the image URL into a zoomable
 * TouchImageView through CommonBindingAdapterKt.loadImage, and routes clicks on the close
 * ImageView to the current presenter's onCloseClick. A dirty mask guarded by this object's lock
 * holds 0x1 for the presenter, 0x2 for the URL and 0x4 for a full invalidation. executeBindings
 * reloads the image on 0x2 or 0x4 and attaches the listener only on 0x4, since the listener reads
 * mPresenter on each click.
 */
package com.jalrotec.tac.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ortiz.touchview.TouchImageView;
import com.jalrotec.tac.BR;
import com.jalrotec.tac.CommonBindingAdapterKt;
import com.jalrotec.tac.generated.callback.OnClickListener;
import com.jalrotec.tac.plugin.chat.ui.showImage.FullScreenImagePresenter;

public class DialogFullScreenImageBindingImpl extends DialogFullScreenImageBinding implements
    OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are found by id; all three slots are filled from binding tags in the layout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TouchImageView mboundView1;
    /**
     * The close button; its click listener is mCallback3.
     */
    @NonNull
    private final ImageView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Every bit is set until the constructor's invalidateAll narrows the mask to 0x4.
     */
    private long mDirtyFlags = -1L;

    public DialogFullScreenImageBindingImpl(@Nullable DataBindingComponent bindingComponent,
        @NonNull View root) {
        // Three slots: 0 is the root, 1 the TouchImageView and 2 the ImageView.
        this(bindingComponent, root, DialogFullScreenImageBindingImpl
            .mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogFullScreenImageBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TouchImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 triggers both the image load and the listener setup on the next pass.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Accepts BR.presenter and BR.imageUrl; any other id returns false and changes nothing.
        if (BR.presenter == variableId) {
            setPresenter((FullScreenImagePresenter) variable);
        } else if (BR.imageUrl == variableId) {
            setImageUrl((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(@Nullable FullScreenImagePresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            // A presenter change sets only 0x1, which matches neither check in executeBindings:
            // 0x1 & 0x6 and 0x1 & 0x4 are both 0. No view needs updating, because clicks read
            // mPresenter directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    public void setImageUrl(@Nullable String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized (this) {
            // 0x2 & 0x6 is nonzero, so the next pass reloads the image with the new URL, even when
            // it is null.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.imageUrl);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Copy then clear under the lock, so a setter called during the pass leaves its bit
            // for the next one.
            this.mDirtyFlags = 0L;
        }
        FullScreenImagePresenter presenter = this.mPresenter;
        String imageUrl = this.mImageUrl;
        if (((dirtyFlags & 0x6L) != 0)) {
            // Runs for a new URL or a full invalidation, passing the URL exactly as stored.
            CommonBindingAdapterKt.loadImage(this.mboundView1, (Drawable) null, imageUrl, false);
        }
        if (((dirtyFlags & 0x4L) != 0)) {
            // Attached once per full invalidation; swapping the presenter needs no
            // re-registration.
            this.mboundView2.setOnClickListener(this.mCallback3);
        }
    }

    // Listeners
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        {
            FullScreenImagePresenter presenter = this.mPresenter;
            // presenter != null
            boolean presenterJavaLangObjectNull = (presenter) != (null);
            // Clicks made before a presenter is set are ignored.
            if (presenterJavaLangObjectNull) {
                // presenter callback 
                presenter.onCloseClick();
            }
        }
    }
}
