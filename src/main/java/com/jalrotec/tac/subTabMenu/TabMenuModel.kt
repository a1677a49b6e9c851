/*
 * Holds one pager tab: its optional fragment and its title.
 */
package com.jalrotec.tac.subTabMenu

import androidx.fragment.app.Fragment

class TabMenuModel(var fragment: Fragment?, var title: String)
