/*
 * Shows the replies to one inquiry, each with an author label, content, date and up to three
 * images. Every image slot prefers a thumbnail path and falls back to the full image. The
 * full-size paths of the shown slots are gathered into one list. Each thumbnail is then given that
 * list and its slot index through ThumbnailClickListener. The replies list is set from outside,
 * and nothing here calls notify.
 */
package app.ui.list

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ResInquiryList
import app.ui.dialog.ImageDialog
import app.util.extensions.setOnDebouncedClick
import com.bumptech.glide.Glide
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import kotlinx.android.synthetic.main.item_inquiry_reply_list.view.*

class InquiryReplyAdapter(val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var replies = arrayListOf<ResInquiryList.ReplyItem>()
    val imageDialog = ImageDialog(context)

    override fun getItemCount(): Int {
        return replies.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val reply = replies[position]

        when (holder) {
            is InquiryReplyViewHolder -> {
                // Recycled holders keep their old visibility, so the divider is set in both
                // branches. The first row hides it with INVISIBLE, which still keeps its space in
                // the layout.
                if (position == 0) {
                    holder.itemView.item_line.visibility = View.INVISIBLE
                } else {
                    holder.itemView.item_line.visibility = View.VISIBLE
                }

                // A reply with no adminId is treated as the user's own and shows the stored first
                // name, the user-reply label and one color. Any non-null adminId gets the admin
                // label and the other color.
                if (reply.adminId == null) {
                    holder.itemView.answer_title.text = "${App.prefs().firstName} ${context.getString(R.string.question_user_reply)}"
                    holder.itemView.answer_title.setTextColor(context.getColor(R.color.c_503010))
                } else {
                    holder.itemView.answer_title.text = context.getString(R.string.question_admin_reply)
                    holder.itemView.answer_title.setTextColor(context.getColor(R.color.c_FF3400))
                }
                // Holds the full-size paths of the images actually shown, in slot order, with
                // empty slots skipped; e.g. slots 1 and 3 filled give a two-element list.
                val images = arrayListOf<String?>()

                holder.itemView.answer_content.text = reply.reContent
                holder.itemView.answer_date.text = DateFormat.format("yyyy.MM.dd HH:mm:ss", reply.regDt).toString()

                // Each slot sets visibility in both branches, so a recycled row never keeps a
                // thumbnail from an earlier reply. image_layout is toggled by this first slot
                // alone.
                if (reply.imgFullPath1.isNullOrEmpty()) {
                    // 첫번째 썸네일 없음
                    holder.itemView.thumbnail1.visibility = View.GONE
                    holder.itemView.image_layout.visibility = View.GONE
                } else {
                    holder.itemView.thumbnail1.visibility = View.VISIBLE
                    holder.itemView.image_layout.visibility = View.VISIBLE
                    // The thumbnail path is preferred. When it is null or empty the full image is
                    // loaded instead, with p_dummy_img shown until Glide finishes.
                    if (reply.thumbFullPath1.isNullOrEmpty()) {
                        Glide.with(context)
                            .load(reply.imgFullPath1)
                            .placeholder(R.drawable.p_dummy_img)
                            .into(holder.itemView.thumbnail1)
                    } else {
                        Glide.with(context)
                            .load(reply.thumbFullPath1)
                            .placeholder(R.drawable.p_dummy_img)
                            .into(holder.itemView.thumbnail1)
                    }
                    images.add(reply.imgFullPath1)
                }

                // Same handling as the first slot, except that image_layout is left as the first
                // slot set it.
                if (reply.imgFullPath2.isNullOrEmpty()) {
                    holder.itemView.thumbnail2.visibility = View.GONE
                } else {
                    holder.itemView.thumbnail2.visibility = View.VISIBLE
                    if (reply.thumbFullPath2.isNullOrEmpty()) {
                        Glide.with(context)
                            .load(reply.imgFullPath2)
                            .placeholder(R.drawable.p_dummy_img)
                            .into(holder.itemView.thumbnail2)
                    } else {
                        Glide.with(context)
                            .load(reply.thumbFullPath2)
                            .placeholder(R.drawable.p_dummy_img)
                            .into(holder.itemView.thumbnail2)
                    }
                    images.add(reply.imgFullPath2)
                }

                if (reply.imgFullPath3.isNullOrEmpty()) {
                    holder.itemView.thumbnail3.visibility = View.GONE
                } else {
                    holder.itemView.thumbnail3.visibility = View.VISIBLE
                    if (reply.thumbFullPath3.isNullOrEmpty()) {
                        Glide.with(context)
                            .load(reply.imgFullPath3)
                            .placeholder(R.drawable.p_dummy_img)
                            .into(holder.itemView.thumbnail3)
                    } else {
                        Glide.with(context)
                            .load(reply.thumbFullPath3)
                            .placeholder(R.drawable.p_dummy_img)
                            .into(holder.itemView.thumbnail3)
                    }
                    images.add(reply.imgFullPath3)
                }

                // Each thumbnail gets a fixed index 0, 1 or 2 and the same images list. Listeners
                // are set even on thumbnails made GONE, which cannot be clicked.
                holder.itemView.thumbnail1.setOnDebouncedClick(ThumbnailClickListener(0, holder, images))
                holder.itemView.thumbnail2.setOnDebouncedClick(ThumbnailClickListener(1, holder, images))
                holder.itemView.thumbnail3.setOnDebouncedClick(ThumbnailClickListener(2, holder, images))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_inquiry_reply_list, parent, false)
        return InquiryReplyViewHolder(view)
    }

    // Exposes the enclosing adapter, so code that holds only the holder can reach it.
    inner class InquiryReplyViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val adapter: InquiryReplyAdapter get() = this@InquiryReplyAdapter
    }
}
