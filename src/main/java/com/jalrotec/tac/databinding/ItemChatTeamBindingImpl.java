/*
 * Concrete binding for the chat team row that turns the four variables into view updates using a
 * bitmask of dirty flags. Each setter stores its value, sets its bit and schedules a rebind.
 * executeBindings then takes and clears the mask and only touches views whose inputs changed. Two
 * click listeners route back through _internalCallbackOnClick, which reads the contact and
 * presenter current at click time and forwards the avatar click or the row click to the presenter.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrotec.tac.BR;
import com.jalrotec.tac.generated.callback.OnClickListener;
import com.jalrotec.tac.plugin.chat.ui.contactList.ChatContactListPresenter;
import com.jalrotec.tac.roomDb.entity.Contacts;

/**
 * Implements OnClickListener.Listener so both click callbacks funnel into one method, told apart
 * by the source id each was created with.
 */
public class ItemChatTeamBindingImpl extends ItemChatTeamBinding implements OnClickListener.Listener {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  /**
   * Inner container that receives the row click; it is found in binding slot 2 rather than exposed
   * as a public field.
   */
  @NonNull
  private final ConstraintLayout mboundView2;
  // listeners
  @NonNull
  private final android.view.View.OnClickListener mCallback10;
  /**
   * The listener for source id 1 goes on the avatar image, and this one, with source id 2, goes on
   * the inner container.
   */
  @NonNull
  private final android.view.View.OnClickListener mCallback11;
  /**
   * Starts with every bit set, but the constructor's invalidateAll call overwrites it before the
   * first bind.
   */
  private long mDirtyFlags = -1L;

