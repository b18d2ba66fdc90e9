/*
 * Lets the user write an inquiry with a category, title, content and up to three picked images,
 * then sends it to the server. Three index-aligned slots (images, thumbnailViews, deleteViews)
 * hold each image's state. A pick goes through requestImagePick, onRequestPermissionsResult and
 * onActivityResult into setThumbnail, which marks a slot as filled. uploadSelectedImages starts
 * two uploads per filled slot; each uploadImage callback records a URL or "error" and rechecks
 * every slot, and only the callback that finds nothing pending calls submitInquiry. The upload
 * path fields are shared state, cleared after any failure so that a later attempt starts blank.
 */
package com.selsaren.alvanex.activity.menu

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.bumptech.glide.Glide
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import app.base.MenuActivity
import app.ui.callback.CountryCallback
import app.ui.callback.InquiryImageSaveListener
import app.ui.callback.InquiryObserver
import app.api.model.ApiResponse
import app.api.model.InstInquiryRequest
import app.api.model.ReqGetFaqCateList
import app.api.model.ResS3Upload
import app.network.ApiCallback
import app.ui.dialog.FaqCategoryDialog
import app.ui.dialog.HeaderController
import app.ui.dialog.MessageDialog
import app.common.AppUtil
import app.common.ContentType
import java.io.File

class InquiryActivity : MenuActivity(), CountryCallback, InquiryActivity.InquiryActivityOwnerHolder {
    /**
     * The inquiry screen InquiryImageSaveListener saves the picked images of.
     */
    interface InquiryActivityOwnerHolder {
        fun getActivity(): InquiryActivity
    }

    /**
     * Returns this activity so that holders typed as InquiryActivityOwnerHolder can reach its
     * slots and upload methods.
     */
    override fun getActivity(): InquiryActivity = this

    lateinit var  categorydialog: FaqCategoryDialog
    private lateinit var currentfilter : String

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, the largest accepted pick, as measured in
     * onActivityResult.
     */
    private val maxImageSize = 1024 * 1024 * 5
    /**
     * Set by any failed upload in a batch and read by the callback that completes the batch, which
     * resets it after reporting the error.
     */
    var uploadFailed = false

