/*
 * Binds the chat screen layout to a ChatAdapter and a ChatPresenter. Each setter stores its
 * variable, marks a dirty bit and requests a rebind. executeBindings later applies only the parts
 * whose bits are set: the RecyclerView gets the adapter, and the two image buttons get click
 * listeners once, on the initial pass. Clicks reach _internalCallbackOnClick, which reads the
 * current presenter at click time, so replacing the presenter needs no view update.
 */
package com.jalrotec.tac.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.jalrotec.tac.BR;
import com.jalrotec.tac.R;

public class FragmentChatBindingImpl extends FragmentChatBinding implements com.jalrotec.tac.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expression are found by id; each number is that view's slot in the
        // 7-entry array (0 to 6) returned by mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clMessage, 4);
        sViewsWithIds.put(R.id.constraintBottom, 5);
        sViewsWithIds.put(R.id.etSendMessage, 6);
    }
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback4;
    // 0x1: chatAdapter, 0x2: chatPresenter, 0x4: initial binding
    private long mDirtyFlags = -1L;

    public FragmentChatBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.EditText) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        // Clearing these tags removes the markers mapBindings used to find the views, and
        // setRootTag links the root view back to this binding.
        this.constraintMain.setTag(null);
        this.imgAddImage.setTag(null);
        this.imgSendMessage.setTag(null);
        this.rvChat.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.jalrotec.tac.generated.callback.OnClickListener(this, 2);
        mCallback4 = new com.jalrotec.tac.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with 0x4; both masks in executeBindings include 0x4,
                // so the next pass reapplies everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A pending presenter bit (0x2) counts as pending here too, although executeBindings
            // updates no view for that bit alone.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false, and a value of the wrong type for a known id fails the cast
        // with ClassCastException.
        boolean variableSet = true;
        if (BR.chatAdapter == variableId) {
            setChatAdapter((com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatAdapter) variable);
        }
        else if (BR.chatPresenter == variableId) {
            setChatPresenter((com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChatAdapter(@Nullable com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatAdapter ChatAdapter) {
        this.mChatAdapter = ChatAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.chatAdapter);
        super.requestRebind();
    }
    public void setChatPresenter(@Nullable com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatPresenter ChatPresenter) {
        this.mChatPresenter = ChatPresenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.chatPresenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets its bit again and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatAdapter chatAdapter = mChatAdapter;
        com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatPresenter chatPresenter = mChatPresenter;

        // The listeners are attached only on the initial pass; they look up the presenter on each
        // click.
        if ((dirtyFlags & 0x4L) != 0) {
            this.imgAddImage.setOnClickListener(mCallback4);
            this.imgSendMessage.setOnClickListener(mCallback5);
        }
        // 0x5 means the adapter changed or this is the initial pass; a null adapter is passed
        // through and detaches the previous one.
        if ((dirtyFlags & 0x5L) != 0) {
            this.rvChat.setAdapter(chatAdapter);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Case 1 is imgAddImage calling onPlusClick, and case 2 is imgSendMessage calling
        // onSendClick; while no presenter is set, a click does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatPresenter chatPresenter = mChatPresenter;
                // chatPresenter != null
                boolean chatPresenterJavaLangObjectNull = false;

                chatPresenterJavaLangObjectNull = (chatPresenter) != (null);
                if (chatPresenterJavaLangObjectNull) {

                    chatPresenter.onPlusClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatPresenter chatPresenter = mChatPresenter;
                // chatPresenter != null
                boolean chatPresenterJavaLangObjectNull = false;

                chatPresenterJavaLangObjectNull = (chatPresenter) != (null);
                if (chatPresenterJavaLangObjectNull) {

                    chatPresenter.onSendClick();
                }
                break;
            }
        }
    }
}