  public ItemChatTeamBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the inflated tree and fills five slots, one for each tagged view, which
    // the private constructor then casts by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ItemChatTeamBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order is root 0, avatar 1, inner container 2, name 3 and designation 4, so the name
    // TextView comes from slot 3 and the designation from slot 4.
    super(bindingComponent, root, 0
        , (RoundedImageView) bindings[1]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
    );
    // Clearing the tags used by mapBindings keeps them from being mistaken for binding tags later,
    // and setRootTag then links the root view to this binding.
    this.imgTeamMemberImage.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (ConstraintLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.tvTeamMemberDesignation.setTag(null);
    this.tvTeamMemberName.setTag(null);
    setRootTag(root);
    // listeners
    mCallback10 = new OnClickListener(this, 1);
    mCallback11 = new OnClickListener(this, 2);
    // Forces a first full bind so the listeners are attached and all the text is set even if no
    // variable is ever assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x10 is the full-invalidate bit, and it is the only bit that makes executeBindings
      // attach the click listeners.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Any set bit means a rebind is still queued, for example 0x8 after only setTextColor has been
    // called.
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Lets generic code set variables by BR id; it returns false for an id this layout does not
    // declare, so the caller can detect a mismatch.
    if (BR.isAvatarAllowed == variableId) {
      setIsAvatarAllowed((Boolean) variable);
    } else if (BR.teamMembersData == variableId) {
      setTeamMembersData((Contacts) variable);
    } else if (BR.contactListPresenter == variableId) {
      setContactListPresenter((ChatContactListPresenter) variable);
    } else if (BR.textColor == variableId) {
      setTextColor((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIsAvatarAllowed(@Nullable Boolean IsAvatarAllowed) {
    this.mIsAvatarAllowed = IsAvatarAllowed;
  }

  @Override
  public void setTeamMembersData(@Nullable Contacts TeamMembersData) {
    this.mTeamMembersData = TeamMembersData;
    synchronized (this) {
      // 0x2 marks the contact as changed, which drives the image, designation and name through the
      // 0x12 mask.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.teamMembersData);
    super.requestRebind();
  }

  @Override
  public void setContactListPresenter(
      @Nullable ChatContactListPresenter ContactListPresenter) {
    this.mContactListPresenter = ContactListPresenter;
    synchronized (this) {
      // No update block in executeBindings tests 0x4, so a presenter change redraws nothing; the
      // click handlers read the field when the click arrives.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.contactListPresenter);
    super.requestRebind();
  }

  @Override
  public void setTextColor(@Nullable String textColor) {
    this.mTextColor = textColor;
    synchronized (this) {
      // 0x8 together with 0x10 forms the 0x18 mask that recolors both TextViews.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.textColor);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because none of the variables are observables that the binding watches for
    // field changes.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying the mask and zeroing it inside one lock means a setter racing with this bind leaves
    // its bit set for the next pass instead of losing it.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.jalrotec.tac.roomDb.entity.Contacts teamMembersData = mTeamMembersData;
    com.jalrotec.tac.plugin.chat.ui.contactList.ChatContactListPresenter contactListPresenter = mContactListPresenter;
    java.lang.String textColor = mTextColor;
    java.lang.String memberDesignation = null;
    java.lang.String memberName = null;
    java.lang.String memberImage = null;
    java.lang.String teamMemberLastName1 = null;
    java.lang.String teamMemberFirstName = null;

    // The mask 0x12 matches a contact change (0x2) or a full invalidate (0x10).
    if ((dirtyFlags & 0x12L) != 0) {

      // With a null contact all four fields stay null, and the image and text adapters receive
      // nulls.
      if (teamMembersData != null) {
        // read teamMembersData.title
        memberDesignation = teamMembersData.getTitle();
        // read teamMembersData.profilePic
        memberImage = teamMembersData.getProfilePic();
        // read teamMembersData.lastName
        teamMemberLastName1 = teamMembersData.getLastName();
        // read teamMembersData.firstName
        teamMemberFirstName = teamMembersData.getFirstName();
      }

      // Java concatenation writes a null part as the text null, so a contact named Ann with no
      // last name shows "Ann null", and no contact at all shows "null null".
      memberName = teamMemberFirstName + " " + teamMemberLastName1;
    }
    // Runs only on a full invalidate, so the listeners are set once after construction and are not
    // reattached on ordinary variable changes.
    if ((dirtyFlags & 0x10L) != 0) {
      this.imgTeamMemberImage.setOnClickListener(mCallback10);
      this.mboundView2.setOnClickListener(mCallback11);
    }
    if ((dirtyFlags & 0x12L) != 0) {
      com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt
          .loadImage(this.imgTeamMemberImage, memberImage, true);
      androidx.databinding.adapters.TextViewBindingAdapter
          .setText(this.tvTeamMemberDesignation, memberDesignation);
      androidx.databinding.adapters.TextViewBindingAdapter
          .setText(this.tvTeamMemberName, memberName);
    }
    // Both TextViews get the same color string, re-applied when the color changes (0x8) or on a
    // full invalidate.
    if ((dirtyFlags & 0x18L) != 0) {
      com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt
          .setCustomTextColor(this.tvTeamMemberDesignation, textColor);
      com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt
          .setCustomTextColor(this.tvTeamMemberName, textColor);
    }
  }
  // Listener Stub Implementations

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // sourceId is the id given when each OnClickListener was built: 1 for the avatar image and 2
    // for the inner container.
    switch (sourceId) {
      case 1: {
        // localize variables for thread safety
        // teamMembersData
        com.jalrotec.tac.roomDb.entity.Contacts teamMembersData = mTeamMembersData;
        // contactListPresenter
        com.jalrotec.tac.plugin.chat.ui.contactList.ChatContactListPresenter contactListPresenter = mContactListPresenter;
        // contactListPresenter != null
        boolean contactListPresenterJavaLangObjectNull = false;
        // teamMembersData != null
        boolean teamMembersDataJavaLangObjectNull = false;

        contactListPresenterJavaLangObjectNull = (contactListPresenter) != (null);
        teamMembersDataJavaLangObjectNull = (teamMembersData) != (null);
        // A click that arrives before both the presenter and the contact are set does nothing.
        if (contactListPresenterJavaLangObjectNull && teamMembersDataJavaLangObjectNull) {

          contactListPresenter.onProfileImageClick(teamMembersData.getId());
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        // teamMembersData
        com.jalrotec.tac.roomDb.entity.Contacts teamMembersData = mTeamMembersData;
        // contactListPresenter
        com.jalrotec.tac.plugin.chat.ui.contactList.ChatContactListPresenter contactListPresenter = mContactListPresenter;
        // contactListPresenter != null
        boolean contactListPresenterJavaLangObjectNull = false;
        // teamMembersData != null
        boolean teamMembersDataJavaLangObjectNull = false;
        // teamMembersData.firstName + " " + teamMembersData.lastName
        java.lang.String contactListPresenterOnContactClickTeamMembersDataIdJavaLangStringValueOfTeamMembersDataIdTeamMembersDataFirstnameTeamMembersDataFirstname1 = null;
        // teamMembersData.id
        long teamMembersDataId1 = 0;
        // java.lang.String.valueOf(teamMembersData.id)
        java.lang.String javaLangStringValueOfTeamMembersDataId = null;
        // teamMembersData.firstName
        java.lang.String teamMembersDataFirstname = null;
        // teamMembersData.lastName
        java.lang.String teamMembersDataLastname = null;

        contactListPresenterJavaLangObjectNull = (contactListPresenter) != (null);
        teamMembersDataJavaLangObjectNull = (teamMembersData) != (null);
        if (contactListPresenterJavaLangObjectNull && teamMembersDataJavaLangObjectNull) {

          // The numeric id is sent as a string, so an id of 42 becomes "42".
          teamMembersDataId1 = teamMembersData.getId();
          javaLangStringValueOfTeamMembersDataId = java.lang.String.valueOf(teamMembersDataId1);
          // read teamMembersData.firstName
          teamMembersDataFirstname = teamMembersData.getFirstName();
          // read teamMembersData.lastName
          teamMembersDataLastname = teamMembersData.getLastName();

          contactListPresenterOnContactClickTeamMembersDataIdJavaLangStringValueOfTeamMembersDataIdTeamMembersDataFirstnameTeamMembersDataFirstname1 =
              teamMembersDataFirstname + " " + teamMembersDataLastname;

          // The presenter receives the id string, the same "first last" name the row shows, and
          // the fixed string "dm".
          contactListPresenter.onContactClick(javaLangStringValueOfTeamMembersDataId,
              contactListPresenterOnContactClickTeamMembersDataIdJavaLangStringValueOfTeamMembersDataIdTeamMembersDataFirstnameTeamMembersDataFirstname1,
              "dm");
        }
        break;
      }
    }
  }

  // dirty flag mapping
  //   1: teamMembersData
  //   2: contactListPresenter
  //   3: textColor
  //   4: invalidateAll
}
