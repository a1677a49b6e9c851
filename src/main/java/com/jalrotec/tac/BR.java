/*
 * Gives each data-binding variable name in this package a fixed int id: 0 for _all and 1 to 35 for
 * the rest, in alphabetical order. Every name and number here matches the BR class of
 * com.jalrotec.platformtest, and DataBinderMapperImpl's name table uses those same pairs, so a
 * change to either BR class must be made in the other and in that table.
 */
package com.jalrotec.tac;

public class BR {
  /**
   * Id 0 is _all; none of the other named variables uses it.
   */
  public static final int _all = 0;

  public static final int allChatAdapter = 1;

  public static final int allChatPresenter = 2;

  public static final int cardBackgroundColor = 3;

  public static final int chatAdapter = 4;

  public static final int chatGroupData = 5;

  public static final int chatModel = 6;

  public static final int chatPresenter = 7;

  public static final int chatTextColor = 8;

  public static final int contactListPresenter = 9;

  public static final int cropPresenter = 10;

  public static final int currentUser = 11;

  public static final int data = 12;

  public static final int fileName = 13;

  public static final int groupAdapter = 14;

  public static final int headerImageUrl = 15;

  public static final int imageUrl = 16;

  public static final int isAvatarAllowed = 17;

  public static final int isDisplayTitle = 18;

  public static final int isGroupsSizeZero = 19;

  public static final int isMembersSizeZero = 20;

  public static final int isTeamSizeZero = 21;

  public static final int membersAdapter = 22;

  public static final int membersData = 23;

  public static final int message = 24;

  public static final int messageSizeZero = 25;

  public static final int presenter = 26;

  public static final int profileData = 27;

  public static final int profilePicture = 28;

  public static final int profilePresenter = 29;

  public static final int showAvatar = 30;

  public static final int teamMembersAdapter = 31;

  public static final int teamMembersData = 32;

  public static final int textColor = 33;

  public static final int title = 34;

  public static final int webViewText = 35;
}
