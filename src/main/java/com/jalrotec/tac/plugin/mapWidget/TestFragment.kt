/*
 * A plugin fragment that adds nothing to its TACPluginFragment base.
 */
package com.jalrotec.tac.plugin.mapWidget

import com.jalrotec.tac.plugin.TACPluginFragment

class TestFragment : TACPluginFragment()
