/*
 * Shows partner entries from items in a RecyclerView, using a large layout for event items and a
 * normal one for the rest. onCreateViewHolder inflates the layout for each view type, and
 * onBindViewHolder fills in the platform icons, name and badge. It then attaches a click object
 * that calls back into openCategory. openCategory launches the installed app named by andUri, or
 * else webSiteUrl, or else andDownUrl. Callers fill items directly, and nothing here calls a
 * notify method.
 */
package app.ui.list

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ResGetPartnerInfo
import app.util.extensions.setOnDebouncedClick
import com.bumptech.glide.Glide
import com.selsaren.alvanex.app.R

class CategoryAdapter(val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(activity)
    /**
     * Normal rows use view type 0. onCreateViewHolder builds a big holder for any other value, not
     * only this one.
     */
    val bigViewType = 1
    /**
     * This list is public and mutable. Whoever changes it must notify the adapter, since the
     * adapter never does so itself.
     */
    val items = ArrayList<ResGetPartnerInfo.PartnerInfo>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only the exact string "Y" selects the big layout, so null, "N" or "y" all give a normal
        // row.
        if (items[position].eventYn == "Y") return bigViewType
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryViewHolder) {
            val item = items[holder.adapterPosition]
            // A link counts as absent when it is null, blank or the literal text "null". For
            // example, "null" hides the web icon just as "" does. The same three-way test is used
            // for andUri and iosUri.
            if (item.webRedirectUrl.isNullOrBlank() || item.webRedirectUrl == "null") {
                holder.webIcon.visibility = View.GONE
            } else {
                holder.webIcon.visibility = View.VISIBLE
            }
            if (item.andUri.isNullOrBlank() || item.andUri == "null") {
                holder.androidIcon.visibility = View.GONE
            } else {
                holder.androidIcon.visibility = View.VISIBLE
            }
            if (item.iosUri.isNullOrBlank() || item.iosUri == "null") {
                holder.iosIcon.visibility = View.GONE
            } else {
                holder.iosIcon.visibility = View.VISIBLE
            }

            // Normal rows load iconFullPath into the logo view. Big rows show eventImg as a
            // background instead and leave logo unset.
            Glide.with(activity)
                    .load(item.iconFullPath)
                    .into(holder.logo)
            holder.nameText.text = item.serviceName
            // The badge appears only when joined is exactly "Y". It is set on every bind so a
            // recycled row never keeps an old badge.
            holder.partnerBadge.visibility = if(item.joined == "Y") View.VISIBLE else View.GONE

            // The click object holds this holder and item, so a tap opens the item bound here.
            // Re-binding replaces the listener.
            holder.itemView.setOnDebouncedClick(CategoryItemClick(holder, item))
        } else if (holder is BigCategoryViewHolder) {
            val item = items[holder.adapterPosition]
            // BackgroundTarget sets the loaded image as fullImage's background and resets it to
            // the placeholder when cleared. This lets a recycled holder drop the earlier image.
            Glide
                    .with(activity)
                    .load(item.eventImg)
                    .into(BackgroundTarget(holder))
            if (item.webRedirectUrl.isNullOrBlank() || item.webRedirectUrl == "null") {
                holder.webIcon.visibility = View.GONE
            } else {
                holder.webIcon.visibility = View.VISIBLE
            }
            if (item.andUri.isNullOrBlank() || item.andUri == "null") {
                holder.androidIcon.visibility = View.GONE
            } else {
                holder.androidIcon.visibility = View.VISIBLE
            }

            if (item.iosUri.isNullOrBlank() || item.iosUri == "null") {
                holder.iosIcon.visibility = View.GONE
            } else {
                holder.iosIcon.visibility = View.VISIBLE
            }
            // Big rows set only the name text, and desc and logo are left as inflated.
            holder.nameText.text = item.serviceName

            holder.partnerBadge.visibility = if(item.joined == "Y") View.VISIBLE else View.GONE

            holder.itemView.setOnDebouncedClick(BigCategoryItemClick(holder, item))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 0 is the normal layout, and every other type, including bigViewType, gets the big
        // layout.
        if (viewType == 0) {
            val view = inflater.inflate(R.layout.item_category, parent, false)
            return CategoryViewHolder(view)
        }
        else {
            val view = inflater.inflate(R.layout.item_category_big, parent, false)
            return BigCategoryViewHolder(view)
        }
    }

    /**
     * Chooses the target in priority order. If andUri names an installed package, that app's
     * launch intent is started. Otherwise webSiteUrl is opened, and andDownUrl is the last choice.
     * For example, with andUri "com.example.app" not installed and webSiteUrl "null", the download
     * URL is opened. webRedirectUrl, which drives the web icon, is not consulted here.
     */
    fun openCategory(item: ResGetPartnerInfo.PartnerInfo) {
        if (item.andUri == "null" || item.andUri.isNullOrBlank()) {
            // With no package and no web site, the tap does nothing.
            if (item.webSiteUrl == "null" || item.webSiteUrl.isNullOrBlank()) return
            val url = item.webSiteUrl!!
            // Any exception from startActivity, such as no activity to handle the URI, is caught,
            // so the tap simply does nothing.
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // FLAG_ACTIVITY_NEW_TASK starts the target activity in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            } catch (e: Exception) {
                // the failure message is built but not reported
                val msg = "OPEN URL - Intent startActivity Failed! $e"
            }
        } else {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry. A non-null result therefore means the app can be opened directly.
            if (activity.packageManager.getLaunchIntentForPackage(item.andUri!!) != null) {
                val intent = activity.packageManager.getLaunchIntentForPackage(item.andUri!!)
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                }
            } else {
                // When the package is absent, the web site takes precedence over the download URL.
                if (item.webSiteUrl != "null" && !item.webSiteUrl.isNullOrBlank()) {
                    val url = item.webSiteUrl!!
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                    } catch (e: Exception) { val msg = "OPEN URL - Intent startActivity Failed! $e" }
                } else {
                    // andDownUrl is the last choice and goes to Uri.parse as given.
                    val url = item.andDownUrl
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                    } catch (e: Exception) { val msg = "OPEN URL - Intent startActivity Failed! $e" }
                }
            }
        }
    }

    /**
     * Views are looked up once at creation. The adapter getter lets the click object reach
     * openCategory, and desc is never filled by onBindViewHolder.
     */
    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val webIcon = view.findViewById<ImageView>(R.id.webYn)
        val androidIcon = view.findViewById<ImageView>(R.id.androidYn)
        val iosIcon = view.findViewById<ImageView>(R.id.iosYn)
        val logo = view.findViewById<ImageView>(R.id.categoryLogo)
        val nameText = view.findViewById<TextView>(R.id.categoryName)
        val partnerBadge = view.findViewById<View>(R.id.categoryIsPartner)
        val desc = view.findViewById<TextView>(R.id.categoryDesc)
        val adapter: CategoryAdapter get() = this@CategoryAdapter
    }
    /**
     * fullImage is the view BackgroundTarget writes its background to. logo and desc are not
     * filled by onBindViewHolder.
     */
    inner class BigCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val fullImage = view.findViewById<ImageView>(R.id.categoryFullImageView)
        val webIcon = view.findViewById<ImageView>(R.id.webYn)
        val androidIcon = view.findViewById<ImageView>(R.id.androidYn)
        val iosIcon = view.findViewById<ImageView>(R.id.iosYn)
        val logo = view.findViewById<ImageView>(R.id.categoryLogo)
        val nameText = view.findViewById<TextView>(R.id.categoryName)
        val partnerBadge = view.findViewById<View>(R.id.categoryIsPartner)
        val desc = view.findViewById<TextView>(R.id.categoryDesc)
        val adapter: CategoryAdapter get() = this@CategoryAdapter
    }
}
