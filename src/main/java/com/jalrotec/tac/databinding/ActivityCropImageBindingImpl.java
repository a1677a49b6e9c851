/*
 * Implements the crop screen binding: it locates the layout's views in a five-slot array and wires
 * the cancel and done text views to one click dispatcher. That dispatcher forwards each click to
 * whichever CropPresenter is current at that moment. State is a bit mask guarded by this object's
 * lock: bit 0x1 marks a new presenter and bit 0x2 a full invalidation. executeBindings copies and
 * clears the mask and attaches the listeners only on a full invalidation, because each listener
 * reads mCropPresenter at click time rather than capturing it.
 */
package com.jalrotec.tac.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrotec.tac.BR;
import com.jalrotec.tac.R;
import com.jalrotec.tac.generated.callback.OnClickListener;
import com.jalrotec.tac.plugin.chat.ui.cropImage.CropPresenter;
import com.theartofdev.edmodo.cropper.CropImageView;

public class ActivityCropImageBindingImpl extends ActivityCropImageBinding implements
    OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found by id rather than by binding tag get fixed slots: the crop view goes to slot
        // 3 and the options container to slot 4, matching the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cropImageView, 3);
        sViewsWithIds.put(R.id.constraintOptions, 4);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    /**
     * This listener dispatches with source id 1 and is attached to tvCancel; mCallback7 uses id 2
     * and goes on tvDone.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Starts with every bit set, so the binding reads as pending until the constructor's
     * invalidateAll narrows the mask to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityCropImageBindingImpl(@Nullable DataBindingComponent bindingComponent,
        @NonNull View root) {
        // mapBindings fills 5 slots: 0 is the root layout, 1 and 2 are the cancel and done text
        // views, and 3 and 4 are the id-mapped views.
        this(bindingComponent, root, ActivityCropImageBindingImpl
            .mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityCropImageBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0
            // views
            , (ConstraintLayout) bindings[4]
            , (CropImageView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The tags used to find these views during mapping are cleared here; setRootTag then tags
        // the root with this binding.
        this.mboundView0.setTag(null);
        this.tvCancel.setTag(null);
        this.tvDone.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback7 = new OnClickListener(this, 2);
        this.mCallback6 = new OnClickListener(this, 1);
        // Forces the first executeBindings pass to attach both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops a pending 0x1 bit. That loses nothing, because 0x2
            // alone already triggers every binding this class performs.
            mDirtyFlags = 0x2L;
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
        // Only BR.cropPresenter is accepted; any other id returns false and leaves all state
        // untouched.
        if (BR.cropPresenter == variableId) {
            setCropPresenter((CropPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCropPresenter(@Nullable CropPresenter CropPresenter) {
        this.mCropPresenter = CropPresenter;
        synchronized (this) {
            // The bit is set under the lock so that a concurrent executeBindings clearing the mask
            // cannot lose it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cropPresenter);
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
            // Copy then clear under the lock, so that changes made while the views are updated set
            // fresh bits for the next pass instead of being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CropPresenter cropPresenter = this.mCropPresenter;

        // A presenter change alone does nothing here, since 0x1 & 0x2 is 0. No view needs the
        // presenter, because the listeners look it up on each click.
        if (((dirtyFlags & 0x2L) != 0)) {
            this.tvCancel.setOnClickListener(this.mCallback6);
            this.tvDone.setOnClickListener(this.mCallback7);
        }
    }

    // Listeners
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given when the OnClickListener was built: 1 for the cancel view, 2
        // for the done view.
        switch (sourceId) {
            case 1: { // Cancel
                boolean cropPresenterJavaLangObjectNull = false;
                CropPresenter cropPresenter = this.mCropPresenter;
                // A click that arrives while no presenter is set is dropped silently.
                cropPresenterJavaLangObjectNull = (cropPresenter) != (null);
                if (cropPresenterJavaLangObjectNull) {
                    // mCropPresenter callback 
                    cropPresenter.onCancelClick();
                }
                break;
            }
            case 2: { // Done
                boolean cropPresenterJavaLangObjectNull = false;
                CropPresenter cropPresenter = this.mCropPresenter;
                cropPresenterJavaLangObjectNull = (cropPresenter) != (null);
                if (cropPresenterJavaLangObjectNull) {
                    // mCropPresenter callback 
                    cropPresenter.onDoneClick();
                }
                break;
            }
        }
    }
}
