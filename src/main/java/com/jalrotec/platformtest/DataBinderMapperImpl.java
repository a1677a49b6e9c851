/*
 * Answers data-binding lookups for this package: a layout id to a binding object, a layout tag to
 * a layout id, and a variable id back to its name. Both lookup tables are static and built once,
 * when their holder class first loads. The name table mirrors the BR constants 0 to 35. The layout
 * tables are empty, so the binder lookups end in null and the tag lookup in 0. collectDependencies
 * returns two other mapper instances: the base-adapters one and the com.jalrotec.tac one.
 */
package com.jalrotec.platformtest;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get yields 0 for an absent key, and with this table empty every layoutId maps
   * to 0, so the tag checks below are skipped.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] would be read and throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A missing tag gives null, which the ternary turns into 0 instead of unboxing it and
    // throwing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside the 36 stored, for example 36 or -1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.jalrotec.tac.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Capacity 36 matches the ids 0 to 35 put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(36);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "allChatAdapter");
      sKeys.put(2, "allChatPresenter");
      sKeys.put(3, "cardBackgroundColor");
      sKeys.put(4, "chatAdapter");
      sKeys.put(5, "chatGroupData");
      sKeys.put(6, "chatModel");
      sKeys.put(7, "chatPresenter");
      sKeys.put(8, "chatTextColor");
      sKeys.put(9, "contactListPresenter");
      sKeys.put(10, "cropPresenter");
      sKeys.put(11, "currentUser");
      sKeys.put(12, "data");
      sKeys.put(13, "fileName");
      sKeys.put(14, "groupAdapter");
      sKeys.put(15, "headerImageUrl");
      sKeys.put(16, "imageUrl");
      sKeys.put(17, "isAvatarAllowed");
      sKeys.put(18, "isDisplayTitle");
      sKeys.put(19, "isGroupsSizeZero");
      sKeys.put(20, "isMembersSizeZero");
      sKeys.put(21, "isTeamSizeZero");
      sKeys.put(22, "membersAdapter");
      sKeys.put(23, "membersData");
      sKeys.put(24, "message");
      sKeys.put(25, "messageSizeZero");
      sKeys.put(26, "presenter");
      sKeys.put(27, "profileData");
      sKeys.put(28, "profilePicture");
      sKeys.put(29, "profilePresenter");
      sKeys.put(30, "showAvatar");
      sKeys.put(31, "teamMembersAdapter");
      sKeys.put(32, "teamMembersData");
      sKeys.put(33, "textColor");
      sKeys.put(34, "title");
      sKeys.put(35, "webViewText");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
