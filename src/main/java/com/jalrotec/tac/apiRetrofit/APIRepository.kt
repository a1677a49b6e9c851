/*
 * Each public call hands its Retrofit call to apiRequest, which returns the parsed body or turns
 * the outcome into an exception. errorMessage supplies the text for failures the server answers.
 */
package com.jalrotec.tac.apiRetrofit

import com.jalrotec.tac.app.CoreApplication
import com.jalrotec.tac.plugin.chat.models.ChatMembersResponse
import com.jalrotec.tac.plugin.chat.models.SyncChatGroupResponse
import com.jalrotec.tac.plugin.chat.models.SyncChatMessageResponse
import com.jalrotec.tac.plugin.chat.models.SyncGroupUsersResponse
import com.jalrotec.tac.plugin.chat.models.UpdateProfileResponse
import java.io.IOException
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Response

/**
 * The API calls the view models make. Members and profile go to the platform API, the chat sync
 * calls to the chat server. Each returns the response body, or throws ApiException,
 * NoInternetException or UnauthorizedUserException (HTTP 401).
 */
class APIRepository {

    /**
     * This is a getter with no backing field, so the interface is read from CoreApplication on
     * every access; nothing is cached here.
     */
    private val api: APIInterface
        get() = CoreApplication.getInstance().apiInterface

    private val chatApi: APIInterface
        get() = CoreApplication.getInstance().chatApiInterface

    suspend fun getChatMembers(appId: Int, token: String, dateModified: RequestBody): ChatMembersResponse =
        apiRequest { api.getChatMembers(appId, token, dateModified) }

    suspend fun syncChatMessages(
        token: String, dateModified: RequestBody, userId: RequestBody, appId: RequestBody
    ): SyncChatMessageResponse = apiRequest { chatApi.syncChatMessages(token, dateModified, userId, appId) }

    suspend fun syncChatGroup(
        token: String, dateModified: RequestBody, userId: RequestBody, appId: RequestBody
    ): SyncChatGroupResponse = apiRequest { chatApi.syncChatGroup(token, dateModified, userId, appId) }

    suspend fun syncGroupUsers(
        token: String, dateModified: RequestBody, userId: RequestBody, appId: RequestBody
    ): SyncGroupUsersResponse = apiRequest { chatApi.syncGroupUsers(token, dateModified, userId, appId) }

    suspend fun updateProfile(token: String, image: MultipartBody.Part?): UpdateProfileResponse =
        apiRequest { api.updateProfile(token, image) }

    suspend fun updateProfileForSocialMediaLogin(
        token: String, firstName: RequestBody, lastName: RequestBody
    ): CommonResponse = apiRequest { api.updateProfileForSocialMediaLogin(token, firstName, lastName) }

    private suspend fun <T : Any> apiRequest(call: suspend () -> Response<T>): T {
        // NoInternetException is itself an IOException, so it is caught and rethrown first. With
        // the catches the other way round, it would be wrapped as a generic ApiException.
        val response = try {
            call()
        } catch (e: NoInternetException) {
            throw e
        } catch (e: IOException) {
            // a server that can't be reached or doesn't answer in time
            throw ApiException(e.message ?: "Could not reach the server")
        }
        if (response.isSuccessful) {
            // A 2xx answer with no body, such as 204, still ends as an ApiException.
            return response.body() ?: throw ApiException("Empty response")
        }
        // The message is built before the 401 check, so UnauthorizedUserException also carries the
        // server's text.
        val message = errorMessage(response)
        if (response.code() == 401) {
            throw UnauthorizedUserException(message)
        }
        throw ApiException(message)
    }

    /**
     * The "message" of the error body when it is JSON, otherwise the HTTP status.
     */
    private fun errorMessage(response: Response<*>): String {
        val fallback = "Error code: ${response.code()}"
        return try {
            // string() reads the error body to its end and closes it, so it is read only here; a
            // missing error body gives the fallback.
            val body = response.errorBody()?.string() ?: return fallback
            // Example: status 500 with {"message":"Bad token"} gives "Bad token". An HTML page
            // fails to parse, and JSON without "message" is caught by ifEmpty; both end as "Error
            // code: 500".
            JSONObject(body).optString("message").ifEmpty { fallback }
        } catch (e: Exception) {
            fallback
        }
    }
}
