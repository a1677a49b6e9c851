/*
 * Binds a profile screen's views to four variables: a picture string, a text colour string, a
 * ProfilePresenter and a Contacts record. Each setter stores its value, sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * object lock, then updates only the views tied to the bits that were set. The constructor maps
 * the inflated tree into a six-slot array, hands the bound views to the superclass, and ends with
 * invalidateAll so the first pass writes every view. Clicks on the profile image come back through
 * _internalCallbackOnClick, which reads the presenter at click time.
 */
package com.jalrotec.tac.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrotec.tac.BR;
import com.jalrotec.tac.R;

/**
 * Implements the callback Listener so that the single OnClickListener built in the constructor can
 * route profile-image clicks back into this object by source id.
 */
public class FragmentProfileBindingImpl extends FragmentProfileBinding implements com.jalrotec.tac.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The guidelines have ids but no expressions, so this table tells mapBindings to put
        // guideline2 in slot 4 and guideline8 in slot 5, after the tagged views in slots 0 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline2, 4);
        sViewsWithIds.put(R.id.guideline8, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback17;

    public FragmentProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root ConstraintLayout, 1 the rounded image, 2 and 3 the two text
        // views, 4 and 5 the guidelines. The local field count of 0 means no observable fields are
        // tracked.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that marked these views for mapBindings once they have been found;
        // setRootTag then ties the root to this binding.
        this.imgProfilePic.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.jalrotec.tac.generated.callback.OnClickListener(this, 1);
        // Must come last, after the views and the listener exist: it sets bit 0x10, which every
        // mask in executeBindings includes, so the first pass fills all views and attaches the
        // listener.
        invalidateAll();
    }

    /**
     * Assigns 0x10 rather than ORing it in. Because 0x10 is part of masks 0x18, 0x11 and 0x12 and
     * is the only bit the listener block tests, this one bit makes every block run.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set, including the all-ones start value that exists before the
     * constructor calls invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a variable id to the matching setter and returns false for ids this layout does
     * not declare; a value of the wrong type fails at the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.profilePicture == variableId) {
            setProfilePicture((java.lang.String) variable);
        }
        else if (BR.textColor == variableId) {
            setTextColor((java.lang.String) variable);
        }
        else if (BR.profilePresenter == variableId) {
            setProfilePresenter((com.jalrotec.tac.plugin.chat.ui.profile.ProfilePresenter) variable);
        }
        else if (BR.profileData == variableId) {
            setProfileData((com.jalrotec.tac.roomDb.entity.Contacts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same order: store the field, set its own bit under the lock, notify
     * property listeners, then request a rebind. Bit 0x1 drives only the image load.
     */
    public void setProfilePicture(@Nullable java.lang.String ProfilePicture) {
        this.mProfilePicture = ProfilePicture;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.profilePicture);
        super.requestRebind();
    }
    /**
     * Bit 0x2 drives the colour applied to both the name and the title text views.
     */
    public void setTextColor(@Nullable java.lang.String TextColor) {
        this.mTextColor = TextColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.textColor);
        super.requestRebind();
    }
    /**
     * No mask in executeBindings tests bit 0x4. The presenter is read only when a click arrives,
     * so setting it triggers a pass that changes no view.
     */
    public void setProfilePresenter(@Nullable com.jalrotec.tac.plugin.chat.ui.profile.ProfilePresenter ProfilePresenter) {
        this.mProfilePresenter = ProfilePresenter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.profilePresenter);
        super.requestRebind();
    }
    /**
     * Bit 0x8 falls under mask 0x18, which recomputes the name, the title and the title's
     * visibility.
     */
    public void setProfileData(@Nullable com.jalrotec.tac.roomDb.entity.Contacts ProfileData) {
        this.mProfileData = ProfileData;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.profileData);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so there is no field change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and zeroes mDirtyFlags inside the lock and then works from the copy, so a setter that
     * runs during this pass sets a fresh bit and schedules another pass instead of being lost.
     * Variables are read into locals once, so all views in a pass see the same values.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String profilePicture = mProfilePicture;
        java.lang.String textColor = mTextColor;
        com.jalrotec.tac.plugin.chat.ui.profile.ProfilePresenter profilePresenter = mProfilePresenter;
        com.jalrotec.tac.roomDb.entity.Contacts profileData = mProfileData;
        int profileDataTitleViewGONEViewVISIBLE = 0;
        java.lang.String profileDataFirstNameProfileDataLastName = null;
        java.lang.String profileDataTitle = null;
        java.lang.String profileDataLastName = null;
        java.lang.String profileDataFirstName = null;

        // Runs when profileData changed or on full invalidation. With firstName "Ana" and lastName
        // "Lee" the name becomes "Ana Lee"; a null or empty title gives View.GONE, while "Manager"
        // gives View.VISIBLE.
        if ((dirtyFlags & 0x18L) != 0) {



                // With null profileData the title stays null, and TextUtils.isEmpty(null) is true,
                // so the title view is hidden.
                if (profileData != null) {
                    // read profileData.lastName
                    profileDataLastName = profileData.getLastName();
                    // read profileData.title
                    java.lang.String profileDataTitleProfileData = profileData.getTitle();
                    // read profileData.firstName
                    profileDataFirstName = profileData.getFirstName();

                    profileDataTitle = profileDataTitleProfileData;
                }


                // read TextUtils.isEmpty(profileData.title)
                boolean profileDataTitleIsEmptyProfileDataTitle = android.text.TextUtils.isEmpty(profileDataTitle);
                // read (profileData.firstName) + (" ")
                profileDataFirstNameProfileDataLastName = (profileDataFirstName) + (" ");
            // These bits go only into the local copy and record which visibility branch was taken;
            // no later test in this method reads 0x20 or 0x40.
            if((dirtyFlags & 0x18L) != 0) {
                if(profileDataTitleIsEmptyProfileDataTitle) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read (...) ? (View.GONE) : (View.VISIBLE)
                profileDataTitleViewGONEViewVISIBLE = ((profileDataTitleIsEmptyProfileDataTitle) ? (View.GONE) : (View.VISIBLE));
                // read ((profileData.firstName) + (" ")) + (profileData.lastName)
                profileDataFirstNameProfileDataLastName = (profileDataFirstNameProfileDataLastName) + (profileDataLastName);
        }
        // Only a full invalidation attaches the listener; mCallback17 is final, so it does not
        // need to be attached again when a variable changes.
        if ((dirtyFlags & 0x10L) != 0) {

            this.imgProfilePic.setOnClickListener(mCallback17);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // Mask 0x11 runs on a picture change or on invalidation; the string is passed
            // unchanged to loadImage.
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.loadImage(this.imgProfilePic, profilePicture, true);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCustomTextColor(this.tvName, textColor);
            com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt.setCustomTextColor(this.tvTitle, textColor);
        }
        // The title text and its visibility are written together from the same computed title, so
        // a cleared title is both emptied and hidden.
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, profileDataFirstNameProfileDataLastName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, profileDataTitle);
            this.tvTitle.setVisibility(profileDataTitleViewGONEViewVISIBLE);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // profilePresenter
        com.jalrotec.tac.plugin.chat.ui.profile.ProfilePresenter profilePresenter = mProfilePresenter;
        // profilePresenter != null
        boolean profilePresenterJavaLangObjectNull = false;



        // sourceId is not checked because only callback id 1 exists. The presenter is read at
        // click time, and a click with no presenter set does nothing.
        profilePresenterJavaLangObjectNull = (profilePresenter) != (null);
        if (profilePresenterJavaLangObjectNull) {



            profilePresenter.onProfilePictureClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): profilePicture
        flag 1 (0x2L): textColor
        flag 2 (0x4L): profilePresenter
        flag 3 (0x8L): profileData
        flag 4 (0x10L): null
        flag 5 (0x20L): TextUtils.isEmpty(profileData.title) ? View.GONE : View.VISIBLE
        flag 6 (0x40L): TextUtils.isEmpty(profileData.title) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
