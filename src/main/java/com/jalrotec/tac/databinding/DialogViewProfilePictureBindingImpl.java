/*
 * Concrete binding for dialog_view_profile_picture that shows tvUpdateProfilePic only when
 * currentUser is true. Setting currentUser, directly or through setVariable, records the value,
 * raises dirty bit 0x1 and requests a rebind. executeBindings later takes and clears the bits
 * under the lock; if bit 0x1 or the full-refresh bit 0x2 is set, it unboxes the value and sets the
 * view's visibility. The constructor schedules a first full pass, so the option starts hidden
 * until currentUser becomes true.
 */
package com.jalrotec.tac.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrotec.tac.BR;
import com.jalrotec.tac.R;

public class DialogViewProfilePictureBindingImpl extends DialogViewProfilePictureBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only views without binding expressions are listed here. tvUpdateProfilePic occupies slot
        // 1 but is found through its tag, which is why the constructor clears that tag afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvViewProfilePic, 2);
        sViewsWithIds.put(R.id.tvCancel, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogViewProfilePictureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogViewProfilePictureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are 0 root, 1 tvUpdateProfilePic, 2 tvViewProfilePic and 3 tvCancel, reordered
        // here into the parent's tvCancel, tvUpdateProfilePic, tvViewProfilePic order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvUpdateProfilePic.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full refresh, so the first pass applies visibility even if
                // currentUser was never set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false so the caller can tell the variable is not part of this
        // layout. A non-Boolean value for currentUser fails the cast.
        if (BR.currentUser == variableId) {
            setCurrentUser((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCurrentUser(@Nullable Boolean CurrentUser) {
        this.mCurrentUser = CurrentUser;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers before scheduling the rebind; the view itself changes only
        // when the pass runs.
        notifyPropertyChanged(BR.currentUser);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter running during the pass raises a
            // fresh bit for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean currentUser = mCurrentUser;
        int tvUpdateProfilePicVisibility = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxCurrentUser = false;

        if ((dirtyFlags & 0x3L) != 0) {



			// safeUnbox turns null into false. For example, currentUser null or false gives
			// View.GONE, while true gives View.VISIBLE.
			androidxDatabindingViewDataBindingSafeUnboxCurrentUser = androidx.databinding.ViewDataBinding.safeUnbox(currentUser);
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxCurrentUser) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read currentUser ? View.VISIBLE : View.GONE
                tvUpdateProfilePicVisibility = ((androidxDatabindingViewDataBindingSafeUnboxCurrentUser) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x3 is currentUser changed or full refresh; a pass with neither bit leaves the view
        // untouched.
        if ((dirtyFlags & 0x3L) != 0) {

            this.tvUpdateProfilePic.setVisibility(tvUpdateProfilePicVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): currentUser
        flag 1 (0x2L): null
        flag 2 (0x4L): currentUser ? View.VISIBLE : View.GONE
        flag 3 (0x8L): currentUser ? View.VISIBLE : View.GONE
    flag mapping end*/
}