    /**
     * Index i here, in deleteViews and in images all refer to the same slot, so each list must
     * hold exactly three entries in slot order.
     */
    var thumbnailViews: List<ImageView> = emptyList()
    var deleteViews: List<ImageView> = emptyList()
    val images = ArrayList<ImageFile>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inquiry)

        thumbnailViews = listOf(
            findViewById(R.id.thumbnail1),
            findViewById(R.id.thumbnail2),
            findViewById(R.id.thumbnail3)
        )

        deleteViews = listOf(
            findViewById(R.id.thumbnail1_del),
            findViewById(R.id.thumbnail2_del),
            findViewById(R.id.thumbnail3_del)
        )

        // images 리스트 초기화
        for (i in 0..2) {
            // Pre-filling all three slots keeps every later images[0..2] access in range, even
            // before any pick.
            images.add(ImageFile())
        }

        App.apiClient().getFaqCateList(this, ReqGetFaqCateList("1","10")).observe(this, InquiryObserver(this, true))

        findViewById<TextView>(R.id.question_category).text = resources.getText(R.string.question_select_type)

        // An empty code means no category is chosen yet; registration is refused until
        // onCategoryClick sets it.
        currentfilter = ""
        categorydialog = FaqCategoryDialog(this, R.style.CountryListDiologTheme, currentfilter, this)
        categorydialog.window?.setWindowAnimations(R.style.slide_ani)
        categorydialog.categoryAdapter.categoryId = currentfilter
        // Refreshes the adapter so it reflects the empty category code set just above.
        categorydialog.categoryAdapter.notifyDataSetChanged()

        HeaderController(HeaderController.HeaderMode.RIGHT_CLOSE, this, findViewById<Toolbar>(R.id.toolbar), drawerLayout)
            .applyStatusBarColor(Color.WHITE, true)

        findViewById<TextView>(R.id.user_email).text = App.prefs().email
        findViewById<TextView>(R.id.user_name).text = App.prefs().userName

        findViewById<LinearLayout>(R.id.question_category_select).setOnDebouncedClick {
            categorydialog.showIfNotFinishing()
            // The current code is passed on every open, so the dialog reflects the last choice
            // made through onCategoryClick.
            categorydialog.setSelectedCategory(currentfilter)
        }

        findViewById<ImageView>(R.id.thumbnail1).setOnDebouncedClick {
            handleThumbnailClick(0)
        }

        findViewById<ImageView>(R.id.thumbnail2).setOnDebouncedClick {
            handleThumbnailClick(1)
        }

        findViewById<ImageView>(R.id.thumbnail3).setOnDebouncedClick {
            handleThumbnailClick(2)
        }

        findViewById<Button>(R.id.btnRegister).setOnDebouncedClick {
            // All three inputs must be present before confirmation is offered; otherwise the else
            // branch reports only the first missing one.
            if(findViewById<EditText>(R.id.question_title).length() > 0 &&
                findViewById<EditText>(R.id.question_content).length() > 0 &&
                currentfilter != ""){
                MessageDialog.Builder(
                    this,
                    title = null, msg = this.getString(R.string.question_register),
                    positive = this.getString(R.string.popup_button_yes),
                    negative = this.getString(R.string.popup_button_no),
                    clickListener = { _, which ->
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // This runs only on "yes"; declining leaves the screen unchanged.
                            InquiryImageSaveListener(this).onClick(null, which)
                        }
                    }
                ).build().showIfNotFinishing()
            } else {
                // Missing fields are checked in this order: category, then title, then content.
                // For example, with no category and an empty title, only the category message
                // appears.
                if(currentfilter == "") {
                    MessageDialog.Builder(
                        this,
                        title = null, msg = this.getString(R.string.question_check_type),
                        positive = this.getString(R.string.popup_button_ok), negative = null, clickListener = null
                    ).build().showIfNotFinishing()
                } else {
                    if(findViewById<EditText>(R.id.question_title).length() == 0) {
                        MessageDialog.Builder(
                            this,
                            title = null, msg = this.getString(R.string.question_question_title_enter),
                            positive = this.getString(R.string.popup_button_ok), negative = null, clickListener = null
                        ).build().showIfNotFinishing()
                    } else if(findViewById<EditText>(R.id.question_content).length() == 0) {
                        MessageDialog.Builder(
                            this,
                            title = null, msg = this.getString(R.string.question_question_enter),
                            positive = this.getString(R.string.popup_button_ok), negative = null, clickListener = null
                        ).build().showIfNotFinishing()
                    }
                }
            }
        }

        // A tap on the form background hides the soft keyboard.
        findViewById<LinearLayout>(R.id.ques_layout).setOnDebouncedClick {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    /**
     * A tap on a filled slot clears it without opening the picker; only existence is reset, which
     * is enough for the upload and completion loops to skip the slot.
     */
    private fun handleThumbnailClick(index: Int) {
        if (images[index].existence){
            thumbnailViews[index].setImageResource(R.drawable.p_add_icon)
            deleteViews[index].visibility = View.INVISIBLE
            images[index].existence = false
        } else {
            // Each slot uses its own request code, so onActivityResult can route the picked image
            // back to the slot that asked for it.
            when(index) {
                0 -> requestImagePick(InquiryReplyActivity.REQUEST_CODE_FOR_GALLERY1)
                1 -> requestImagePick(InquiryReplyActivity.REQUEST_CODE_FOR_GALLERY2)
                2 -> requestImagePick(InquiryReplyActivity.REQUEST_CODE_FOR_GALLERY3)
            }
        }
    }

    /**
     * Selects which pair of ImageFile path fields an upload result is written to.
     */
    enum class ImageKind {
        ORIGIN,
        Thumb
    }

    /**
     * One image slot: the picked bitmap and its extension, the local files that get uploaded, and
     * the URLs returned by the upload. In the code shown, each Path/FullPath pair receives the
     * same URL.
     */
    data class ImageFile(
        var originBitmap: Bitmap? = null,
        var originImage: String = "",
        var thumbnailImage: String = "",
        var extension: String? = "",
        var existence: Boolean = false,   // 이미지 존재여부 체크.
        // 업로드 응답값
        var originPath: String? = null,
        var originFullPath: String? = null,
        var thumbnailPath: String? = null,
        var thumbnailFullPath: String? = null
    )

    /**
     * Uploads run only for slots with existence set, an original and a thumbnail each; submission
     * then happens from the upload callbacks. With no image selected the inquiry is sent at once
     * with null image fields.
     */
    fun uploadSelectedImages() {
        showProgress()
        /**
         * Stays true only if the loop finds no slot with existence set.
         */
        var noImagesSelected = true

        for (i in 0..2) {
            if (images[i].existence) {
                noImagesSelected = false
                uploadImage(File(images[i].originImage), i, ImageKind.ORIGIN)
                uploadImage(File(images[i].thumbnailImage), i, ImageKind.Thumb)
            }
        }

        // 모든 이미지가 null인 경우 submitInquiry 호출
        if (noImagesSelected) {
            submitInquiry()
        }
    }

    /**
     * Builds the request from the form and from whatever upload paths the slots hold. Empty slots
     * keep null paths, so their image fields go out as null.
     */
    private fun submitInquiry() {
        val app = App.apiClient()

        val inquiryRequest = InstInquiryRequest(
            title = findViewById<EditText>(R.id.question_title).text.toString(),
            content = findViewById<EditText>(R.id.question_content).text.toString(),
            imgPath1 = images[0].originPath,
            imgPath2 = images[1].originPath,
            imgPath3 = images[2].originPath,
            typeCode = currentfilter,
            thumbPath1 = images[0].thumbnailPath,
            thumbPath2 = images[1].thumbnailPath,
            thumbPath3 = images[2].thumbnailPath,
            imgFullPath1 = images[0].originFullPath,
            imgFullPath2 = images[1].originFullPath,
            imgFullPath3 = images[2].originFullPath,
            thumbFullPath1 = images[0].thumbnailFullPath,
            thumbFullPath2 = images[1].thumbnailFullPath,
            thumbFullPath3 = images[2].thumbnailFullPath,
            osType = "1", // 안드로이드 1
            osVersion = Build.VERSION.RELEASE, // 운영체제 버전
            appCode = Build.VERSION_CODES.JELLY_BEAN.toString(),
            appVersion = "1.0.6", // 클라이언트 어플리케이션 릴리즈 번호
            deviceModel = Build.MODEL, // 사용단말명
            deviceManufacturer = Build.MANUFACTURER // 단말기 제조사
        )

        val submitInquiryLiveData = MutableLiveData<ApiResponse<Any>>()

        // ApiCallback posts the response into submitInquiryLiveData, which the observer below
        // handles.
        app.api.submitInstInquiry(inquiryRequest).enqueue(ApiCallback(app, this, submitInquiryLiveData))

        submitInquiryLiveData.observe(this) { result ->
            result?.let {
                dismissProgress()

                // Only "0000" counts as success; the activity then finishes with RESULT_OK and an
                // empty result intent.
                when(it.code){
                    "0000" -> {
                        val intent = Intent()
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                    else -> {
                        // Clears the stored URLs. Otherwise, on a retry, the completion check in
                        // uploadImage would see the old values as already uploaded and submit
                        // before the new uploads finish.
                        for (i in 0..2) {
                            images[i].originPath = null
                            images[i].originFullPath = null
                            images[i].thumbnailPath = null
                            images[i].thumbnailFullPath = null
                        }

                        showErrorPopup(it)
                    }
                }
            }
        }
    }

    /**
     * Uploads one file for one slot and records its result. Every callback then rescans all slots,
     * so completion is detected by whichever of the batch's uploads finishes last, in any order.
     */
    private fun uploadImage(file: File, index: Int, imageKind: ImageKind) {
        val app = App.apiClient()

        app.uploadFile(this, file, ContentType.cs).observe(this) { result ->
            result?.let {
                var allUploadsCompleted = true
                var fileUrl: String? = ""

                when (it.code) {
                    "0000" -> {
                        fileUrl = (it.result as ResS3Upload).fileUrl
                        when(imageKind) {
                            ImageKind.ORIGIN -> {
                                images[index].originPath = fileUrl
                                images[index].originFullPath = fileUrl
                            }
                            ImageKind.Thumb -> {
                                images[index].thumbnailPath = fileUrl
                                images[index].thumbnailFullPath = fileUrl
                            }
                        }
                    }
                    else -> {
                        // The "error" marker is non-blank on purpose, so a failed upload still
                        // counts as finished in the completion scan below and the batch can end.
                        uploadFailed = true
                        fileUrl = "error"

                        when(imageKind) {
                            ImageKind.ORIGIN -> {
                                images[index].originPath = fileUrl
                                images[index].originFullPath = fileUrl
                            }
                            ImageKind.Thumb -> {
                                images[index].thumbnailPath = fileUrl
                                images[index].thumbnailFullPath = fileUrl
                            }
                        }
                    }
                }


                // 선택된 이미지 중 응답값이 하나라도 비어 있으면 아직 업로드 중
                for (i in 0..2) {
                    if (images[i].existence) {
                        if(images[i].originPath.isNullOrBlank() ||
                            images[i].thumbnailPath.isNullOrBlank() ||
                            images[i].originFullPath.isNullOrBlank() ||
                            images[i].thumbnailFullPath.isNullOrBlank()) {
                            allUploadsCompleted = false
                        }
                    }
                }

                if (allUploadsCompleted) {
                    // One failure anywhere in the batch cancels the submission. All paths,
                    // including any successful ones, are wiped and a generic error is shown.
                    if(uploadFailed) {
                        for (i in 0..2) {
                            images[i].originPath = null
                            images[i].originFullPath = null
                            images[i].thumbnailPath = null
                            images[i].thumbnailFullPath = null
                        }
                        uploadFailed = false

                        dismissProgress()
                        MessageDialog.Builder(this,
                            title = null, msg = this.getString(R.string.error_unknown_popup),
                            positive = this.getString(R.string.popup_button_ok), negative = null, clickListener = null
                        ).build().showIfNotFinishing()
                    } else {
                        submitInquiry()
                    }
                }
            }
        }
    }

    /**
     * If the permission is missing, it is requested with the same request code, so
     * onRequestPermissionsResult can still open the picker for the right slot.
     */
    private fun requestImagePick(requestCode: Int) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), requestCode)
        } else {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            intent.data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            startActivityForResult(intent, requestCode)
        }
    }

    /**
     * requestCode is passed straight to the picker; it is not checked, so the slot routing depends
     * on it being a gallery code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            intent.data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            startActivityForResult(intent, requestCode)
        } else {
            // When the system will no longer show its own prompt, the user is offered the app's
            // settings page instead. When a rationale can still be shown, the denial is silently
            // ignored.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                MessageDialog.Builder(
                    this,
                    titleResId = R.string.external_storage_permission_never_ask_again_title,
                    msgId = R.string.external_storage_permission_never_ask_again_message,
                    positiveId = R.string.popup_button_setting,
                    negativeResId = R.string.popup_button_cancel,
                    clickListener = { _, which ->
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                data = Uri.fromParts("package", packageName, null)
                                addCategory(Intent.CATEGORY_DEFAULT)
                                flags = flags or Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                            startActivity(intent)
                        }
                    }
                ).build().showIfNotFinishing()
            }
        }
    }

    /**
     * Required by CountryCallback; it does nothing on this screen.
     */
    override fun onCountrySelected(item: String, position: Int) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other result, such as a cancelled picker, leaves the slots untouched.
        if (resultCode == RESULT_OK) {
            val cursor = contentResolver.query(data!!.data!!, null, null, null, null)
            cursor?.moveToNext()
            // getColumnIndex returns -1 when the provider has no "_data" column, and takeIf turns
            // that into a null path instead of a failing read.
            val path = cursor?.getColumnIndex("_data")?.takeIf { it >= 0 }?.let { cursor.getString(it) }
            cursor?.close()

            val extensionUri : Uri? = data.data
            val file  = File(path ?: "")
            var fileExtension = MimeTypeMap.getFileExtensionFromUrl(file.path)
            // Without a path (no "_data" from the provider) the extension comes from the type.
            if (path == null) fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(extensionUri!!))

            val istream = contentResolver.openInputStream(extensionUri!!)!!
            // The size check uses the stream's available() count, read once; use closes the stream
            // right after.
            val len = istream.use { it.available() }

            // The comparison ignores case, but only "jpg" and "png" pass. A "jpeg" extension, for
            // example, is rejected here before the size is checked.
            if(!(fileExtension.equals("jpg",true) || fileExtension.equals("png",true))){
                MessageDialog.Builder(
                    this,
                    title = null, msg = this.getString(R.string.question_check_image_type),
                    positive = this.getString(R.string.popup_button_ok), negative = null, clickListener = null
                ).build().showIfNotFinishing()

                return
            }

            if (len > maxImageSize) {
                MessageDialog.Builder(
                    this,
                    title = null, msg = this.getString(R.string.question_check_image_size),
                    positive = this.getString(R.string.popup_button_ok), negative = null, clickListener = null
                ).build().showIfNotFinishing()

                return
            }

            // A request code matching none of the three gallery codes leaves every slot unchanged.
            when (requestCode) {
                InquiryReplyActivity.REQUEST_CODE_FOR_GALLERY1 -> setThumbnail(data.data!!, fileExtension, 0)
                InquiryReplyActivity.REQUEST_CODE_FOR_GALLERY2 -> setThumbnail(data.data!!, fileExtension, 1)
                InquiryReplyActivity.REQUEST_CODE_FOR_GALLERY3 -> setThumbnail(data.data!!, fileExtension, 2)
            }
        }
    }

    /**
     * existence is set only after the bitmap has loaded and been shown, so a slot counts as filled
     * only once it holds originBitmap and extension.
     */
    private fun setThumbnail(uri: Uri, extension: String, index: Int) {
        // loadBitmap must return non-null, and the result of rotateBitmap is what gets displayed
        // and stored.
        var loadBitmap: Bitmap? = AppUtil.ImageUtil.loadBitmap(this, uri)!!
        loadBitmap = AppUtil.ImageUtil.rotateBitmap(this, loadBitmap!!, uri)

        Glide.with(this)
            .load(loadBitmap)
            .placeholder(R.drawable.p_dummy_img)
            .into(thumbnailViews[index])

        images[index].originBitmap = loadBitmap
        images[index].extension = extension
        images[index].existence = true
        deleteViews[index].visibility = View.VISIBLE
    }

    /**
     * Stores the chosen code in currentfilter, which unlocks registration. code must be non-null,
     * because the !! throws on null.
     */
    override fun onCategoryClick(name: String?, code: String?) {
        categorydialog.dismiss()
        findViewById<TextView>(R.id.question_category).text = name
        currentfilter = code!!
    }
}
