/*
 * On the positive button, saves each occupied image slot of the inquiry screen into the cache
 * directory, both at full size and as a 200×200 thumbnail. It records both paths on the slot,
 * replaces empty slots and then starts the upload. Other buttons do nothing.
 */
package app.ui.callback

import android.content.DialogInterface
import android.graphics.Bitmap
import app.common.AppUtil.ImageUtil
import com.selsaren.alvanex.activity.menu.InquiryActivity
import java.io.File
import java.io.FileOutputStream

class InquiryImageSaveListener(
  private val ownerRef: InquiryActivity.InquiryActivityOwnerHolder,
) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface?, which: Int) {
    val owner: InquiryActivity = ownerRef.getActivity()
    if (which == DialogInterface.BUTTON_POSITIVE) {
      for (i in 0..2) {
        if (owner.images[i].existence) {
          val iCon = owner.cacheDir
          val iName = System.currentTimeMillis().toString() + "." + owner.images[i].extension
          val mBitmap = owner.images[i].originBitmap!!
          val oFile = File(iCon, iName)
          val ext = owner.images[i].extension!!
          val fos = FileOutputStream(oFile)

          // Only an extension of exactly "png" keeps PNG encoding. Any other value, including
          // "PNG", is written as JPEG, both at quality 100.
          if (ext == "png") {
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
          } else {
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
          }

          fos.close()
          owner.images[i].originImage = oFile.path
          val oName = System.currentTimeMillis().toString() + ".jpg"
          val path = ImageUtil.saveScaledBitmap(mBitmap, File(iCon, oName), 200, 200)!!
          owner.images[i].thumbnailImage = path
        }
      }

      // Empty slots are replaced so the list keeps three entries
      for (z in 0..2) {
        if (!owner.images[z].existence) {
          // Removing and re-inserting at the same index keeps the size and order of the list. For
          // example, an empty slot 1 becomes a fresh ImageFile while slots 0 and 2 are untouched.
          owner.images.removeAt(z)
          owner.images.add(z, InquiryActivity.ImageFile())
        }
      }

      owner.uploadSelectedImages()
    }
  }
}
