/*
 * Relative URL paths for the chat and profile requests, combined with the Retrofit base URL.
 */
package com.jalrotec.tac.apiRetrofit

object APIEndpoints {
    const val UPDATE_PROFILE = "/api/update_profile"
    const val GET_CHAT_MEMBERS = "api/get_member_by_app_id/{app_id}"
    const val SYNC_CHAT_MESSAGES = "api/v1/chat/sync/message"
    const val SYNC_CHAT_GROUP = "api/v1/chat/sync/chat_group"
    const val SYNC_GROUP_USERS = "api/v1/chat/sync/group_users"
}
