package com.jalrotec.tac.plugin.chat.ui.cropImage

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.jalrotec.tac.BaseActivity
import com.jalrotec.tac.R
import com.jalrotec.tac.databinding.ActivityCropImageBinding
import com.jalrotec.tac.utils.CommonUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Crops the picture at the "image url" extra (a file path). Done saves the crop as a JPEG and
 * returns its path in "cropped image url" with RESULT_OK; Cancel returns RESULT_CANCELED.
 * "fixed crop" keeps the crop window square; it is on unless the caller turns it off.
 */
class CropImageActivity : BaseActivity(), CropPresenter {

    private lateinit var binding: ActivityCropImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_crop_image)
        binding.cropPresenter = this

        binding.cropImageView.setFixedAspectRatio(intent.getBooleanExtra("fixed crop", true))
        binding.cropImageView.setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra("image url")))
    }

    override fun onCancelClick() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onDoneClick() {
        // When there is no cropped image, Done acts like Cancel.
        val croppedImage = binding.cropImageView.croppedImage ?: return onCancelClick()
        // The millisecond timestamp keeps each crop's file name distinct.
        val file = File(CommonUtils.getPrivateAlbumStorageDir(this), "cropped_${System.currentTimeMillis()}.jpg")
        // JPEG quality 90 of 100. use closes the stream even if compress throws.
        FileOutputStream(file).use { croppedImage.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        setResult(Activity.RESULT_OK, Intent().putExtra("cropped image url", file.absolutePath))
        finish()
    }
}
