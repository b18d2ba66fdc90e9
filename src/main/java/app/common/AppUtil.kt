/*
 * Android helpers for formatting dates, opening URLs, the Play Store and other apps through
 * intents with fallbacks, showing one custom toast at a time, and loading, rotating, scaling and
 * saving bitmaps. The only shared state is currentToast, which each showToast call replaces. The
 * image helpers chain: loadBitmap decodes a content URI, rotateBitmap fixes EXIF orientation, and
 * saveScaledBitmap shrinks the result and writes it as JPEG through saveBitmap.
 */
package app.common

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.text.format.DateFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.selsaren.alvanex.app.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object AppUtil {

    /**
     * The pattern is applied to millis in the device time zone, for example "yyyy.MM.dd" gives a
     * string such as 2000.01.31.
     */
    fun formatDate(millis: Long, toDateFormat: String) =
        DateFormat.format(toDateFormat, millis).toString()

    /**
     * Returns true once startActivity returns; any exception, such as no app handling the URL or a
     * null url failing in Uri.parse, is logged and yields false.
     */
    fun openUrl(context: Context, url: String?): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                // NEW_TASK lets a non-activity context, such as the application context, start the
                // activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            "OPEN URL - Intent startActivity Failed! $e".logger()
            false
        }
    }

    fun showToastResource(context: Context, msgId: Int) {
        showToast(context, context.getString(msgId))
    }
    /**
     * Holds the last shown toast so the next call can cancel it, keeping at most one toast from
     * here on screen.
     */
    var currentToast: Toast? = null
    fun showToast(context: Context, message: String) {
        val toast = Toast.makeText(context, message, Toast.LENGTH_LONG)
        currentToast?.let {
            it.cancel()
            currentToast = null
        }
        val verticalOffSet = context.resources.getDimension(R.dimen.ptoast_vertical_margin).toInt()
        // Spans the full width at the bottom, raised by the ptoast_vertical_margin dimension.
        toast.setGravity(Gravity.FILL_HORIZONTAL or Gravity.BOTTOM, 0, verticalOffSet)

        // Inflated without a parent because the view is handed straight to the toast.
        val toastRoot = LayoutInflater.from(context).inflate(R.layout.layout_ptoast, null)
        val toastMessage: TextView = toastRoot.findViewById(R.id.message)
        toastMessage.text = message
        toast.setView(toastRoot)
        currentToast = toast
        toast.show()
    }

    /**
     * The market: scheme needs a store app to handle it; if starting it throws, the same details
     * page is opened as a web URL.
     */
    fun openPlayStore(context: Context) {
        val packageName = context.packageName

        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${packageName}")).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            openUrl(context, "https://play.google.com/store/apps/details?id=${packageName}")
        }

    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launch
     * activity; appUrl is then opened instead, and its result is ignored.
     */
    fun launchApp(context: Context, packageName: String, appUrl: String?) {
        val appIntent = context.packageManager.getLaunchIntentForPackage(packageName)
        if(appIntent != null) {
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(appIntent)
        } else {
            openUrl(context, appUrl)
        }

    }

    object ImageUtil {

        /**
         * The descriptor is opened read-only and closed after decoding; a null from
         * openFileDescriptor throws, and an undecodable image returns null.
         */
        fun loadBitmap(context: Context, uri: Uri): Bitmap? {
            val parcelFileDescriptor =
                context.contentResolver.openFileDescriptor(uri, "r")!!
            val fileDescriptor = parcelFileDescriptor.fileDescriptor
            val image = BitmapFactory.decodeFileDescriptor(fileDescriptor)
            parcelFileDescriptor.close()
            return image
        }

        /**
         * Only downscales: a portrait bitmap is limited by width, a landscape or square one by
         * height, keeping the aspect ratio. For example, 3000x4000 with width 1000 gives scale
         * 0.333 and about 1000x1333; 4000x3000 with height 1000 gives about 1333x1000. A smaller
         * bitmap keeps scale 1.
         */
        fun saveScaledBitmap(bitmap: Bitmap, newFile: File, width: Int, height: Int): String {
            if (!newFile.exists()) {
                newFile.createNewFile()
            }
            try {
                val matrix = Matrix()
                var scale = 1.0f
                if (bitmap.width < bitmap.height) {
                    if (bitmap.width > width) {
                        scale = width.toFloat() / (bitmap.width.toFloat())
                    }
                } else {
                    if (bitmap.height > height) {
                        scale = height.toFloat() / (bitmap.height.toFloat())
                    }
                }
                // The same factor on both axes preserves the aspect ratio; the filter flag in
                // createBitmap smooths the resampling.
                matrix.postScale(scale, scale)
                val newBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true
                )
                return saveBitmap(newBitmap, newFile, "jpg")
            } catch (e: OutOfMemoryError) {
            }
            // Scaling ran out of memory: the bitmap is written unscaled, as at scale 1.
            return saveBitmap(bitmap, newFile, "jpg")
        }

        /**
         * From Android N the EXIF data is read through the content resolver, so content URIs work;
         * on older versions uri.path is read as a file path.
         */
        @Throws(IOException::class)
        fun rotateBitmap(context: Context, src: Bitmap, uri: Uri): Bitmap {
            var rotate = 0
            val exif =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    context.contentResolver.openInputStream(uri)!!.use { ExifInterface(it) }
                } else {
                    ExifInterface(uri.path)
                }
            val exifOrientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            // Only 90, 180 and 270 are mapped; any other orientation, flips included, leaves
            // rotate at 0.
            when (exifOrientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    rotate = 90
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    rotate = 270
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    rotate = 180
                }
            }
            val matrix = Matrix()
            // createBitmap fits the output to the rotated bounds, so 90 or 270 swaps the sides,
            // for example 4000x3000 becomes 3000x4000.
            matrix.postRotate(rotate.toFloat())
            return Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true)
        }

        @Throws(IOException::class)
        fun saveBitmap(bitmap: Bitmap, newFile: File, format: String): String {
            val fileOutputStream = FileOutputStream(newFile)
            if (format == "png") {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            }
            fileOutputStream.close()
            return newFile.path
        }
    }


}
