/*
 * Shows one contact's profile and handles changing the profile picture. ProfileViewModel loads the
 * contact for userId, and LiveData observers copy the contact, the picture URL and any error text
 * into the binding or a toast. Tapping the picture opens DialogViewProfilePicture. Permission and
 * activity results come in through the two listener overrides. For request codes 2000 and 2001 an
 * image is compressed and sent to CropImageActivity with code 2003, and the cropped path is then
 * passed to updateProfile while the progress indicator shows. Background and text colours are read
 * from the tacParams map.
 */
package com.jalrotec.tac.plugin.chat.ui.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jalrotec.tac.databinding.FragmentProfileBinding
import com.jalrotec.tac.plugin.TACPluginFragment
import com.jalrotec.tac.plugin.chat.ui.cropImage.CropImageActivity
import com.jalrotec.tac.roomDb.entity.Contacts
import com.jalrotec.tac.utils.AsyncCompressImage
import com.jalrotec.tac.utils.CommonUtils
import com.jalrotec.tac.utils.DialogUtils
import com.jalrotec.tac.utils.FileSelectionUtils
import com.jalrotec.tac.utils.ImageCompressionResult
import com.jalrotec.tac.utils.PermissionChecker

class ProfileFragment : TACPluginFragment(), ProfilePresenter {
    /**
     * Both binding and profileViewModel are lateinit and are first set in onCreateView, so
     * onViewCreated and every listener depend on that having run.
     */
    private lateinit var binding: FragmentProfileBinding

    private lateinit var profileViewModel: ProfileViewModel

    /**
     * userId and isCurrentUser are plain fields that only newInstance sets and nothing saves, so a
     * fragment the system recreates starts with 0 and false.
     */
    private var userId = 0

    private var isCurrentUser = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentProfileBinding.inflate(inflater, container, false)
        // The view model is scoped to this fragment's own viewModelStore, so it lives as long as
        // the fragment rather than the activity, and it is built by the shared factory from
        // CommonUtils.
        profileViewModel = ViewModelProvider(
            viewModelStore,
            CommonUtils.getViewModelFactory()
        )[ProfileViewModel::class.java]
        // Gives the layout this fragment as its ProfilePresenter, whose single method is
        // onProfilePictureClick.
        binding.profilePresenter = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both error streams are handled the same way: the progress indicator is hidden and the
        // message, which may be null, is shown as a toast.
        profileViewModel.errorHandler.observe(viewLifecycleOwner, object : Observer<String?> {
            override fun onChanged(s: String?) {
                parentActivity.showProgress(false)
                DialogUtils.showToast(parentActivity, s)
            }
        })
        profileViewModel.unauthorizedUserHandler.observe(viewLifecycleOwner, object : Observer<String?> {
            override fun onChanged(s: String?) {
                parentActivity.showProgress(false)
                DialogUtils.showToast(parentActivity, s)
            }
        })

        // Each picture URL hides the progress indicator and replaces the displayed picture, which
        // a later profileData value can overwrite again.
        profileViewModel.imageUrl.observe(viewLifecycleOwner, object : Observer<String?> {
            override fun onChanged(s: String?) {
                parentActivity.showProgress(false)
                binding.profilePicture = s
            }
        })

        // Loading the contact sets both the data and the picture, overwriting any earlier imageUrl
        // value. An id with no contact (a group's) gives null.
        profileViewModel.profileData.observe(viewLifecycleOwner, object : Observer<Contacts?> {
            override fun onChanged(contacts: Contacts?) {
                binding.profileData = contacts
                binding.profilePicture = contacts?.profilePic
            }
        })

        // Requested again each time the view is created, for the userId given to newInstance,
        // after the observers above are attached to receive the result.
        profileViewModel.getContactInformation(userId)

