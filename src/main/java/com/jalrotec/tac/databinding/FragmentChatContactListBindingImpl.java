/*
 * Drives the chat contact list layout from seven variables: three nullable Booleans saying whether
 * the groups, team and members lists are empty, three adapters, and a color string. Each setter
 * stores its value, sets one bit in mDirtyFlags and requests a rebind. executeBindings then takes
 * and clears the bits, derives visibilities, and updates only the views whose inputs changed. An
 * empty list hides its own section. When groups, members and team are all empty, the scroll
 * container is hidden and tvErrorMessage is shown instead.
 */
package com.jalrotec.tac.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrotec.tac.BR;
import com.jalrotec.tac.R;
import com.jalrotec.tac.plugin.chat.ui.contactList.GroupAdapter;
import com.jalrotec.tac.plugin.chat.ui.contactList.MembersAdapter;
import com.jalrotec.tac.plugin.chat.ui.contactList.TeamMembersAdapter;

public class FragmentChatContactListBindingImpl extends FragmentChatContactListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // etSearch has no binding expression, so it is found by id and placed in slot 11 of the
        // 12-entry array from mapBindings.
        sViewsWithIds.put(R.id.etSearch, 11);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * The scroll container is hidden exactly when all three lists are empty.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView1;
    // 0x1..0x40: the bound variables, 0x80: initial binding; higher bits track derived values
    private long mDirtyFlags = -1L;

    public FragmentChatContactListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentChatContactListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the superclass constructor's parameters: 11 etSearch, 2
        // groupLayout, 7 membersLayout, 3 rvGroups, 9 rvMembers, 6 rvTeamMembers, 4 teamLayout, 10
        // tvErrorMessage, 8 tvMembersLabel, 5 tvTeamLabel.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            );
        this.groupLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.core.widget.NestedScrollView) bindings[1];
        this.mboundView1.setTag(null);
        this.membersLayout.setTag(null);
        this.rvGroups.setTag(null);
        this.rvMembers.setTag(null);
        this.rvTeamMembers.setTag(null);
        this.teamLayout.setTag(null);
        this.tvErrorMessage.setTag(null);
        this.tvMembersLabel.setTag(null);
        this.tvTeamLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask tested against the stored bits in executeBindings includes 0x80, so
                // this one bit forces every view to be refreshed on the next pass.
                mDirtyFlags = 0x80L;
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
        // Dispatches on the BR id; unknown ids return false, and a value of the wrong type for a
        // known id throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.isTeamSizeZero == variableId) {
            setIsTeamSizeZero((Boolean) variable);
        }
        else if (BR.isMembersSizeZero == variableId) {
            setIsMembersSizeZero((Boolean) variable);
        }
        else if (BR.textColor == variableId) {
            setTextColor((String) variable);
        }
        else if (BR.groupAdapter == variableId) {
            setGroupAdapter((GroupAdapter) variable);
        }
        else if (BR.isGroupsSizeZero == variableId) {
            setIsGroupsSizeZero((Boolean) variable);
        }
        else if (BR.membersAdapter == variableId) {
            setMembersAdapter((MembersAdapter) variable);
        }
        else if (BR.teamMembersAdapter == variableId) {
            setTeamMembersAdapter((TeamMembersAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same pattern with its own bit, 0x1 here and then 0x2, 0x4, 0x8,
     * 0x10, 0x20, 0x40 in order. The bit is set under the same lock executeBindings uses to take
     * the flags.
     */
    @Override
    public void setIsTeamSizeZero(@Nullable Boolean IsTeamSizeZero) {
        this.mIsTeamSizeZero = IsTeamSizeZero;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isTeamSizeZero);
        super.requestRebind();
    }
    @Override
    public void setIsMembersSizeZero(@Nullable Boolean IsMembersSizeZero) {
        this.mIsMembersSizeZero = IsMembersSizeZero;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isMembersSizeZero);
        super.requestRebind();
    }
    @Override
    public void setTextColor(@Nullable String TextColor) {
        this.mTextColor = TextColor;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.textColor);
        super.requestRebind();
    }
    @Override
    public void setGroupAdapter(@Nullable GroupAdapter GroupAdapter) {
        this.mGroupAdapter = GroupAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.groupAdapter);
        super.requestRebind();
    }
    @Override
    public void setIsGroupsSizeZero(@Nullable Boolean IsGroupsSizeZero) {
        this.mIsGroupsSizeZero = IsGroupsSizeZero;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.isGroupsSizeZero);
        super.requestRebind();
    }
    @Override
    public void setMembersAdapter(@Nullable MembersAdapter MembersAdapter) {
        this.mMembersAdapter = MembersAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.membersAdapter);
        super.requestRebind();
    }
    @Override
    public void setTeamMembersAdapter(@Nullable TeamMembersAdapter TeamMembersAdapter) {
        this.mTeamMembersAdapter = TeamMembersAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.teamMembersAdapter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared under the lock, so a setter that runs mid-pass marks its
        // bit again and causes another pass. The local dirtyFlags then gains higher bits that
        // exist only for this pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are copied to locals so every value derived in this pass comes from one
        // consistent set.
        java.lang.Boolean isTeamSizeZero = mIsTeamSizeZero;
        java.lang.Boolean isMembersSizeZero = mIsMembersSizeZero;
        java.lang.String textColor = mTextColor;
        com.jalrotec.tac.plugin.chat.ui.contactList.GroupAdapter groupAdapter = mGroupAdapter;
        java.lang.Boolean isGroupsSizeZero = mIsGroupsSizeZero;
        com.jalrotec.tac.plugin.chat.ui.contactList.MembersAdapter membersAdapter = mMembersAdapter;
        com.jalrotec.tac.plugin.chat.ui.contactList.TeamMembersAdapter teamMembersAdapter = mTeamMembersAdapter;

        // These defaults matter: a Boolean not read in this pass stays false, which is why the
        // 0x2000 and 0x800 steps below re-read the values that the && tests need.
        boolean isTeamSizeZeroJavaLangObjectFalse = false;
        int mboundView4AndroidViewVisibleViewGONE = 0;
        boolean isMembersSizeZeroJavaLangObjectFalse = false;
        int mboundView2AndroidViewVisibleViewGONE = 0;
        int groupLayoutAndroidViewVisibleViewGONE = 0;
        boolean isGroupsSizeZeroBoolean = false;
        boolean isGroupsAndMembersSizeZero = false;
        boolean isAllSizeZero = false;
        int mboundView6AndroidViewVisibleViewVISIBLEMboundView4AndroidViewVisibleViewGONE = 0;
        int tvErrorMessageVisibility = 0;

        // safeUnbox turns a null Boolean into false, so an unset flag counts as not empty. For
        // example, isTeamSizeZero true makes teamLayout GONE, while null or false makes it
        // VISIBLE.
        if ((dirtyFlags & 0x81L) != 0) {

            // read ViewDataBinding.safeUnbox(isTeamSizeZero)
            isTeamSizeZeroJavaLangObjectFalse = ViewDataBinding.safeUnbox(isTeamSizeZero);
            if((dirtyFlags & 0x81L) != 0) {
                if(isTeamSizeZeroJavaLangObjectFalse) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }


                // read ViewDataBinding.safeUnbox(isTeamSizeZero) ? View.GONE : View.VISIBLE
                mboundView4AndroidViewVisibleViewGONE = ((isTeamSizeZeroJavaLangObjectFalse) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The members flag is handled the same way; its result sets membersLayout's visibility.
        if ((dirtyFlags & 0x82L) != 0) {

            // read ViewDataBinding.safeUnbox(isMembersSizeZero)
            isMembersSizeZeroJavaLangObjectFalse = ViewDataBinding.safeUnbox(isMembersSizeZero);
            if((dirtyFlags & 0x82L) != 0) {
                if(isMembersSizeZeroJavaLangObjectFalse) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }


                // read ViewDataBinding.safeUnbox(isMembersSizeZero) ? View.GONE : View.VISIBLE
                mboundView2AndroidViewVisibleViewGONE = ((isMembersSizeZeroJavaLangObjectFalse) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // 0x93 covers the team, members and groups bits plus the initial bit, which are all inputs
        // of the all-empty test; that test starts from the groups flag.
        if ((dirtyFlags & 0x93L) != 0) {

                // read ViewDataBinding.safeUnbox(isGroupsSizeZero)
                isGroupsSizeZeroBoolean = ViewDataBinding.safeUnbox(isGroupsSizeZero);
            if((dirtyFlags & 0x93L) != 0) {
                if(isGroupsSizeZeroBoolean) {
                        // 0x2000 records that the groups list is empty, the only case in which the
                        // members flag matters to the && below.
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // groupLayout's own visibility depends only on the groups bit and the initial bit,
            // hence the narrower 0x90 mask.
            if((dirtyFlags & 0x90L) != 0) {
                if(isGroupsSizeZeroBoolean) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0x90L) != 0) {

                    groupLayoutAndroidViewVisibleViewGONE = ((isGroupsSizeZeroBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // When only the groups or team bit changed, the members flag was not read above and its
        // local still holds false. Re-reading it lets the next step use the real value. For
        // example, if groups becomes true while members is already true, skipping this read would
        // leave the error message hidden.
        if ((dirtyFlags & 0x2000L) != 0) {

            // read ViewDataBinding.safeUnbox(isMembersSizeZero)
            isMembersSizeZeroJavaLangObjectFalse = ViewDataBinding.safeUnbox(isMembersSizeZero);
            if((dirtyFlags & 0x82L) != 0) {
                if(isMembersSizeZeroJavaLangObjectFalse) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
        }
        if ((dirtyFlags & 0x93L) != 0) {

            // If groups are not empty the result is false whatever members holds; otherwise both
            // locals now hold real values.
            isGroupsAndMembersSizeZero = isGroupsSizeZeroBoolean && isMembersSizeZeroJavaLangObjectFalse;

            if((dirtyFlags & 0x93L) != 0) {
                if(isGroupsAndMembersSizeZero) {
                        // 0x800 marks groups and members as both empty, the only case in which the
                        // team flag is needed next.
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        // Re-reads the team flag for the same reason as the members re-read: without the team bit,
        // its local was never filled.
        if ((dirtyFlags & 0x800L) != 0) {

            // read ViewDataBinding.safeUnbox(isTeamSizeZero)
            isTeamSizeZeroJavaLangObjectFalse = ViewDataBinding.safeUnbox(isTeamSizeZero);
            if((dirtyFlags & 0x81L) != 0) {
                if(isTeamSizeZeroJavaLangObjectFalse) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
        }
        // For example, groups true, members true and team false gives false, so the scroll
        // container stays visible and the error message stays hidden.
        if ((dirtyFlags & 0x93L) != 0) {

            // groups, members and team are all empty: hide the list and show the error message
            isAllSizeZero = isGroupsAndMembersSizeZero && isTeamSizeZeroJavaLangObjectFalse;

            if((dirtyFlags & 0x93L) != 0) {
                if(isAllSizeZero) {
                        dirtyFlags |= 0x200L | 0x20000L;
                }
                else {
                        dirtyFlags |= 0x100L | 0x10000L;
                }
            }

                // The two visibilities are opposites, so exactly one of the scroll container and
                // the error message is shown.
                mboundView6AndroidViewVisibleViewVISIBLEMboundView4AndroidViewVisibleViewGONE = ((isAllSizeZero) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                tvErrorMessageVisibility = ((isAllSizeZero) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x90L) != 0) {

            // Each view is updated only when one of its inputs changed; views outside the current
            // bits keep their last state.
            this.groupLayout.setVisibility(groupLayoutAndroidViewVisibleViewGONE);
        }
        if ((dirtyFlags & 0x93L) != 0) {

            this.mboundView1.setVisibility(mboundView6AndroidViewVisibleViewVISIBLEMboundView4AndroidViewVisibleViewGONE);
            this.tvErrorMessage.setVisibility(tvErrorMessageVisibility);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            this.membersLayout.setVisibility(mboundView2AndroidViewVisibleViewGONE);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            // Each adapter is pushed when its own bit (0x8, 0x20 or 0x40) or the initial bit is
            // set; a null adapter clears that list.
            this.rvGroups.setAdapter(groupAdapter);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            this.rvMembers.setAdapter(membersAdapter);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            this.rvTeamMembers.setAdapter(teamMembersAdapter);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            this.teamLayout.setVisibility(mboundView4AndroidViewVisibleViewGONE);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            // setCustomTextColor applies the same color string to the error message and both
            // labels, and it decides how a null string is handled.
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCustomTextColor(this.tvErrorMessage, textColor);
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCustomTextColor(this.tvMembersLabel, textColor);
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCustomTextColor(this.tvTeamLabel, textColor);
        }
    }
}
