/*
 * Lets the user write a reply to the inquiry named by the "board_seq" extra, attach up to three
 * jpg or png images, and submit it. Three index-aligned slots each pair an ImageFile with a
 * thumbnail view and a delete button. Tapping a thumbnail either clears its slot or goes through
 * the storage permission check to the gallery picker, whose result is checked and then shown in
 * that slot. On submit, each filled slot's origin and thumbnail files are uploaded, and each
 * upload's observer records either the returned URL or an error marker. The response that
 * completes every filled slot either clears the paths and shows an error popup or calls
 * registerReply, which sends the text, a timestamp and twelve path fields, then finishes with
 * RESULT_OK or shows a dialog.
 */
package com.selsaren.alvanex.activity.menu

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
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

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import app.api.model.ApiResponse
import app.api.model.InquiryReplyRequest
import app.api.model.ResS3Upload
import app.base.MenuActivity
import app.common.AppUtil
import app.common.ContentType
import app.network.ApiCallback
import app.resources.ids.ViewIds
import app.ui.callback.InquiryReplyDialogListener
import app.ui.callback.InquiryReplyImageSaveListener
import app.ui.dialog.HeaderController
import app.ui.dialog.MessageDialog
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing

import com.bumptech.glide.Glide
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The activity is its own InquiryReplyActivityOwnerHolder, so any holder reference handed to a
 * listener resolves back to this screen.
 */
class InquiryReplyActivity : MenuActivity(), InquiryReplyActivity.InquiryReplyActivityOwnerHolder {
    /**
     * The reply screen its dialog listeners act on.
     */
    interface InquiryReplyActivityOwnerHolder {
        /**
         * Returns the reply screen whose slots and upload methods the caller works on.
         */
        fun getActivity(): InquiryReplyActivity
    }

    /**
     * Returns this instance, because the activity itself fills the holder role.
     */
    override fun getActivity(): InquiryReplyActivity = this

    /**
     * Each request code is used both for the permission request and for the picker result, so
     * onActivityResult can tell which slot to fill.
     */
    companion object {
        /**
         * Slot 0.
         */
        const val REQUEST_CODE_FOR_GALLERY1 = 71
        /**
         * Slot 1.
         */
        const val REQUEST_CODE_FOR_GALLERY2 = 72
        /**
         * Slot 2; toggleImageSlot also uses it for any index other than 0 or 1.
         */
        const val REQUEST_CODE_FOR_GALLERY3 = 73
    }

    /**
     * Set by any failed upload in the current batch and read once every filled slot has both paths
     * set; it is reset when the error popup is shown.
     */
    var hasError: Boolean = false
    /**
     * Holds three entries, created in onCreate, one per slot; index i matches thumbnailViews[i]
     * and deleteButtons[i].
     */
    var imageSlots = mutableListOf<InquiryActivity.ImageFile>()
    /**
     * Filled in onCreate in slot order and used to show the picked image or the add icon.
     */
    var thumbnailViews: List<ImageView> = emptyList()
    /**
     * Filled in onCreate in slot order; a button is visible only while its slot holds an image.
     */
    var deleteButtons: List<ImageView> = emptyList()
    /**
     * Stays empty when the launching intent has no "board_seq" extra; it is sent with the reply
     * and returned in the result intent.
     */
    var boardSeq: String = ""
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; a picked image larger than this is rejected in
     * onActivityResult.
     */
    val maxImageBytes = 5 * 1024 * 1024   // 5MB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inquiry_reply)

        // Sets up the header in RIGHT_CLOSE mode on the layout's toolbar and gives the status bar
        // a white color.
        HeaderController(HeaderController.HeaderMode.RIGHT_CLOSE, this, toolbar = findViewById<Toolbar>(ViewIds.toolbar), drawerLayout).applyStatusBarColor(Color.WHITE, true)

        thumbnailViews = listOf(
            findViewById(ViewIds.thumbnail1),
            findViewById(ViewIds.thumbnail2),
            findViewById(ViewIds.thumbnail3)
        )

        deleteButtons = listOf(
            findViewById(ViewIds.thumbnail1_del),
            findViewById(ViewIds.thumbnail2_del),
            findViewById(ViewIds.thumbnail3_del)
        )

        // Checking for the extra first keeps the non-null assertion from running when it is
        // absent.
        if (intent.hasExtra("board_seq")) {
            boardSeq = intent.getStringExtra("board_seq")!!
        }

