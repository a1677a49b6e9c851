/*
 * Connects the app's data binding layouts to their generated binding classes. getDataBinder turns
 * a layout resource id into a small local index through INTERNAL_LAYOUT_ID_LOOKUP. It then checks
 * that the root view carries the expected "layout/<name>_0" tag and builds the matching
 * *BindingImpl. getLayoutId goes the other way, from a tag string to a resource id, and
 * convertBrIdToString turns a binding variable id into its name. All lookup tables are filled once
 * in static initializers and are only read afterwards. collectDependencies hands back the data
 * binding library's base adapters mapper as this mapper's single dependency.
 */
package com.jalrotec.tac;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrotec.tac.databinding.ActivityCropImageBindingImpl;
import com.jalrotec.tac.databinding.ActivityWebViewBindingImpl;
import com.jalrotec.tac.databinding.DialogDeleteMessageBindingImpl;
import com.jalrotec.tac.databinding.DialogFullScreenImageBindingImpl;
import com.jalrotec.tac.databinding.DialogViewProfileBindingImpl;
import com.jalrotec.tac.databinding.DialogViewProfilePictureBindingImpl;
import com.jalrotec.tac.databinding.FragmentAllChatBindingImpl;
import com.jalrotec.tac.databinding.FragmentChatBindingImpl;
import com.jalrotec.tac.databinding.FragmentChatContactListBindingImpl;
import com.jalrotec.tac.databinding.FragmentProfileBindingImpl;
import com.jalrotec.tac.databinding.ItemAllChatBindingImpl;
import com.jalrotec.tac.databinding.ItemChatGroupBindingImpl;
import com.jalrotec.tac.databinding.ItemChatMemberBindingImpl;
import com.jalrotec.tac.databinding.ItemChatReceiverBindingImpl;
import com.jalrotec.tac.databinding.ItemChatSenderBindingImpl;
import com.jalrotec.tac.databinding.ItemChatTeamBindingImpl;
import com.jalrotec.tac.databinding.ItemChatTimestampBindingImpl;
import com.jalrotec.tac.databinding.ToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices run from 1 to 18, and 0 is never used. SparseIntArray.get returns 0 for a
   * missing key, so the "> 0" test in getDataBinder relies on no real layout having index 0.
   */
  private static final int LAYOUT_ACTIVITYCROPIMAGE = 1;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 2;

  private static final int LAYOUT_DIALOGDELETEMESSAGE = 3;

  private static final int LAYOUT_DIALOGFULLSCREENIMAGE = 4;

  private static final int LAYOUT_DIALOGVIEWPROFILE = 5;

  private static final int LAYOUT_DIALOGVIEWPROFILEPICTURE = 6;

  private static final int LAYOUT_FRAGMENTALLCHAT = 7;

  private static final int LAYOUT_FRAGMENTCHAT = 8;

  private static final int LAYOUT_FRAGMENTCHATCONTACTLIST = 9;

  private static final int LAYOUT_FRAGMENTPROFILE = 10;

  private static final int LAYOUT_ITEMALLCHAT = 11;

  private static final int LAYOUT_ITEMCHATGROUP = 12;

  private static final int LAYOUT_ITEMCHATMEMBER = 13;

  private static final int LAYOUT_ITEMCHATRECEIVER = 14;

  private static final int LAYOUT_ITEMCHATSENDER = 15;

  private static final int LAYOUT_ITEMCHATTEAM = 16;

  private static final int LAYOUT_ITEMCHATTIMESTAMP = 17;

  private static final int LAYOUT_TOOLBAR = 18;

  /**
   * Keys are R.layout resource ids and values are the local indices declared above. The capacity
   * of 18 is one slot per layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Every layout must appear in three places to resolve fully: here, as a case in getDataBinder,
    // and in InnerLayoutIdLookup. If a layout is missing here, getDataBinder returns null for it
    // even when a case exists. The order of these puts doesn't matter.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_crop_image, LAYOUT_ACTIVITYCROPIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_delete_message, LAYOUT_DIALOGDELETEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_full_screen_image, LAYOUT_DIALOGFULLSCREENIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_view_profile, LAYOUT_DIALOGVIEWPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_view_profile_picture, LAYOUT_DIALOGVIEWPROFILEPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_all_chat, LAYOUT_FRAGMENTALLCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat, LAYOUT_FRAGMENTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_contact_list, LAYOUT_FRAGMENTCHATCONTACTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_all_chat, LAYOUT_ITEMALLCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_group, LAYOUT_ITEMCHATGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_member, LAYOUT_ITEMCHATMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_receiver, LAYOUT_ITEMCHATRECEIVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_sender, LAYOUT_ITEMCHATSENDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_team, LAYOUT_ITEMCHATTEAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_timestamp, LAYOUT_ITEMCHATTIMESTAMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar, LAYOUT_TOOLBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id not in the table gives 0. One example is a layout that has no binding listed
    // here, which skips the whole block and ends at the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to be mapped, so views from unmapped layouts
      // are never asked for a tag.
      final Object tag = view.getTag();
      // For a mapped layout, a root without a tag is treated as an error and throws, rather than
      // returning null as an unmapped layout would.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string. For example, R.layout.fragment_chat maps to
      // index 8, and a tag of "layout/fragment_chat_0" builds a FragmentChatBindingImpl. Any other
      // tag, such as one from a different layout, throws IllegalArgumentException with the
      // received tag in the message. No case falls through.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCROPIMAGE: {
          if ("layout/activity_crop_image_0".equals(tag)) {
            return new ActivityCropImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_crop_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_web_view_0".equals(tag)) {
            return new ActivityWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDELETEMESSAGE: {
          if ("layout/dialog_delete_message_0".equals(tag)) {
            return new DialogDeleteMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_delete_message is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFULLSCREENIMAGE: {
          if ("layout/dialog_full_screen_image_0".equals(tag)) {
            return new DialogFullScreenImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_full_screen_image is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGVIEWPROFILE: {
          if ("layout/dialog_view_profile_0".equals(tag)) {
            return new DialogViewProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_view_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGVIEWPROFILEPICTURE: {
          if ("layout/dialog_view_profile_picture_0".equals(tag)) {
            return new DialogViewProfilePictureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_view_profile_picture is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALLCHAT: {
          if ("layout/fragment_all_chat_0".equals(tag)) {
            return new FragmentAllChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHAT: {
          if ("layout/fragment_chat_0".equals(tag)) {
            return new FragmentChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHATCONTACTLIST: {
          if ("layout/fragment_chat_contact_list_0".equals(tag)) {
            return new FragmentChatContactListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat_contact_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMALLCHAT: {
          if ("layout/item_all_chat_0".equals(tag)) {
            return new ItemAllChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_all_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATGROUP: {
          if ("layout/item_chat_group_0".equals(tag)) {
            return new ItemChatGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATMEMBER: {
          if ("layout/item_chat_member_0".equals(tag)) {
            return new ItemChatMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_member is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATRECEIVER: {
          if ("layout/item_chat_receiver_0".equals(tag)) {
            return new ItemChatReceiverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_receiver is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATSENDER: {
          if ("layout/item_chat_sender_0".equals(tag)) {
            return new ItemChatSenderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_sender is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATTEAM: {
          if ("layout/item_chat_team_0".equals(tag)) {
            return new ItemChatTeamBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_team is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATTIMESTAMP: {
          if ("layout/item_chat_timestamp_0".equals(tag)) {
            return new ItemChatTimestampBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_timestamp is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBAR: {
          if ("layout/toolbar_0".equals(tag)) {
            return new ToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for the given layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a null tag throws just as in the single-view
      // overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases. A mapped id with a tagged first view therefore still ends at
      // return null, so none of these layouts is built through the multi-view path.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because unboxing a missing entry would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry. For example, 0 gives "_all", 35 gives
    // "webViewText", and 36 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is sized for its single entry, the library's base adapters mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding variable ids 0 to 35 map to their names, with no gaps, which is why the capacity is
   * 36. As a nested static class, its table is built on first use of sKeys, not when the outer
   * class loads.
   */
  private static class InnerBrLookup {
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

  /**
   * Tag strings map to layout resource ids, the reverse of the check in getDataBinder. The keys
   * must match the strings in its cases character for character, or getLayoutId returns 0 for a
   * tag that getDataBinder would accept.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      // For example, "layout/toolbar_0" gives R.layout.toolbar, which INTERNAL_LAYOUT_ID_LOOKUP
      // then maps to local index 18.
      sKeys.put("layout/activity_crop_image_0", R.layout.activity_crop_image);
      sKeys.put("layout/activity_web_view_0", R.layout.activity_web_view);
      sKeys.put("layout/dialog_delete_message_0", R.layout.dialog_delete_message);
      sKeys.put("layout/dialog_full_screen_image_0", R.layout.dialog_full_screen_image);
      sKeys.put("layout/dialog_view_profile_0", R.layout.dialog_view_profile);
      sKeys.put("layout/dialog_view_profile_picture_0", R.layout.dialog_view_profile_picture);
      sKeys.put("layout/fragment_all_chat_0", R.layout.fragment_all_chat);
      sKeys.put("layout/fragment_chat_0", R.layout.fragment_chat);
      sKeys.put("layout/fragment_chat_contact_list_0", R.layout.fragment_chat_contact_list);
      sKeys.put("layout/fragment_profile_0", R.layout.fragment_profile);
      sKeys.put("layout/item_all_chat_0", R.layout.item_all_chat);
      sKeys.put("layout/item_chat_group_0", R.layout.item_chat_group);
      sKeys.put("layout/item_chat_member_0", R.layout.item_chat_member);
      sKeys.put("layout/item_chat_receiver_0", R.layout.item_chat_receiver);
      sKeys.put("layout/item_chat_sender_0", R.layout.item_chat_sender);
      sKeys.put("layout/item_chat_team_0", R.layout.item_chat_team);
      sKeys.put("layout/item_chat_timestamp_0", R.layout.item_chat_timestamp);
      sKeys.put("layout/toolbar_0", R.layout.toolbar);
    }
  }
}
