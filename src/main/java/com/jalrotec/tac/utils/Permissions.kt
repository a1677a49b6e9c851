/*
 * Pairs a manifest permission name with a string taken from resources.
 */
package com.jalrotec.tac.utils

class Permissions(
        var permission_name: String,
        var permission_action: String
)
