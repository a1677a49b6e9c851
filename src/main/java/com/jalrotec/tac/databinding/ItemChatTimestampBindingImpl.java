/*
 * Concrete binding for the timestamp row that pushes the Message's creation time and a text color
 * into the single TextView. Each setter sets a dirty bit and requests a rebind. executeBindings
 * then re-applies only the adapter whose input bit is set, with 0x4 standing for a full
 * invalidate.
 */
package com.jalrotec.tac.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrotec.tac.BR;
import com.jalrotec.tac.roomDb.entity.Message;

public class ItemChatTimestampBindingImpl extends ItemChatTimestampBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Starts with every bit set, but the constructor's invalidateAll call replaces this with 0x4
   * before the first bind.
   */
  private long mDirtyFlags = -1L;

  public ItemChatTimestampBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // One slot is enough because the root TextView is the only tagged view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ItemChatTimestampBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[0]
    );
    // Clears the mapBindings tag and registers the root view with this binding.
    this.tvTime.setTag(null);
    setRootTag(root);
    // Runs a full bind once so the time and color are applied even if a variable is never set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.textColor == variableId) {
      setTextColor((String) variable);
    } else if (BR.chatModel == variableId) {
      setChatModel((Message) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTextColor(@Nullable String textColor) {
    this.mTextColor = textColor;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.textColor);
    super.requestRebind();
  }

  @Override
  public void setChatModel(@Nullable Message chatModel) {
    this.mChatModel = chatModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.chatModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String textColor = mTextColor;
    com.jalrotec.tac.roomDb.entity.Message chatModel = mChatModel;
    java.lang.String chatModelCreatedAt = null;

    // The mask 0x5 matches a new chatModel (0x1) or a full invalidate (0x4); a null message leaves
    // createdAt null for the time adapter.
    if ((dirtyFlags & 0x5L) != 0) {

      if (chatModel != null) {
        // read chatModel.createdAt
        chatModelCreatedAt = chatModel.getCreatedAt();
      }
    }
    // The mask 0x6 is a color change (0x2) or a full invalidate, so setting only the color leaves
    // the time text untouched.
    if ((dirtyFlags & 0x6L) != 0) {
      com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt
          .setCustomTextColor(this.tvTime, textColor);
    }
    // The time is set after the color, and it reuses the createdAt value read in the first block
    // under the same mask.
    if ((dirtyFlags & 0x5L) != 0) {
      com.jalrotec.tac.plugin.chat.ChatBindingAdaptersKt
          .setMessageTime(this.tvTime, chatModelCreatedAt);
    }
  }

  // dirty flag mapping
  //   0: chatModel
  //   1: textColor
  //   2: invalidateAll
}
