/*
 * Concrete toolbar binding that maps the variables onto views through a dirty bitmask. The
 * display-title flag toggles between showing the header icon and the title text, the header image
 * URL loads into the icon, and the back button's click is forwarded to the presenter. Setters mark
 * bits and request a rebind. executeBindings takes and clears the mask and updates only the
 * affected views, while the click callback reads the presenter at the moment of the click.
 */
package com.jalrotec.tac.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrotec.tac.BR;
import com.jalrotec.tac.R;
import com.jalrotec.tac.generated.callback.OnClickListener;
import com.jalrotec.tac.plugin.ToolbarPresenter;

public class ToolbarBindingImpl extends ToolbarBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Lists views that have ids but no bound expressions, assigning them slots 4 to 7 so mapBindings
   * can still find them for the public fields.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.header_bar, 4);
    sViewsWithIds.put(R.id.tvProfile, 5);
    sViewsWithIds.put(R.id.ivLeaveGroup, 6);
    sViewsWithIds.put(R.id.header_border_bottom, 7);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  // listeners
  @NonNull
  private final android.view.View.OnClickListener mCallback18;
  private long mDirtyFlags = -1L;

  public ToolbarBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots: the root, the three bound views in slots 1 to 3, and the four views in the id
    // table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Mapping of slots to fields: back button 3, header bar 4, bottom border 7, header icon 2,
    // leave-group icon 6, profile text 5, title 1.
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (RelativeLayout) bindings[4]
        , (View) bindings[7]
        , (ImageView) bindings[2]
        , (ImageView) bindings[6]
        , (TextView) bindings[5]
        , (TextView) bindings[1]
    );
    // Only views that carry binding tags are cleared; the id-only views in slots 4 to 7 need no
    // tag reset.
    this.btnBack.setTag(null);
    this.headerIcon.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvTitle.setTag(null);
    setRootTag(root);
    // listeners
    mCallback18 = new OnClickListener(this, 1);
    // The first full bind attaches the back listener and sets the initial visibility, so the
    // toolbar is usable before any variable is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x10 is the full-invalidate bit, and it is part of all three update masks.
      mDirtyFlags = 0x10L;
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
    // Returns false for a BR id this layout does not declare, so generic callers can detect it.
    if (BR.headerImageUrl == variableId) {
      setHeaderImageUrl((String) variable);
    } else if (BR.presenter == variableId) {
      setPresenter((ToolbarPresenter) variable);
    } else if (BR.isDisplayTitle == variableId) {
      setIsDisplayTitle((Boolean) variable);
    } else if (BR.title == variableId) {
      setTitle((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHeaderImageUrl(@Nullable String headerImageUrl) {
    this.mHeaderImageUrl = headerImageUrl;
    synchronized (this) {
      // Bit 0x1 combined with 0x10 forms the 0x11 mask that reloads the header icon image.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.headerImageUrl);
    super.requestRebind();
  }

  @Override
  public void setPresenter(@Nullable ToolbarPresenter presenter) {
    this.mPresenter = presenter;
    synchronized (this) {
      // No update block tests 0x2; the click handler reads mPresenter at click time, so a later
      // presenter takes effect without a redraw.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.presenter);
    super.requestRebind();
  }

  @Override
  public void setIsDisplayTitle(@Nullable Boolean isDisplayTitle) {
    this.mIsDisplayTitle = isDisplayTitle;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.isDisplayTitle);
    super.requestRebind();
  }

  @Override
  public void setTitle(@Nullable String title) {
    this.mTitle = title;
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
    java.lang.String headerImageUrl = mHeaderImageUrl;
    com.jalrotec.tac.plugin.ToolbarPresenter presenter = mPresenter;
    java.lang.Boolean isDisplayTitle = mIsDisplayTitle;
    int headerIconVisibility = 0;
    int titleVisibility = 0;
    boolean displayTitle = false;

    // The mask 0x14 matches a change to the display flag (0x4) or a full invalidate.
    if ((dirtyFlags & 0x14L) != 0) {

      // read safeUnbox(isDisplayTitle)
      displayTitle = androidx.databinding.ViewDataBinding
          .safeUnbox(isDisplayTitle);
      if ((dirtyFlags & 0x14L) != 0) {
        if (displayTitle) {
          dirtyFlags |= 0x40L;
          dirtyFlags |= 0x100L;
        } else {
          dirtyFlags |= 0x20L;
          dirtyFlags |= 0x80L;
        }
      }
      // read isDisplayTitle ? View.GONE : View.VISIBLE
      headerIconVisibility =
          ((displayTitle) ? (android.view.View.GONE)
              : (android.view.View.VISIBLE));
      // read isDisplayTitle ? View.VISIBLE : View.GONE
      titleVisibility =
          ((displayTitle) ? (android.view.View.VISIBLE)
              : (android.view.View.GONE));
    }
    // Runs only on a full invalidate, so the back listener is attached once.
    if ((dirtyFlags & 0x10L) != 0) {
      this.btnBack.setOnClickListener(mCallback18);
    }
    if ((dirtyFlags & 0x14L) != 0) {
      this.headerIcon.setVisibility(headerIconVisibility);
      this.tvTitle.setVisibility(titleVisibility);
    }
    // Reloads the icon when the URL changes or on a full invalidate, passing a null Drawable and
    // false as the other adapter arguments.
    if ((dirtyFlags & 0x11L) != 0) {
      com.jalrotec.tac.CommonBindingAdapterKt
          .loadImage(this.headerIcon, (Drawable) null, headerImageUrl, false);
    }
  }
  // Listener Stub Implementations

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // localize variables for thread safety
    // presenter
    com.jalrotec.tac.plugin.ToolbarPresenter presenter = mPresenter;
    // presenter != null
    boolean presenterJavaLangObjectNull = false;

    presenterJavaLangObjectNull = (presenter) != (null);
    // A back press before any presenter is set is ignored.
    if (presenterJavaLangObjectNull) {

      presenter.onBackClick();
    }
  }
}
