/*
 * Contract for a plugin that is given a string-keyed data map when its menu is requested.
 */
package com.jalrotec.tac.plugin

import java.util.HashMap

interface TACPlugin {
    fun getPluginMenu(pluginData: HashMap<String, Any>)
}
