/*
 * Loads a contact from the local database and sends two kinds of profile update to the server,
 * publishing each result through LiveData for observers. Every operation hands two lambdas to
 * Coroutines.ioThenMain, and the second lambda receives the first one's result as it. API failures
 * are caught and posted to the errorHandler or unauthorizedUserHandler fields inherited from
 * BaseViewModel rather than rethrown.
 */
package com.jalrotec.tac.plugin.chat.ui.profile

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.jalrotec.tac.BaseViewModel
import com.jalrotec.tac.apiRetrofit.APIRepository
import com.jalrotec.tac.apiRetrofit.ApiException
import com.jalrotec.tac.apiRetrofit.CommonResponse
import com.jalrotec.tac.apiRetrofit.NoInternetException
import com.jalrotec.tac.apiRetrofit.UnauthorizedUserException
import com.jalrotec.tac.app.AppCore
import com.jalrotec.tac.plugin.chat.models.UpdateProfileResponse
import com.jalrotec.tac.roomDb.DatabaseRepository
import com.jalrotec.tac.roomDb.entity.Contacts
import com.jalrotec.tac.utils.Coroutines

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ProfileViewModel(
    private val databaseRepository: DatabaseRepository,
    val apiRepository: APIRepository
) : BaseViewModel() {
    val imageUrl = MutableLiveData<String>()
    val profileData = MutableLiveData<Contacts>()

    @JvmField
    val loginProfileUpdated = MutableLiveData<Boolean>()

    fun getContactInformation(userId: Int) {
        Coroutines.ioThenMain(
            { databaseRepository.getContactById(userId) }, { profileData.postValue(it) }
        )

    }

    fun updateProfile(imagePath: String) {
        // body stays null when imagePath is empty, so the update request then carries no image
        // part.
        var body: MultipartBody.Part? = null
        if (imagePath.isNotEmpty()) {
            var file = File(imagePath)
            var requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            // The form field is named "image" and uses the file's own name as its filename.
            body = MultipartBody.Part.createFormData("image", file.name, requestFile)
        }
        Coroutines.ioThenMain({
            // When an exception is caught, the try expression evaluates to Unit, so the type check
            // in the second lambda skips posting.
            try {
                apiRepository.updateProfile(
                    AppCore.getInstance().getRewardToken(), body
                )
            } catch (e: ApiException) {
                errorHandler.postValue(e.message)
            } catch (e: NoInternetException) {
                errorHandler.postValue(e.message)
            } catch (e: UnauthorizedUserException) {
                unauthorizedUserHandler.postValue(e.message)
            }
        }, {
            // Only an UpdateProfileResponse posts imageUrl; an error or any other result leaves
            // the previous value untouched.
            if (it is UpdateProfileResponse) {
                Log.d("APIResult", "message " + it.imageUrl)
                imageUrl.postValue(it.imageUrl)
            }
        })
    }

    fun updateProfileForSocialMediaLogin(token: String, firstName: String, lastName: String) {
        // Both names are sent as plain-text request bodies, built before the coroutine starts.
        val fName: RequestBody = RequestBody.create(MediaType.parse("text/plain"), firstName)

        val lName: RequestBody = RequestBody.create(MediaType.parse("text/plain"), lastName)

        Coroutines.ioThenMain({
            try {
                apiRepository.updateProfileForSocialMediaLogin(
                    token, fName, lName
                )
            } catch (e: ApiException) {
                errorHandler.postValue(e.message)
            } catch (e: NoInternetException) {
                errorHandler.postValue(e.message)
            } catch (e: UnauthorizedUserException) {
                unauthorizedUserHandler.postValue(e.message)
            }
        }, {
            // Any CommonResponse, whatever its content, sets loginProfileUpdated to true; this
            // method never posts false.
            if (it is CommonResponse) {
                loginProfileUpdated.postValue(true)
            }
        })
    }
}
