/*
 * Concrete binding for fragment_all_chat that wires four variables into views. Each setter stores
 * its value, raises its own dirty bit (presenter 0x1, textColor 0x2, adapter 0x4, messageSizeZero
 * 0x8) and requests a rebind. executeBindings takes and clears the bits, then runs only the
 * updates whose mask holds a raised bit or the full-refresh bit 0x10. The adapter goes onto the
 * RecyclerView, the flag drives list and message visibility, and the colour goes to the empty
 * message. A click listener created once forwards icon clicks to _internalCallbackOnClick, which
 * reads the presenter at click time.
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

public class FragmentAllChatBindingImpl extends FragmentAllChatBinding implements com.jalrotec.tac.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only etSearch is found by id, at slot 4. The icon (1), list (2) and empty message (3)
        // carry binding expressions and are found by tag, so the constructor clears those tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etSearch, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback21;

    public FragmentAllChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentAllChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.imgCreateGroup.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvEmptyChatMessage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new com.jalrotec.tac.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is contained in every mask used in executeBindings, so the first pass
                // applies all views, and it is the only bit that attaches the click listener.
                mDirtyFlags = 0x10L;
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
        // Matches the id against each variable in turn. Unknown ids return false, and a value of
        // the wrong type fails its cast.
        if (BR.allChatPresenter == variableId) {
            setAllChatPresenter((com.jalrotec.tac.plugin.chat.ui.allChat.AllChatPresenter) variable);
        }
        else if (BR.textColor == variableId) {
            setTextColor((String) variable);
        }
        else if (BR.allChatAdapter == variableId) {
            setAllChatAdapter((com.jalrotec.tac.plugin.chat.ui.allChat.AllChatAdapter) variable);
        }
        else if (BR.messageSizeZero == variableId) {
            setMessageSizeZero((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAllChatPresenter(@Nullable com.jalrotec.tac.plugin.chat.ui.allChat.AllChatPresenter AllChatPresenter) {
        this.mAllChatPresenter = AllChatPresenter;
        synchronized(this) {
            // No mask in executeBindings includes 0x1, so this bit alone updates no view; clicks
            // read the field directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.allChatPresenter);
        super.requestRebind();
    }
    @Override
    public void setTextColor(@Nullable String TextColor) {
        this.mTextColor = TextColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.textColor);
        super.requestRebind();
    }
    @Override
    public void setAllChatAdapter(@Nullable com.jalrotec.tac.plugin.chat.ui.allChat.AllChatAdapter AllChatAdapter) {
        this.mAllChatAdapter = AllChatAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.allChatAdapter);
        super.requestRebind();
    }
    @Override
    public void setMessageSizeZero(@Nullable Boolean MessageSizeZero) {
        this.mMessageSizeZero = MessageSizeZero;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.messageSizeZero);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so the pass uses one value per variable even if a
        // setter runs meanwhile.
        com.jalrotec.tac.plugin.chat.ui.allChat.AllChatPresenter allChatPresenter = mAllChatPresenter;
        java.lang.String textColor = mTextColor;
        com.jalrotec.tac.plugin.chat.ui.allChat.AllChatAdapter allChatAdapter = mAllChatAdapter;
        Boolean messageSizeZero = mMessageSizeZero;

        int androidxDatabindingViewDataBindingSafeUnboxMessageSizeZeroViewVISIBLEViewGONE = 0;
        int messageSizeZeroViewGONEViewVISIBLE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxMessageSizeZero = false;

        if ((dirtyFlags & 0x18L) != 0) {



			// Mask 0x18 is messageSizeZero changed or full refresh. For example, true gives the
			// list GONE and the message VISIBLE, while false or null (unboxed by safeUnbox) gives
			// the list VISIBLE and the message GONE.
			androidxDatabindingViewDataBindingSafeUnboxMessageSizeZero = androidx.databinding.ViewDataBinding.safeUnbox(messageSizeZero);
            if((dirtyFlags & 0x18L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxMessageSizeZero) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }


                // read messageSizeZero ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxMessageSizeZeroViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxMessageSizeZero) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read messageSizeZero ? View.GONE : View.VISIBLE
                messageSizeZeroViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxMessageSizeZero) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Attached only on a full refresh, because the callback looks up the presenter itself
            // and a new presenter needs no new listener.
            this.imgCreateGroup.setOnClickListener(mCallback21);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.mboundView2.setVisibility(messageSizeZeroViewGONEViewVISIBLE);
            this.tvEmptyChatMessage.setVisibility(androidxDatabindingViewDataBindingSafeUnboxMessageSizeZeroViewVISIBLEViewGONE);
        }
        // Mask 0x14 is adapter changed or full refresh; a null adapter is set as is.
        if ((dirtyFlags & 0x14L) != 0) {

            this.mboundView2.setAdapter(allChatAdapter);
        }
        // Mask 0x12 is textColor changed or full refresh; a null colour is passed through
        // unchanged.
        if ((dirtyFlags & 0x12L) != 0) {

            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCustomTextColor(this.tvEmptyChatMessage, textColor);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // allChatPresenter != null
        boolean allChatPresenterJavaLangObjectNull = false;
        // allChatPresenter
        com.jalrotec.tac.plugin.chat.ui.allChat.AllChatPresenter allChatPresenter = mAllChatPresenter;



        // Reading the field at click time picks up the latest presenter, and a null presenter
        // makes the click do nothing instead of throwing.
        allChatPresenterJavaLangObjectNull = (allChatPresenter) != (null);
        if (allChatPresenterJavaLangObjectNull) {



            allChatPresenter.onNewChatClick();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): allChatPresenter
        flag 1 (0x2L): textColor
        flag 2 (0x4L): allChatAdapter
        flag 3 (0x8L): messageSizeZero
        flag 4 (0x10L): null
        flag 5 (0x20L): messageSizeZero ? View.GONE : View.VISIBLE
        flag 6 (0x40L): messageSizeZero ? View.VISIBLE : View.GONE
        flag 7 (0x80L): messageSizeZero ? View.GONE : View.VISIBLE
        flag 8 (0x100L): messageSizeZero ? View.VISIBLE : View.GONE
    flag mapping end*/
}
