/*
 * Follows the inquiry screen's save flow, applied to the reply screen's imageSlots. On the
 * positive button, each occupied slot among indices 0 to 2 is written to the cache directory at
 * full size and as a 200×200 thumbnail. Empty slots are then replaced by fresh
 * InquiryActivity.ImageFile entries, and uploadSelectedImages is called.
 */
package app.ui.callback

import android.content.DialogInterface
import android.graphics.Bitmap
import app.common.AppUtil.ImageUtil
import com.selsaren.alvanex.activity.menu.InquiryActivity
import com.selsaren.alvanex.activity.menu.InquiryReplyActivity
import java.io.File
import java.io.FileOutputStream

class InquiryReplyImageSaveListener(
  private val ownerRef: InquiryReplyActivity.InquiryReplyActivityOwnerHolder
) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface?, which: Int) {
    val activity = ownerRef.getActivity()
    if (which == DialogInterface.BUTTON_POSITIVE) {
      for (i in 0..2) {
        if (activity.imageSlots[i].existence) {
          val iCon = activity.cacheDir
          val iName = System.currentTimeMillis().toString() + "." + activity.imageSlots[i].extension
          val mBitmap = activity.imageSlots[i].originBitmap!!
          val oFile = File(iCon, iName)
          val ext = activity.imageSlots[i].extension!!
          val fos = FileOutputStream(oFile)
          // A "png" extension keeps PNG encoding and every other extension becomes JPEG, both at
          // quality 100. The stream is closed only after compress returns.
          if (ext == "png") {
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
          } else {
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
          }
          fos.close()
          activity.imageSlots[i].originImage = oFile.path
          // The thumbnail name always ends in ".jpg" whatever the original's format. Its path
          // comes from ImageUtil.saveScaledBitmap, and a null return throws at the !!.
          val oName = System.currentTimeMillis().toString() + ".jpg"
          val path = ImageUtil.saveScaledBitmap(mBitmap, File(iCon, oName), 200, 200)!!
          activity.imageSlots[i].thumbnailImage = path
        }
      }
      // Empty slots are replaced so the list keeps three entries
      for (z in 0..2) {
        if (!activity.imageSlots[z].existence) {
          activity.imageSlots.removeAt(z)
          activity.imageSlots.add(z, InquiryActivity.ImageFile())
        }
      }
      activity.uploadSelectedImages()
    }
  }
}