        // A missing "bgColor" becomes the text "null", and the background stays as it is.
        runCatching { Color.parseColor(tacParams?.get("bgColor").toString()) }.getOrNull()?.let { binding.root.setBackgroundColor(it) }
        binding.textColor = tacParams?.get("textColor").toString()
    }

    /**
     * Runs when a permission request completes. If PermissionChecker reports a grant,
     * FileSelectionUtils' image selection dialog opens with false; anything else goes to
     * PermissionChecker's denial handling.
     */
    override fun onPermissionResultListener(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onPermissionResultListener(requestCode, permissions, grantResults)
        if (PermissionChecker.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        ) { //can Perform Operation
            FileSelectionUtils.imageSelectionOptionDialog(
                parentActivity,
                false
            )

        } else {
            //Permission Denied
            PermissionChecker.handlePermissionDenied(parentActivity, permissions)
        }
    }

    /**
     * The request codes form a chain: 2000 and 2001 compress a picked image and open the cropper
     * with code 2003, and 2003 uploads the crop. super always runs first, and a result other than
     * RESULT_OK or any other request code does nothing.
     */
    override fun onActivityResultListener(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultListener(requestCode, resultCode, data)

        when {
            resultCode == Activity.RESULT_OK -> {
                when (requestCode) {
                    2000 -> {
                        // The camera branch compresses the file at the path returned by
                        // captureImageFromCamera(parentActivity, true), and the result arrives
                        // later through the callback.
                        object : AsyncCompressImage(
                            parentActivity,
                            FileSelectionUtils.captureImageFromCamera(parentActivity, true),
                            object : ImageCompressionResult {
                                override fun onImageCompressionReady(
                                    path: String?,
                                    bitmap: Bitmap
                                ) {
                                    // A null or empty compressed path stops the chain here, so no
                                    // crop screen opens and nothing is uploaded.
                                    if (!path.isNullOrEmpty()) {
                                        // The cropper is started from the activity, not the
                                        // fragment, with code 2003, the branch handled below.
                                        // "image url" carries the compressed path and "fixed crop"
                                        // is false.
                                        parentActivity.startActivityForResult(Intent(parentActivity, CropImageActivity::class.java).apply {
                                            putExtra("image url", path)
                                            putExtra("fixed crop", false)
                                        }, 2003)
                                    }
                                }
                            }
                        ) {}.execute()
                    }

                    2001 -> {
                        // The gallery branch differs from 2000 only in its source: the path is
                        // read from the returned intent by getImagePathFromGallery with false.
                        object : AsyncCompressImage(
                            parentActivity,
                            data?.let {
                                FileSelectionUtils.getImagePathFromGallery(
                                    parentActivity, it, false
                                )
                            }.toString(),
                            object : ImageCompressionResult {
                                override fun onImageCompressionReady(
                                    path: String?,
                                    bitmap: Bitmap
                                ) {
                                    if (!path.isNullOrEmpty()) {
                                        parentActivity.startActivityForResult(Intent(parentActivity, CropImageActivity::class.java).apply {
                                            putExtra("image url", path)
                                            putExtra("fixed crop", false)
                                        }, 2003)
                                    }
                                }
                            }
                        ) {}.execute()
                    }

                    2002 -> {
                        // An intent whose type names an image, such as "image/jpeg", is compressed
                        // first and the result path is logged. Other typed intents, untyped ones
                        // and a null intent just have their gallery path, read with true, logged.
                        if (data != null && data.type != null) {
                            if (data.type?.contains("image") == true) {
                                object : AsyncCompressImage(
                                    parentActivity,
                                    data.let {
                                        FileSelectionUtils.getImagePathFromGallery(
                                            parentActivity, it, true
                                        )
                                    }.toString(),
                                    object : ImageCompressionResult {
                                        override fun onImageCompressionReady(
                                            path: String?,
                                            bitmap: Bitmap
                                        ) {
                                            if (!path.isNullOrEmpty()) {
                                                Log.d(
                                                    TAG,
                                                    "onImageCompressionReady: $path"
                                                )
                                            }
                                        }

                                    }
                                ) {}.execute()
                            } else {
                                val imagePath = data.let {
                                    FileSelectionUtils.getImagePathFromGallery(
                                        parentActivity, it, true
                                    )
                                }
                                Log.d(
                                    TAG,
                                    "onImageCompressionReady: $imagePath"
                                )
                            }
                        } else {
                            val imagePath = data?.let {
                                FileSelectionUtils.getImagePathFromGallery(
                                    parentActivity, it, true
                                )
                            }
                            Log.d(
                                TAG,
                                "onImageCompressionReady: $imagePath"
                            )
                        }
                    }

                    2003 -> {
                        // The indicator stays on until an imageUrl, errorHandler or
                        // unauthorizedUserHandler value arrives, since those are the observers
                        // that turn it off.
                        parentActivity.showProgress(true)
                        // Reads the path from the "cropped image url" extra and passes it as is to
                        // updateProfile.
                        val fixedCropPic = data?.getStringExtra("cropped image url").toString()
                        Log.d(
                            TAG,
                            "onImageCompressionReady: $fixedCropPic"
                        )
                        profileViewModel.updateProfile(fixedCropPic)
                    }
                }
            }
        }
    }

    companion object {
        val TAG: String = ProfileFragment::class.java.simpleName

        /**
         * Sets the fields directly on a new instance rather than through arguments. userId selects
         * the contact to load, and currentUser is passed on to the picture dialog.
         */
        fun newInstance(
            pluginHashMap: HashMap<String, Any>?,
            menuId: Int?,
            userId: Int,
            currentUser: Boolean
        ): ProfileFragment {
            return ProfileFragment().apply {
                tacParams = pluginHashMap
                this.menuId = menuId
                this.userId = userId
                isCurrentUser = currentUser
            }
        }
    }

    override fun onProfilePictureClick() {
        // Nothing happens until the profile data has loaded; another member's profile also needs a
        // picture, while the user's own opens without one so that a first picture can be uploaded.
        binding.profileData?.let { it.profilePic ?: if (isCurrentUser) "" else null }?.let { profilePic ->
            fragmentManager?.let {
                DialogViewProfilePicture.show(
                    profilePic,
                    isCurrentUser,
                    it
                )
            }
        }
    }
}
