/*
 * Builds the main screen list from typed rows: a header banner carousel, channel strips, partner
 * titles and images, a partner "more" row, ads and a footer. Each MainAdapterItem pairs a type
 * code with a payload. getItemViewType returns that code, onCreateViewHolder turns it into a
 * holder, and onBindViewHolder casts the payload with as?, so a payload of the wrong class binds
 * as null. A new adapter holds only the footer, and setMoreVisible inserts or removes the more row
 * relative to the other rows. The header holder runs its own auto-scroll loop through a Handler,
 * which onViewRecycled stops.
 */
package app.ui.list

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.api.model.HomeChannel
import app.api.model.HomeChannelListResponse
import app.api.model.HomePartner
import app.api.model.HomeSection
import app.api.model.MainAdapterItem
import app.api.model.MainInfoResponse
import app.util.extensions.setOnDebouncedClick
import com.bumptech.glide.Glide
import com.selsaren.alvanex.activity.setting.PWebViewActivity
import com.selsaren.alvanex.app.R
import unnamed.CustomerMenuClickListener

/**
 * app.ui.list
 * 02.MAIN ›  MainAdapter 및 ViewHolder
 */
class MainAdapter(
    @JvmField val context: Context,
    val listener: MainAdapterListener):
    RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Rows are kept in display order and the list is public and mutable. Within this class only
     * the footer and the more row are ever added.
     */
    val items: ArrayList<MainAdapterItem> = arrayListOf()
    private val inflater = LayoutInflater.from(context)
    var enabled = true

    // 메인 목록
    val TYPE_HEADER = 2200
    /**
     * The codes run consecutively from 2200. Any type not matched in onCreateViewHolder, including
     * values outside this range, gets a footer holder.
     */
    val TYPE_CHANNEL = 2201
    val TYPE_PARTNER = 2202
    val TYPE_PARTNER_IMAGE = 2203
    val TYPE_PARTNER_MORE = 2204
    val TYPE_AD = 2205
    val TYPE_FOOTER = 2206

    // HEADER 배너
    lateinit var homeBannerList: List<MainInfoResponse.Banner>

    // 더보기 영역 표시 여부
    private var moreVisible = false

    /**
     * Because the list starts as just the footer at index 0, a later setMoreVisible(true) on an
     * otherwise empty adapter inserts before it.
     */
    init {
        items.clear()

        // FOOTER
        items.add(MainAdapterItem(TYPE_FOOTER, null))

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    /**
     * The stored type code is passed straight through, so it also decides which holder class
     * RecyclerView hands back to onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            TYPE_HEADER -> {
                BannerHolder(inflater.inflate(R.layout.item_main_header, parent, false))
            }
            TYPE_CHANNEL -> {
                ChannelHolder(inflater.inflate(R.layout.item_main_channel, parent, false))
            }
            TYPE_PARTNER -> {
                PartnerHolder(inflater.inflate(R.layout.item_main_partner, parent, false))
            }
            TYPE_PARTNER_IMAGE -> {
                PartnerImageHolder(inflater.inflate(R.layout.item_main_partner_image, parent, false))
            }
            TYPE_PARTNER_MORE -> {
                PartnerMoreHolder(inflater.inflate(R.layout.item_main_partner_more, parent, false))
            }
            TYPE_AD -> {
                AdHolder(inflater.inflate(R.layout.item_main_ad, parent, false))
            }
            else -> {
                FooterHolder(inflater.inflate(R.layout.item_main_footer, parent, false))
            }
        }
    }

    /**
     * Payloads are read through holder.adapterPosition and not the position argument. The as?
     * casts mean a mismatched or missing payload gives null titles and a null image path instead
     * of an exception.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is BannerHolder -> {
                // Each bind queues one scroll after autoScrollDelay. That message starts the loop
                // that the pager's idle callback keeps going.
                holder.scrollHandler.sendEmptyMessageDelayed(holder.MSG_SCROLL, holder.autoScrollDelay)
            }
            is ChannelHolder -> {
                val mainChannel = items[holder.adapterPosition].any as? HomeChannelListResponse
                holder.titleView.text = mainChannel?.section?.sectionName
                // A fresh ChannelAdapter is created on every bind. A null channel list yields zero
                // items.
                holder.channelList.adapter = ChannelAdapter(context, mainChannel?.list)
            }
            is PartnerHolder -> {
                val partnerTitle = items[holder.adapterPosition].any as? HomeSection
                holder.titleView.text = partnerTitle?.sectionName.orEmpty()
            }
            is PartnerImageHolder -> {
                val partner = items[holder.adapterPosition].any as? HomePartner
                Glide.with(context)
                    .load(partner?.listImgFullPath)
                    .placeholder(R.drawable.p_dummy_img)
                    .into(holder.partnerImage)
                // The click action receives the holder, which exposes the owning adapter through
                // its adapter property.
                holder.partnerImage.setOnDebouncedClick(PartnerImageClickAction(holder))
            }
            is PartnerMoreHolder -> {
                holder.roundImage.setOnDebouncedClick(PartnerMoreClickAction(holder))
            }
            is AdHolder -> {
                val ad = items[holder.adapterPosition].any as? MainInfoResponse.Banner
                Glide.with(context)
                    .load(ad?.bnrImgFullPath)
                    .placeholder(R.drawable.p_dummy_img)
                    .into(holder.adImage)
                holder.adImage.setOnDebouncedClick(UrlOpenAction(holder))
            }
            is FooterHolder -> {
                // All three footer links share one listener class and differ only by the index
                // passed in, 0, 1 and 2, in the order of the three views.
                holder.customerCenterView.setOnDebouncedClick(CustomerMenuClickListener(0, holder))
                holder.faqView.setOnDebouncedClick(CustomerMenuClickListener(1, holder))
                holder.questionView.setOnDebouncedClick(CustomerMenuClickListener(2, holder))
            }
        }
    }

    /**
     * Removing every callback and message stops a recycled header from paging in the background.
     * Rebinding queues a new scroll at the bind step.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is BannerHolder) {
            holder.scrollHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * HEADER 배너 ViewHolder
     */
    inner class BannerHolder(v: View): RecyclerView.ViewHolder(v) {
        val dotGroup = v.findViewById<RadioGroup>(R.id.rgDots)
        val bannerPager = v.findViewById<ViewPager2>(R.id.vpBannerList)
        val autoScrollDelay = 5000L
        val MSG_SCROLL = 1001
        /**
         * The banner list is read once, when the holder is created. homeBannerList is lateinit, so
         * it must be assigned before the first header holder is built or Kotlin throws
         * UninitializedPropertyAccessException. Later reassignments do not reach existing holders.
         */
        val banners = this@MainAdapter.homeBannerList
        val bannerAdapter = BannerAdapter(context, banners)

        @SuppressLint("HandlerLeak")
        val scrollHandler = object : Handler() {
            // Advances one page and wraps to the start. With 3 banners, page 2 gives 3, which is
            // not below 3, so the pager goes to 0. With zero banners the target is always 0. Once
            // the smooth scroll settles, the IDLE callback queues the next message, which keeps
            // the cycle running.
            override fun handleMessage(msg: Message) {
                when(msg.what) {
                    MSG_SCROLL ->
                        bannerPager.setCurrentItem(
                            (bannerPager.currentItem + 1)
                                .let { if (it < bannerAdapter.itemCount) it else 0 }
                        )
                }
            }
        }

        init {
            bannerPager.adapter = bannerAdapter
            // 8dp in pixels
            val densityDpi = context.resources.displayMetrics.densityDpi
            // Converts 8dp to pixels with density/160. At 480 dpi this gives 480/160*8 = 24 px,
            // split into 12 px margins on each side of every dot.
            val dotSize = (densityDpi.toFloat() / 160 * 8.0f).toInt()
            val lp = RadioGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                .also { it.setMargins(dotSize / 2, 0, dotSize / 2, 0) }

            // Clears any dots from the layout before adding exactly one per banner.
            dotGroup.removeAllViews()
            for (idx in 0 until bannerAdapter.itemCount) {
                val dot = LayoutInflater.from(context).inflate(R.layout.view_rolling_dot, null, false) as RadioButton
                // Each dot's id equals its page index, so dotGroup.check(position) in
                // onPageSelected selects the matching dot. Making dots non-clickable leaves them
                // as indicators only.
                dot.id = idx
                dot.isClickable = false
                dotGroup.addView(dot, lp)
            }

            bannerPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Dragging cancels the pending scroll so it cannot fight the user's swipe. Going
                // idle removes any queued scroll before posting a new one, so at most one scroll
                // from this callback is ever pending and the full delay restarts after each
                // settle.
                override fun onPageScrollStateChanged(state: Int) {
                    when(state) {
                        ViewPager2.SCROLL_STATE_DRAGGING ->
                            scrollHandler.removeMessages(MSG_SCROLL)
                        ViewPager2.SCROLL_STATE_IDLE -> {
                            scrollHandler.removeMessages(MSG_SCROLL)
                            scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, autoScrollDelay)
                        }
                    }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    dotGroup.check(position)
                }
            })
        }
    }

    /**
     * Shows one image page per banner. Clicks are dispatched on the banner's bnrUrlType string.
     */
    class BannerAdapter(private val context: Context,
                        private val banners: List<MainInfoResponse.Banner>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val inflater = LayoutInflater.from(context)

        override fun getItemCount(): Int {
            return banners.count()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return BannerImageHolder(inflater.inflate(R.layout.item_imageview, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when(holder) {
                is BannerImageHolder -> {
                    Glide.with(context)
                        .load(banners[position].bnrImgFullPath)
                        .placeholder(R.drawable.p_dummy_img)
                        .into(holder.image)

                    // The click lambda captures the position from bind time, which matches the
                    // banner because this list is fixed for the adapter's lifetime.
                    holder.image.setOnDebouncedClick {
                        // Type "1" does nothing and "2" opens the in-app web view. "3" and every
                        // other value, including null, fire an ACTION_VIEW intent for bnrUrl.
                        when(banners[position].bnrUrlType) {
                            "1" -> {
                                // 이동 없음
                            }
                            "2" -> {
                                // APP WebView
                                PWebViewActivity.startWebView(context, banners[position].bnrUrl)
                            }
                            "3" -> {
                                try {
                                    val intent= Intent(Intent.ACTION_VIEW, Uri.parse(banners[position].bnrUrl))
                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context
                                    // that is not an Activity. Any exception from parsing or
                                    // starting, such as ActivityNotFoundException when no app
                                    // handles the URL, is swallowed.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(intent)

                                } catch (e: Exception) {
                                    // startActivity failed; the click is ignored
                                }
                            }
                            else -> {
                                // WebBrowser
                                try {
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(banners[position].bnrUrl))
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(intent)

                                } catch (e: Exception) {
                                    // startActivity failed; the click is ignored
                                }
                            }
                        }
                    }
                }
            }
        }

        inner class BannerImageHolder(v: View): RecyclerView.ViewHolder(v) {
            val image = v.findViewById<ImageView>(R.id.imageView)
        }
    }

    /**
     * 파키프렌즈 채널 ViewHolder
     */
    inner class ChannelHolder(v: View): RecyclerView.ViewHolder(v) {
        val channelList = v.findViewById<RecyclerView>(R.id.rvChannel)
        val titleView =  v.findViewById<TextView>(R.id.tvTitle)

    }

    /**
     * Shows one icon per channel. A null list counts as empty, so nothing is drawn and no click is
     * wired.
     */
    class ChannelAdapter(
        private val context: Context,
        private val channels: List<HomeChannel>?): RecyclerView.Adapter<RecyclerView.ViewHolder>()
    {
        private val inflater = LayoutInflater.from(context)

        override fun getItemCount(): Int {
            return channels?.count() ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ChannelImageHolder(inflater.inflate(R.layout.item_main_channel_image, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when(holder) {
                is ChannelImageHolder -> {
                    Glide.with(context)
                        .load(channels?.get(position)?.channelImgFullPath)
                        .placeholder(R.drawable.p_dummy_img)
                        .into(holder.icon)

                    holder.icon.setOnDebouncedClick {
                        channels?.get(position)?.let {
                            // Unlike banners, type "1" here means the in-app web view, and every
                            // other value, null included, goes to an external ACTION_VIEW intent.
                            when(it.linkUrlType) {
                                "1" -> {
                                    // APP WebView
                                    PWebViewActivity.startWebView(context, it.linkUrl)
                                }
                                else -> {
                                    // WebBrowser
                                    try {
                                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.linkUrl))
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        context.startActivity(intent)

                                    } catch (e: Exception) {
                                        // startActivity failed; the click is ignored
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        inner class ChannelImageHolder(v: View): RecyclerView.ViewHolder(v) {
            val icon: ImageView = v.findViewById(R.id.partner_icon)

        }
    }

    /**
     * 파키프렌즈 브랜드 타이틀
     */
    inner class PartnerHolder(v: View): RecyclerView.ViewHolder(v) {
        val titleView = v.findViewById<TextView>(R.id.tvPartnerTitle)

    }

    /**
     * 파키프렌즈 브랜드 영역 이미지
     */
    inner class PartnerImageHolder(v: View): RecyclerView.ViewHolder(v) {
        val partnerImage = v.findViewById<ImageView>(R.id.ivPartner)
        /**
         * The getter gives click actions that only hold the holder a way back to the adapter and
         * its context and listener.
         */
        val adapter: MainAdapter get() = this@MainAdapter

    }

    /**
     * 파키프렌즈 브랜드 더보기 영역
     */
    inner class PartnerMoreHolder(v: View): RecyclerView.ViewHolder(v) {
        val roundImage = v.findViewById<ImageView>(R.id.ivRound)
        val adapter: MainAdapter get() = this@MainAdapter

    }

    /**
     * AD 영역
     */
    inner class AdHolder(v: View): RecyclerView.ViewHolder(v) {
        val adImage = v.findViewById<ImageView>(R.id.ivAd)
        val adapter: MainAdapter get() = this@MainAdapter

    }

    /**
     * 하단 영역
     */
    inner class FooterHolder(v: View): RecyclerView.ViewHolder(v) {
        val customerCenterView = v.findViewById<TextView>(R.id.tvCustomerCenter)
        val faqView =  v.findViewById<TextView>(R.id.tvFAQ)
        val questionView = v.findViewById<TextView>(R.id.tvQuestion)
        @JvmField val adapter = this@MainAdapter

    }

    /**
     * 파키프렌즈 브랜드 더보기 영역 설정
     */
    fun setMoreVisible(visible: Boolean) {
        // Showing is skipped while moreVisible is already true, so repeated calls never add a
        // second more row.
        if (visible) {
            if (!moreVisible) {
                moreVisible = true
                var targetIndex = -1
                // The loop skips the leading header, channel, partner and partner image rows and
                // stops at the first row of any other type. For [HEADER, CHANNEL, PARTNER,
                // PARTNER_IMAGE, AD, FOOTER] the target is 4, just before AD. For the initial
                // [FOOTER] it is 0. If only those four types are present, reaching the last index
                // sets the target to size, which appends the row.
                for (idx in 0 until items.size) {
                    when(items[idx].type) {
                        TYPE_HEADER, TYPE_CHANNEL, TYPE_PARTNER, TYPE_PARTNER_IMAGE -> {
                            if (idx == items.size -1) {
                                targetIndex = items.size
                            }
                        }
                        else -> {
                            targetIndex = idx
                            break
                        }
                    }
                }

                items.add(targetIndex, MainAdapterItem(TYPE_PARTNER_MORE, null))
                notifyItemInserted(targetIndex)
            }
        } else {
            var targetIndex = -1
            // The loop does not break, so if several more rows exist the last one is removed. The
            // flag is cleared only when a row was actually found.
            for (idx in 0 until items.size) {
                when(items[idx].type) {
                    TYPE_PARTNER_MORE -> {
                        targetIndex = idx
                    }
                }
            }

            if (targetIndex != -1) {
                moreVisible = false
                items.removeAt(targetIndex)
                notifyItemRemoved(targetIndex)
            }
        }
    }
}
