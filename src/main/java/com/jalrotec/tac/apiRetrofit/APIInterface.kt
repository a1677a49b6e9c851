/*
 * Retrofit suspend methods for profile updates and chat data sync, all sent as multipart POSTs.
 * Each returns a `Response` wrapper, so callers check the HTTP status themselves. Profile and
 * member calls pass the token as a query parameter, while the three sync calls send it in a
 * header.
 */
package com.jalrotec.tac.apiRetrofit

import com.jalrotec.tac.plugin.chat.models.ChatMembersResponse
import com.jalrotec.tac.plugin.chat.models.SyncChatGroupResponse
import com.jalrotec.tac.plugin.chat.models.SyncChatMessageResponse
import com.jalrotec.tac.plugin.chat.models.SyncGroupUsersResponse
import com.jalrotec.tac.plugin.chat.models.UpdateProfileResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * @description Retrofit APIs list
 */
interface APIInterface {

    /**
     * A null image part is left out of the request body.
     */
    @Multipart
    @POST(APIEndpoints.UPDATE_PROFILE)
    suspend fun updateProfile(
        @Query("token") token: String,
        @Part image: MultipartBody.Part?
    ): Response<UpdateProfileResponse>

    /**
     * Posts to the same endpoint as `updateProfile`, but sends first and last names as text parts
     * and parses a `CommonResponse`.
     */
    @Multipart
    @POST(APIEndpoints.UPDATE_PROFILE)
    suspend fun updateProfileForSocialMediaLogin(
        @Query("token") token: String,
        @Part("first_name") firstNamePart: RequestBody,
        @Part("last_name") lastNamePart: RequestBody
    ): Response<CommonResponse>

    /**
     * appId replaces `{app_id}` in the path, and dateModified goes in the body as a part.
     */
    @Multipart
    @POST(APIEndpoints.GET_CHAT_MEMBERS)
    suspend fun getChatMembers(
        @Path("app_id") appId: Int,
        @Query("token") token: String,
        @Part("date_modified") dateModified: RequestBody
    ): Response<ChatMembersResponse>

    /**
     * date_modified, user_id and app_id all go as text parts.
     */
    @Multipart
    @POST(APIEndpoints.SYNC_CHAT_MESSAGES)
    suspend fun syncChatMessages(
        @Header("token") token: String,
        @Part("date_modified") dateModifiedPart: RequestBody,
        @Part("user_id") userIdPart: RequestBody,
        @Part("app_id") appIdPart: RequestBody
    ): Response<SyncChatMessageResponse>

    /**
     * Takes the same header and parts as `syncChatMessages`, on the group endpoint.
     */
    @Multipart
    @POST(APIEndpoints.SYNC_CHAT_GROUP)
    suspend fun syncChatGroup(
        @Header("token") token: String,
        @Part("date_modified") dateModifiedPart: RequestBody,
        @Part("user_id") userIdPart: RequestBody,
        @Part("app_id") appIdPart: RequestBody
    ): Response<SyncChatGroupResponse>

    /**
     * Takes the same header and parts, returning the users in each group.
     */
    @Multipart
    @POST(APIEndpoints.SYNC_GROUP_USERS)
    suspend fun syncGroupUsers(
        @Header("token") token: String,
        @Part("date_modified") dateModifiedPart: RequestBody,
        @Part("user_id") userIdPart: RequestBody,
        @Part("app_id") appIdPart: RequestBody
    ): Response<SyncGroupUsersResponse>
}