        // Three empty slots must exist before any click handler or callback indexes
        // imageSlots[0..2].
        for (i in 0..2) {
            imageSlots.add(InquiryActivity.ImageFile())
        }


        // Each thumbnail toggles its own slot: a filled slot is cleared, while an empty one opens
        // the picker.
        this.findViewById<ImageView>(ViewIds.thumbnail1).setOnDebouncedClick { view->
            toggleImageSlot(0)
        }

        this.findViewById<ImageView>(ViewIds.thumbnail2).setOnDebouncedClick { view->
            toggleImageSlot(1)
        }

        this.findViewById<ImageView>(ViewIds.thumbnail3).setOnDebouncedClick { view->
            toggleImageSlot(2)
        }

        //등록버튼
        this.findViewById<Button>(ViewIds.btnRegister).setOnDebouncedClick { view->
            //입력한 글자수가 0이 아닌지 여부 확인.
            if (findViewById<EditText>(ViewIds.reply_content).length() > 0) {
                // With non-empty text, asks for confirmation; the listener is given this activity,
                // and the upload and registration run only from there.
                MessageDialog.Builder(
                    this,
                    title = null, msg = getString(R.string.question_register),
                    positive = getString(R.string.popup_button_yes),
                    negative = getString(R.string.popup_button_no), // 취소
                    clickListener = InquiryReplyImageSaveListener(this)
                ).build().showIfNotFinishing()

            } else {
                // With empty text, only an OK message is shown and nothing is sent.
                MessageDialog.Builder(
                    this,
                    title = null, msg = getString(R.string.question_question_enter),
                    positive = getString(R.string.popup_button_ok), negative = null, clickListener = null,
                ).build().showIfNotFinishing()
            }

        }

        // Tapping the layout hides the soft keyboard, using the tapped view's window token.
        this.findViewById<LinearLayout>(ViewIds.ques_layout).setOnDebouncedClick { view->
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

    }

    /**
     * Clearing a slot only resets its icon, its delete button and its existence flag; its other
     * fields stay set, but uploadSelectedImages skips any slot whose existence is not true.
     */
    fun toggleImageSlot(index: Int) {
        if (imageSlots[index].existence === true) {
            thumbnailViews[index].setImageResource(R.drawable.p_add_icon)
            deleteButtons[index].visibility = View.INVISIBLE

            imageSlots[index].existence = false
        } else {
            // Maps the slot index to its request code, for example 1 to 72, so the result comes
            // back to the same slot.
            when (index) {
                0 -> requestImagePick(REQUEST_CODE_FOR_GALLERY1)
                1 -> requestImagePick(REQUEST_CODE_FOR_GALLERY2)
                else -> requestImagePick(REQUEST_CODE_FOR_GALLERY3)
            }
        }
    }

    /**
     * Called after requestImagePick asks for storage access; requestCode is still the slot's
     * gallery code, so a granted result opens the picker for the same slot.
     */
    override fun onRequestPermissionsResult(requestCode:Int, permissions:Array<String>, grantResults:IntArray) {
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            val imagePickerIntent = Intent(Intent.ACTION_PICK)
            imagePickerIntent.type = "image/*"
            imagePickerIntent.data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            startActivityForResult(imagePickerIntent, requestCode)
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            MessageDialog.Builder(
                this,
                titleResId = R.string.external_storage_permission_never_ask_again_title,
                msgId = R.string.external_storage_permission_never_ask_again_message,
                positiveId = R.string.popup_button_setting,
                negativeResId = R.string.popup_button_cancel,
                clickListener = { _, which ->
                    if (which === DialogInterface.BUTTON_POSITIVE) {
                        // Opens the app details settings screen for this package, in a new task.
                        val sendIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        sendIntent.data = Uri.fromParts("package", this.packageName, null)
                        sendIntent.addCategory(Intent.CATEGORY_DEFAULT)
                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        this.startActivity(sendIntent)
                    }
                }).build().showIfNotFinishing()
        }
    }

    @SuppressLint("SimpleDateFormat")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick falls through and leaves every slot unchanged.
        if (resultCode == Activity.RESULT_OK) {
            val context = this

            // The picked content uri is queried for its "_data" column to get a file path, and the
            // extension check below relies on that path when there is one.
            val cursor = contentResolver.query(data!!.getData()!!, null, null, null, null)
            // Moves to the first row of the result; if there is no row, the "_data" lookup below
            // has nothing to read.
            cursor?.moveToNext()
            val absolutePath =
                if (cursor != null) cursor.getColumnIndex("_data").takeIf { it >= 0 }?.let { cursor.getString(it) } else null
            cursor?.close()

            val imageUri = data!!.getData()
            // With no path, this File wraps an empty path, and it is used only on the branch that
            // has a path.
            val selectedFilePath = File(absolutePath ?: "")
            // Without a path (no "_data" from the provider) the extension comes from the type.
            val extension = if (absolutePath == null) MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(imageUri!!))
                else MimeTypeMap.getFileExtensionFromUrl(selectedFilePath.getPath())
            // The size is taken as the available() count of a stream opened on the picked uri, and
            // the stream is closed by use.
            val byteSize = context.contentResolver.openInputStream(imageUri!!)!!.use { it.available() }
            // Only "jpg" and "png" pass, in any letter case; any other extension, or a null one,
            // shows the type message and fills no slot.
            if (!extension.equals("jpg", ignoreCase = true) && !extension.equals("png", ignoreCase = true)) {
                MessageDialog.Builder(
                    context,
                    title = null, msg = context.getString(R.string.question_check_image_type),
                    positive = context.getString(R.string.popup_button_ok), negative = null, clickListener = null,
                ).build().showIfNotFinishing()
            } else if (byteSize > maxImageBytes) {
                MessageDialog.Builder(
                    context,
                    title = null, msg = context.getString(R.string.question_check_image_size),
                    positive = context.getString(R.string.popup_button_ok), negative = null, clickListener = null,
                ).build().showIfNotFinishing()
            } else {
                // Request codes 71 to 73 fill slots 0 to 2; any other code passes the checks but
                // fills no slot.
                when (requestCode) {
                    REQUEST_CODE_FOR_GALLERY1 -> {
                        showSelectedImage(imageUri!!, extension, 0)
                    }
                    REQUEST_CODE_FOR_GALLERY2 -> {
                        showSelectedImage(imageUri!!, extension, 1)
                    }
                    REQUEST_CODE_FOR_GALLERY3 -> {
                        showSelectedImage(imageUri!!, extension, 2)
                    }
                }

            }
        }
    }

    /**
     * Fills one slot with the picked image and marks it as present, which makes the next tap on
     * that thumbnail clear it.
     */
    fun showSelectedImage(imageUri: Uri, extension: String?, index: Int) {

        var originBitmap =
            AppUtil.ImageUtil.loadBitmap(this, imageUri)
        // The bitmap from loadBitmap is passed to rotateBitmap with the same uri, and the asserted
        // non-null result is what gets shown and stored.
        originBitmap = AppUtil.ImageUtil.rotateBitmap(this, originBitmap!!, imageUri)
        // Glide shows the placeholder drawable until the bitmap is set into this slot's thumbnail.
        Glide.with(this)
            .load(originBitmap)
            .placeholder(R.drawable.p_dummy_img)
            .into(thumbnailViews[index])

        // The slot keeps the bitmap and the extension from onActivityResult, so a later step can
        // use them.
        imageSlots[index].originBitmap = originBitmap
        imageSlots[index].extension = extension
        // Setting existence to true is what includes this slot in uploadSelectedImages and in the
        // completion checks.
        imageSlots[index].existence = true

        deleteButtons[index].visibility = View.VISIBLE
    }

    /**
     * Checks storage permission first; without it, the request carries the slot's code so that
     * onRequestPermissionsResult can continue for the same slot.
     */
    fun requestImagePick(requestCode: Int) {
        val permissionCheck = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (permissionCheck !== PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this,
                Array<String>(1, {android.Manifest.permission.READ_EXTERNAL_STORAGE}),
                requestCode
            )
        } else {
            // Same picker intent as in onRequestPermissionsResult: the image list from external
            // media.
            val imagePickerIntent = Intent(Intent.ACTION_PICK)
            imagePickerIntent.type = "image/*"
            imagePickerIntent.data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            startActivityForResult(imagePickerIntent, requestCode)
        }
    }

    /**
     * Starts two uploads per filled slot, origin and thumbnail. For example, with slots 0 and 2
     * filled, four uploads start, and the fourth response to arrive, whatever its order, is the
     * one that finds every field set.
     */
    fun uploadSelectedImages() {
        showProgress()
        var hasUpload = false
        for (i in 0..2) {
            if (imageSlots[i].existence === true) {
                uploadImage(
                    File(imageSlots[i].originImage.toString()),
                    i,
                    InquiryActivity.ImageKind.ORIGIN
                )
                uploadImage(
                    File(imageSlots[i].thumbnailImage.toString()),
                    i,
                    InquiryActivity.ImageKind.Thumb
                )
                hasUpload = true
            }
        }
        // With no filled slot there is no upload callback to call registerReply, so it is called
        // here directly.
        if (!hasUpload) {
            registerReply()
        }
    }

    /**
     * Uploads one file and writes the result into one half of a slot, origin or thumbnail, chosen
     * by kind; after each response, every filled slot is checked to see whether the batch is done.
     */
    fun uploadImage(
        file: File,
        index: Int,
        kind: InquiryActivity.ImageKind
    ) {
        // Each call gets its own LiveData, observed with this activity as the lifecycle owner, so
        // the responses arrive one by one in any order.
        val liveData = App.apiClient().uploadFile(this, file, ContentType.cs)

        liveData.observe(this) { r ->
            run {
                if (null != r) {
                    val code = r.code
                    when (code) {
                        "0000" -> {
                            //업로드한 이미지 시도하여 서버에서 업로드후 저장된 파일명
                            val fileUrl = (r.result!! as ResS3Upload).fileUrl
                            when (kind) {
                                InquiryActivity.ImageKind.ORIGIN -> {
                                    imageSlots[index].originPath = fileUrl
                                    imageSlots[index].originFullPath = fileUrl
                                }
                                InquiryActivity.ImageKind.Thumb -> {
                                    imageSlots[index].thumbnailPath = fileUrl
                                    imageSlots[index].thumbnailFullPath = fileUrl
                                }
                            }

                            //이미지 3개를 다 업로드 시도했는지를 체크함.
                            var isAllUploadCheck = true
                            // The batch is done only when all four path fields of every filled
                            // slot are non-blank; empty slots are skipped.
                            for (i in 0..2) {
                                if (imageSlots[i].existence === true) {
                                    //InquiryActivity.ImageFile 의 파일들 전부 null 혹은 빈값이 아니면 전체 업로드 시도했다고 판별함.
                                    if (imageSlots[i].originPath.isNullOrBlank()
                                        || imageSlots[i].thumbnailPath.isNullOrBlank()
                                        || imageSlots[i].originFullPath.isNullOrBlank()
                                        || imageSlots[i].thumbnailFullPath.isNullOrBlank()
                                    ) {
                                        isAllUploadCheck = false
                                    }
                                }
                            }

                            //업로드 완료했을경우
                            if (isAllUploadCheck == true) {
                                //업로드시 오류가 발생한 이미지가 있을경우
                                if (hasError == true) {
                                    //이미지 데이터 null 처리함.
                                    for (i in 0..2) {
                                        // Clearing all twelve fields makes a later submit wait for
                                        // fresh uploads instead of seeing the batch as already
                                        // done.
                                        imageSlots[i].originPath = null
                                        imageSlots[i].thumbnailPath = null
                                        imageSlots[i].originFullPath = null
                                        imageSlots[i].thumbnailFullPath = null
                                    }
                                    // Reset so the next batch starts without the old failure.
                                    hasError = false
                                    //오류 팝업창 출력함.
                                    dismissProgress()
                                    MessageDialog.Builder(
                                        this,
                                        title = null, msg = getString(R.string.error_unknown_popup),
                                        positive = getString(R.string.popup_button_ok), negative = null, clickListener = null,
                                    ).build().showIfNotFinishing()
                                } else {
                                    //업로드시 오류가 발생한 이미지가 없을경우
                                    registerReply()
                                }
                            }
                        }
                        else -> {
                            // Writing "error" into the fields makes them non-blank, so a failed
                            // upload still counts toward completion, while hasError sends the
                            // batch to the error popup.
                            hasError = true
                            when (kind) {
                                InquiryActivity.ImageKind.ORIGIN -> {
                                    imageSlots[index].originPath = "error"
                                    imageSlots[index].originFullPath = "error"
                                }
                                InquiryActivity.ImageKind.Thumb -> {
                                    imageSlots[index].thumbnailPath = "error"
                                    imageSlots[index].thumbnailFullPath = "error"
                                }
                            }

                            //이미지 3개를 다 업로드 시도했는지를 체크함.
                            var isAllUploadCheck = true
                            // Same completion check as on the success branch: the failed upload
                            // may be the last one to arrive.
                            for (i in 0..2) {
                                if (imageSlots[i].existence === true) {
                                    //ImageFile 의 파일들 전부 null 혹은 빈값이 아니면 전체 업로드 시도했다고 판별함.
                                    if (imageSlots[i].originPath.isNullOrBlank()
                                        || imageSlots[i].thumbnailPath.isNullOrBlank()
                                        || imageSlots[i].originFullPath.isNullOrBlank()
                                        || imageSlots[i].thumbnailFullPath.isNullOrBlank()
                                    ) {
                                        isAllUploadCheck = false
                                    }
                                }
                            }
                            //업로드 완료했을경우
                            if (isAllUploadCheck == true) {
                                //업로드시 오류가 발생한 이미지가 있을경우
                                if (hasError == true) {
                                    //이미지 데이터 null 처리함.
                                    for (i in 0..2) {
                                        imageSlots[i].originPath = null
                                        imageSlots[i].thumbnailPath = null
                                        imageSlots[i].originFullPath = null
                                        imageSlots[i].thumbnailFullPath = null
                                    }
                                    hasError = false
                                    //오류 팝업창 출력함.
                                    dismissProgress()
                                    MessageDialog.Builder(
                                        this,
                                        title = null, msg = getString(R.string.error_unknown_popup),
                                        positive = getString(R.string.popup_button_ok), negative = null, clickListener = null,
                                    ).build().showIfNotFinishing()
                                } else {
                                    //업로드시 오류가 발생한 이미지가 없을경우
                                    registerReply()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the reply once the uploads are done, or at once when there are no images; the progress
     * shown by uploadSelectedImages is dismissed here on any response.
     */
    @SuppressLint("SimpleDateFormat")
    fun registerReply() {
        //현재 날짜 가져오기
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        @SuppressLint("SimpleDateFormat")
        val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmssSSS")
        //문의사항 등록하기
        val repository = App.apiClient()
        // ApiCallback posts the response into this LiveData, which the observer below reads.
        val liveData = MutableLiveData<ApiResponse<Any>>()
        // Request fields run in groups of three slots: origin paths, thumbnail paths, origin full
        // paths, then thumbnail full paths; a slot that was never uploaded sends nulls.
        repository.api.submitInstInquiryReply(
            InquiryReplyRequest(
                boardSeq,
                App.prefs().userCode,
                findViewById<EditText>(ViewIds.reply_content).text.toString(),
                simpleDateFormat.format(calendar.time),
                imageSlots[0].originPath,
                imageSlots[1].originPath,
                imageSlots[2].originPath,
                imageSlots[0].thumbnailPath,
                imageSlots[1].thumbnailPath,
                imageSlots[2].thumbnailPath,
                imageSlots[0].originFullPath,
                imageSlots[1].originFullPath,
                imageSlots[2].originFullPath,
                imageSlots[0].thumbnailFullPath,
                imageSlots[1].thumbnailFullPath,
                imageSlots[2].thumbnailFullPath
            )
        ).enqueue(ApiCallback(repository, this, liveData))

        liveData.observe(this) { r ->
            if (null != r) {
                // Progress is dismissed before any branch, so every dialog appears without it.
                dismissProgress()
                val code = r.code
                when (code) {
                    "0000" -> {

                        // The result intent returns board_seq so the caller can tell which inquiry
                        // was answered.
                        val intent = Intent()
                        intent.putExtra("board_seq", boardSeq)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                    "7005" -> {
                        // Code "7005" shows the server's own message, and the listener is given
                        // both this activity and the response.
                        MessageDialog.Builder(
                            this,
                            title = null, msg = r.message,
                            positiveId = R.string.popup_button_ok, negativeResId = null,
                            clickListener = InquiryReplyDialogListener(this,r)
                        ).build().showIfNotFinishing()
                    }
                    else -> {
                        // Any other code goes to the shared error popup. The uploaded paths are
                        // cleared, so a retry waits for its own uploads before registering.
                        for (i in 0..2) {
                            imageSlots[i].originPath = null
                            imageSlots[i].thumbnailPath = null
                            imageSlots[i].originFullPath = null
                            imageSlots[i].thumbnailFullPath = null
                        }
                        // showErrorPopup receives the whole response.
                        showErrorPopup(r)
                    }
                }
            }
        }
    }

}
