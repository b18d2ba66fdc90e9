/*
 * Robolectric tests that drive the board screens (partners, recent sign-ins, alarms, customer
 * centre, notices, FAQs, events and inquiries) through their views against the stub server that
 * Stage holds. Before each test, fresh() marks the device as signed in and registers a matching
 * user record under code U12. Each test then seeds that record or the server's data, opens a
 * screen with Stage.launch, and works it with clicks, scrolls or synthetic touches. It then checks
 * adapter contents, view text, and what the server recorded or was asked for. The helpers at the
 * top wait with Stage.settle or Stage.frames before they return, so a result is read only after
 * the screen has had that time to react.
 */
package app.jobs

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.data.info.PartnerInfo
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.menu.CustomerCenterActivity
import com.selsaren.alvanex.activity.menu.EventDetailActivity
import com.selsaren.alvanex.activity.menu.EventListActivity
import com.selsaren.alvanex.activity.menu.FaqDetailActivity
import com.selsaren.alvanex.activity.menu.FaqListActivity
import com.selsaren.alvanex.activity.menu.InquiryActivity
import com.selsaren.alvanex.activity.menu.InquiryDetailActivity
import com.selsaren.alvanex.activity.menu.InquiryListActivity
import com.selsaren.alvanex.activity.menu.InquiryReplyActivity
import com.selsaren.alvanex.activity.menu.MyAlarmActivity
import com.selsaren.alvanex.activity.menu.MyPartnersActivity
import com.selsaren.alvanex.activity.menu.NoticeDetailActivity
import com.selsaren.alvanex.activity.menu.NoticeListActivity
import com.selsaren.alvanex.activity.menu.RecentAuthHistoryActivity
import com.selsaren.alvanex.app.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import stubs.server.answerInquiry
import stubs.server.list
import stubs.server.partners

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BoardJobTest {
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000 = 86,400,000), used to place reg_dt and auth_dt
     * values whole days before now.
     */
    private val day = 24 * 60 * 60 * 1000L
    /**
     * Read once per test instance, so every offset in a test is measured from the same moment and
     * the expected orderings hold exactly.
     */
    private val now = System.currentTimeMillis()
    /**
     * The same object is stored in Stage.server.users below, so the test can read the server's
     * changes through it, such as revoked partners or sent inquiries.
     */
    private lateinit var user: JsonObject

    @Before
    fun fresh() {
        Stage.fresh()
        App.prefs().isLoggedIn = true
        App.prefs().firstName = "Minsu"
        App.prefs().userCode = "U12"
        // The device token and the server record's access_token are the same string, so the device
        // and server sides agree on the signed-in user.
        App.prefs().accessToken = "token-u12"
        user = JsonObject().apply { addProperty("access_token", "token-u12") }
        Stage.server.users["U12"] = user
    }

    /**
     * Builds rows of {"client_id": id, <time>: t}; for example entries("a" to 5L, time =
     * "auth_dt") gives [{"client_id":"a","auth_dt":5}]. Because time follows a vararg, it can only
     * be passed by name.
     */
    private fun entries(vararg rows: Pair<String, Long>, time: String) =
        JsonArray().apply { rows.forEach { (id, t) -> add(JsonObject().apply { addProperty("client_id", id); addProperty(time, t) }) } }

    /**
     * Scrolls first so the row gets a bound view holder, then waits 300 ms; the !! throws if the
     * position is still not laid out.
     */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        Stage.settle(300)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Throws on the !! when no dialog is showing, so a call also asserts that one is open.
     */
    private fun clickOk() = Stage.dialog()!!.findViewById<View>(R.id.btnOk).performClick().also { Stage.settle() }

    /** Scrolls [scroll] down to its bottom [times] times, a little way up between, before any page asked for arrives. */
    private fun toBottom(scroll: NestedScrollView, times: Int = 1) {
        // The largest scrollY the view allows: content height minus viewport height. For example,
        // content of 2000 px in a 1200 px view gives 800.
        val bottom = scroll.getChildAt(0).height - scroll.height
        // Stepping to one pixel short first makes each pass a real change of position, even when
        // the view already sits at the bottom. Without it, a repeated scrollTo(0, 800) would move
        // nothing and report no arrival.
        repeat(times) { scroll.scrollTo(0, bottom - 1); scroll.scrollTo(0, bottom) }
        // Waits only once, after all passes, so with times = 2 both arrivals happen before any
        // requested page can come back.
        Stage.settle()
    }

    /** Drags [row] left past the delete threshold, lets go, and taps the delete area it uncovers. */
    private fun swipeToDelete(activity: Activity, list: RecyclerView, row: View) {
        // The vertical middle of the row, in the list's coordinates, which dispatchTouchEvent
        // expects.
        val y = row.top + row.height / 2f
        // Shared by every event of a gesture, since MotionEvent.obtain needs the same down time
        // for DOWN, the MOVEs and UP. It is reset only on ACTION_DOWN.
        var down = 0L
        fun send(action: Int, x: Float) {
            if (action == MotionEvent.ACTION_DOWN) down = SystemClock.uptimeMillis()
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
            Stage.frames(activity, 50)
        }
        // The press starts 10 px inside the right edge.
        send(MotionEvent.ACTION_DOWN, list.width - 10f)
        // Ten moves of 40 px each carry the finger 400 px left of the start, to width - 410.
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, list.width - 10f - step * 40)
        // Lifts at the last move's point, so the release adds no further travel.
        send(MotionEvent.ACTION_UP, list.width - 410f)
        // Gives the released row 500 ms to come to rest with its delete area showing.
        Stage.frames(activity, 500)
        // A tap near the right edge, which lands in the area the swipe uncovered.
        send(MotionEvent.ACTION_DOWN, list.width - 20f)
        send(MotionEvent.ACTION_UP, list.width - 20f)
    }

    @Test
    fun myPartnersAreOrderedAndFilteredAndASwipeRevokesOne() {
        // Registration ages of 1, 3 and 20 days give the default order sky-air, mall-one,
        // first-bank checked below, newest first.
        for ((id, regDt) in listOf("mall-one" to now - 3 * day, "sky-air" to now - day, "first-bank" to now - 20 * day)) {
            user.partners().add(id, JsonObject().apply { addProperty("reg_dt", regDt) })
        }
        // first-bank has two sign-ins and the latest one, mall-one has one, and sky-air has none.
        // The order expected after the usage filter follows that ranking.
        user.add("auths", entries("first-bank" to now - 1000, "first-bank" to now - 2000, "mall-one" to now - 3000, time = "auth_dt"))
        // Local partner rows for all three partners, so the final check can show that a revoke
        // removes only the chosen one from the device.
        App.database().partnerInfoDao().insertAll(listOf("mall-one", "sky-air", "first-bank").map { PartnerInfo(it, "key", "ct", null) })
        val screen = Stage.launch(MyPartnersActivity::class.java)
        // Reads the adapter each time it is called, so every check sees the list as it stands at
        // that moment.
        fun shown() = screen.getCategoryAdapter().items.map { it.clientId }
        // With no country picked, the count covers all three registered partners.
        assertEquals("3", screen.text(R.id.myPartnerCount))
        assertEquals(listOf("sky-air", "mall-one", "first-bank"), shown())

        screen.findViewById<View>(R.id.myPartnerFilter).performClick()
        // The filter opens a popup window rather than a dialog, so its option is found among the
        // views the window manager holds; the last one added is the popup.
        Shadow.extract<ShadowWindowManagerImpl>(screen.windowManager).views.last().findViewById<View>(R.id.oderUse).performClick()
        Stage.settle()
        assertEquals(listOf("first-bank", "mall-one", "sky-air"), shown())

        screen.findViewById<View>(R.id.myPartnerCountry).performClick()
        Stage.settle(500)
        // The row's index is KR's ordinal in App.CountryCode. The expected list shows sky-air is
        // not listed under that country.
        Stage.dialog()!!.findViewById<RecyclerView>(R.id.countryRecyclerView).row(App.CountryCode.KR.ordinal).performClick()
        Stage.settle()
        assertEquals(listOf("first-bank", "mall-one"), shown())
        assertEquals("2", screen.text(R.id.myPartnerCount))
        Stage.snap(screen, "my-partners")

        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Row 1 of the filtered list is mall-one. After the confirmation, the server record and
        // the local table both lose it. sky-air stays, though it was filtered out of view.
        swipeToDelete(screen, list, list.row(1))
        clickOk()
        assertEquals(listOf("first-bank"), shown())
        assertEquals(setOf("sky-air", "first-bank"), user.partners().keySet())
        assertEquals(setOf("sky-air", "first-bank"), App.database().partnerInfoDao().getAll().map { it.clientId }.toSet())
    }

    @Test
    fun aRevokeConfirmedAfterTheListChangedDropsJustThatPartner() {
        // Here the ages make the order mall-one, first-bank, sky-air, so row 2 is sky-air when it
        // is swiped.
        for ((id, regDt) in listOf("mall-one" to now - day, "first-bank" to now - 3 * day, "sky-air" to now - 20 * day)) {
            user.partners().add(id, JsonObject().apply { addProperty("reg_dt", regDt) })
        }
        val screen = Stage.launch(MyPartnersActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        swipeToDelete(screen, list, list.row(2))
        // The confirmation is kept before the list changes, so its OK is pressed on the dialog
        // that the swipe of sky-air raised.
        val confirm = Stage.dialog()!!
        // The list changes under the question (a country's load lands): sky-air is no longer row 2.
        screen.findViewById<View>(R.id.myPartnerCountry).performClick()
        // Leaves the country list time to open before its row is read.
        Stage.settle(500)
        Stage.dialog()!!.findViewById<RecyclerView>(R.id.countryRecyclerView).row(App.CountryCode.KR.ordinal).performClick()
        Stage.settle()
        confirm.findViewById<View>(R.id.btnOk).performClick()
        Stage.settle()
        // sky-air is gone while the two rows now on screen stay. This shows the confirmation acts
        // on the partner swiped, not on whatever sits at that position now.
        assertEquals(listOf("mall-one", "first-bank"), screen.getCategoryAdapter().items.map { it.clientId })
        assertEquals(setOf("mall-one", "first-bank"), user.partners().keySet())
    }

    @Test
    fun recentSignInsShowTheMonthsCountPageByPageAndGoBackToTheTop() {
        // 25 sky-air sign-ins one minute apart, plus one mall-one sign-in 40 days old. The count
        // of 25 shows the old one is left out.
        user.add("auths", entries(*Array(25) { "sky-air" to now - it * 60_000L }, "mall-one" to now - 40 * day, time = "auth_dt"))
        val screen = Stage.launch(RecentAuthHistoryActivity::class.java)
        assertEquals("25", screen.text(R.id.tvAuthCount))
        val scroll = screen.findViewById<NestedScrollView>(R.id.partnerNestedScrollView)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // The first page holds 20 rows, so 5 are left for the next page.
        assertEquals(20, list.adapter!!.itemCount)
        // A page that fails is asked for again at the next bottom.
        Stage.server.failures["/api/user/getPartnerAuthInfo"] = "9001" to "Try again later"
        toBottom(scroll)
        // Dismisses the error dialog that the failed page raised.
        clickOk()
        Stage.server.failures.clear()
        toBottom(scroll)
        // 20 + 5: the page that failed was asked for again and appended once, and the 40-day-old
        // sign-in still does not appear.
        assertEquals(25, list.adapter!!.itemCount)
        val top = screen.findViewById<View>(R.id.authHistoryImgTop)
        // The back-to-top button shows while the view is scrolled down.
        assertEquals(View.VISIBLE, top.visibility)
        top.performClick()
        Stage.frames(screen)
        // Tapping it returns the view to the top and hides the button again.
        assertEquals(0, scroll.scrollY)
        assertEquals(View.INVISIBLE, top.visibility)
    }

    @Test
    fun alarmsShowEachTabWithItsNewFlagAndOpenTheirItems() {
        // One inquiry (board_seq 7), with answer_stat "1" and sent a day ago; answerInquiry gives
        // it a reply so its detail has content.
        user.add("inquiries", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("board_seq", "7"); addProperty("title", "My PIN is locked"); addProperty("type_name", "PIN and biometrics")
                addProperty("answer_stat", "1"); addProperty("reg_dt", now - day)
            })
        })
        Stage.server.answerInquiry("7", "It is unlocked now")
        val screen = Stage.launch(MyAlarmActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // All three tabs start with their new-item flag showing.
        for (flag in listOf(R.id.newServiceFlag, R.id.newEventFlag, R.id.newNoticeFlag)) assertEquals(View.VISIBLE, screen.findViewById<View>(flag).visibility)
        assertEquals(listOf("My PIN is locked"), screen.alarmAdapter.items.map { it.title })
        Stage.snap(screen, "alarms")
        list.row(0).performClick()
        // The detail title joins the type name in brackets with the inquiry's title.
        assertEquals("[PIN and biometrics] My PIN is locked", Stage.follow(screen, InquiryDetailActivity::class.java).text(R.id.question_title))

        screen.findViewById<View>(R.id.layoutEvent).performClick()
        Stage.settle(300)
        // The service tab's flag is gone after its item was opened and another tab was selected.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.newServiceFlag).visibility)
        assertEquals(listOf("Invite a friend", "Sign-in week"), screen.alarmAdapter.items.map { it.title })
        list.row(0).performClick()
        // Opening the first event hands the detail screen that event's board_seq.
        assertEquals("2", Stage.follow(screen, EventDetailActivity::class.java).boardSeq)

        screen.findViewById<View>(R.id.layoutNotice).performClick()
        Stage.settle(300)
        list.row(0).performClick()
        // The notice tab's first row opens that notice's detail.
        assertEquals("New partners in January", Stage.follow(screen, NoticeDetailActivity::class.java).text(R.id.notice_title))
    }

    @Test
    fun customerCenterShowsTermsNoticesAndFaqsByCategory() {
        val center = Stage.launch(CustomerCenterActivity::class.java)
        // The member terms list shows three entries.
        assertEquals(3, center.findViewById<RecyclerView>(R.id.layoutMemberTerms).adapter!!.itemCount)

        center.findViewById<View>(R.id.noticeandnews).performClick()
        val notices = Stage.follow(center, NoticeListActivity::class.java)
        // The click goes to the notice_list view inside row 1 rather than to the row itself.
        notices.findViewById<RecyclerView>(R.id.recyclerView).row(1).findViewById<View>(R.id.notice_list).performClick()
        assertEquals("Service hours over the holidays", Stage.follow(notices, NoticeDetailActivity::class.java).text(R.id.notice_title))

        center.findViewById<View>(R.id.faq).performClick()
        val faqs = Stage.follow(center, FaqListActivity::class.java)
        val list = faqs.findViewById<RecyclerView>(R.id.recyclerView)
        // Four FAQs plus one footer row.
        assertEquals(4 + 1, list.adapter!!.itemCount)
        faqs.findViewById<View>(R.id.faq_category_select).performClick()
        Stage.settle(500)
        // Row 2 of the category list is the one shown below as "PIN and biometrics". With it
        // picked, two FAQs remain, plus the footer.
        Stage.dialog()!!.findViewById<RecyclerView>(R.id.categoryRecyclerView).row(2).performClick()
        Stage.settle()
        assertEquals("PIN and biometrics", faqs.text(R.id.faq_category))
        assertEquals(2 + 1, list.adapter!!.itemCount)
        list.row(0).performClick()
        assertEquals("[PIN and biometrics] I forgot my PIN", Stage.follow(faqs, FaqDetailActivity::class.java).text(R.id.faq_title))
    }

    /** A photo in the device's gallery, served as content://photos.test/1. */
    class Gallery : ContentProvider() {
        /**
         * Returning true reports the provider ready, so the resolver will route photos.test
         * queries to it.
         */
        override fun onCreate() = true
        // Photo 2 comes without a file path, as from a provider that has no "_data" column.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            if (uri.lastPathSegment == "2") MatrixCursor(arrayOf("_display_name")).apply { addRow(arrayOf(photo.name)) }
            else MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(photo.path)) }
        /**
         * Every URI opens the same file read-only, so both photo 1 and photo 2 deliver the same
         * blue image bytes.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0

        /**
         * Shared through the companion object because Robolectric creates the provider instance
         * itself. It must be set before any query, or reading it throws.
         */
        companion object { lateinit var photo: File }
    }

    @Test
    fun anInquiryWithAPhotoIsAnsweredAndRepliedTo() {
        // A 400 × 300 solid blue PNG; the later width and centre-pixel checks rely on these sizes
        // and this colour.
        Gallery.photo = File.createTempFile("beach", ".png").apply {
            outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        Robolectric.setupContentProvider(Gallery::class.java, "photos.test")
        // Grants gallery read access to the app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val inquiries = Stage.launch(InquiryListActivity::class.java)
        // The user has no inquiries yet, so the empty-history view shows.
        assertEquals(View.VISIBLE, inquiries.findViewById<View>(R.id.layoutEmptyQuestionHistory).visibility)
        inquiries.findViewById<View>(R.id.btn_question).performClick()
        val form = Stage.follow(inquiries, InquiryActivity::class.java)
        form.findViewById<View>(R.id.question_category_select).performClick()
        Stage.settle(500)
        // Category row 1; the type_code check below expects "20" for it.
        Stage.dialog()!!.findViewById<RecyclerView>(R.id.categoryRecyclerView).row(1).performClick()
        form.findViewById<EditText>(R.id.question_title).setText("My PIN is locked")
        form.findViewById<EditText>(R.id.question_content).setText("I typed it wrong five times.")
        form.findViewById<View>(R.id.thumbnail1).performClick()
        // The thumbnail tap starts a picker. Robolectric delivers no picker result by itself, so
        // the test hands back photo 1, which has a file path.
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.parse("content://photos.test/1")))
        form.findViewById<View>(R.id.thumbnail2).performClick()
        // Photo 2 goes through the branch where the provider has only a display name.
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.parse("content://photos.test/2")))
        Stage.snap(form, "inquiry-form")
        form.findViewById<View>(R.id.btnRegister).performClick()
        // Confirms the register question.
        clickOk()
        // The form closes only after the inquiry has been sent.
        Stage.until { form.isFinishing }
        // single() also asserts that exactly one inquiry reached the server.
        val sent = user.getAsJsonArray("inquiries").single().asJsonObject
        assertEquals("20", sent.get("type_code").asString)
        for (field in listOf("img_full_path_1", "thumb_full_path_1", "img_full_path_2", "thumb_full_path_2")) {
            // The upload's address ends in a file name, which is looked up in the server's stored
            // files. A width between 1 and 400 means the stored image decodes and is no wider than
            // the source.
            val image = Stage.server.files.getValue(sent.get(field).asString.substringAfterLast('/'))
            assertTrue(BitmapFactory.decodeByteArray(image, 0, image.size).width in 1..400)
        }
        // Only two photos were attached, so the third slot is absent.
        assertEquals(null, sent.get("img_full_path_3"))

        // Robolectric does not pass a finished activity's result back to its caller, so the test
        // delivers it to the list screen by hand.
        shadowOf(inquiries).receiveResult(form.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        Stage.settle()
        Stage.server.answerInquiry(sent.get("board_seq").asString, "It is unlocked now")
        inquiries.findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        val detail = Stage.follow(inquiries, InquiryDetailActivity::class.java)
        // The one reply is the answer added just above.
        assertEquals(1, detail.replyAdapter.replies.size)
        // The photo shows, fetched from the address the upload gave.
        val thumbnail = detail.findViewById<ImageView>(R.id.thumbnail1)
        // Waits until the thumbnail's centre pixel is strongly blue (blue over 200, red plus green
        // under 80). This shows the downloaded bitmap is the uploaded photo and not a placeholder.
        Stage.until { (thumbnail.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }?.let { Color.blue(it) > 200 && Color.red(it) + Color.green(it) < 80 } == true }
        detail.findViewById<View>(R.id.answer_btn).performClick()
        val reply = Stage.follow(detail, InquiryReplyActivity::class.java)
        reply.findViewById<EditText>(R.id.reply_content).setText("Thank you")
        reply.findViewById<View>(R.id.thumbnail1).performClick()
        shadowOf(reply).receiveResult(shadowOf(reply).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.parse("content://photos.test/2")))
        // A failed upload, then a failed reply: each is tried again from the start, and the reply is sent once.
        for (failing in listOf("/api/common/s3Upload", "/api/inquiry/instInquiryReplyApp")) {
            Stage.server.failures[failing] = "9001" to "Try again later"
            reply.findViewById<View>(R.id.btnRegister).performClick()
            clickOk()
            clickOk()
            Stage.server.failures.clear()
        }
        // With no failure set, this third try is the one that goes through.
        reply.findViewById<View>(R.id.btnRegister).performClick()
        clickOk()
        Stage.until { reply.isFinishing }
        shadowOf(detail).receiveResult(reply.intent, shadowOf(reply).resultCode, shadowOf(reply).resultIntent)
        Stage.settle()
        // The reply screen's result makes the detail show both the answer and the new reply, in
        // that order.
        assertEquals(listOf("It is unlocked now", "Thank you"), detail.replyAdapter.replies.map { it.reContent })
        // The reply's photo address names a file the server actually stored.
        assertTrue(sent.list("replies").last().asJsonObject.get("img_full_path_1").asString.substringAfterLast('/') in Stage.server.files)
        // Adding a reply leaves answer_stat at "1".
        assertEquals("1", sent.get("answer_stat").asString)

        // Going back from the detail reloads the list.
        val loads = Stage.requests("/api/inquiry/getInquiryListApp").size
        detail.onBackPressed()
        // Delivered with no data, so the reload depends only on the result arriving.
        shadowOf(inquiries).receiveResult(detail.intent, shadowOf(detail).resultCode, null)
        Stage.settle()
        // Exactly one more list request.
        assertEquals(loads + 1, Stage.requests("/api/inquiry/getInquiryListApp").size)
        // A photo tapped as the screen closes opens nothing.
        detail.findViewById<View>(R.id.thumbnail1).performClick()
        // The detail is finishing by now, so the tap must raise no dialog.
        assertEquals(null, Stage.dialog())
    }

    @Test
    fun aBottomReachedTwiceBeforeItsPageArrivesLoadsItOnceAndAFailedPageIsAskedForAgain() {
        // Pads each board to 25 rows by copying its first row with board_seq 100 + current size.
        // For example, a board of 3 rows gains copies numbered 103, 104 and so on.
        for (board in listOf("notices", "faqs", "events")) Stage.server.data.getAsJsonArray(board).let { rows ->
            while (rows.size() < 25) rows.add(rows[0].asJsonObject.deepCopy().apply { addProperty("board_seq", "${100 + rows.size()}") })
        }
        // 25 inquiries for the list, and below, 15 answers on inquiry 25, whose detail the launch
        // intent opens through board_seq "25".
        for (seq in 1..25) user.list("inquiries").add(JsonObject().apply {
            addProperty("board_seq", "$seq"); addProperty("title", "Question $seq"); addProperty("type_name", "PIN and biometrics"); addProperty("answer_stat", "2"); addProperty("reg_dt", now)
        })
        repeat(15) { Stage.server.answerInquiry("25", "Answer $it") }
        // Each screen reaches its bottom twice before waiting; its item count is recorded under
        // the screen's simple class name.
        val shown = listOf(NoticeListActivity::class.java, FaqListActivity::class.java, InquiryListActivity::class.java, InquiryDetailActivity::class.java, EventListActivity::class.java).associate { type ->
            val screen = Stage.launch(type, Intent(RuntimeEnvironment.getApplication(), type).putExtra("board_seq", "25"))
            toBottom(screen.findViewById(R.id.nestedScrollView), times = 2)
            type.simpleName to screen.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount
        }

        // Every partner in the server's data is registered to the user, enough rows for the
        // partners list to page.
        for (p in Stage.server.data.getAsJsonArray("partners")) user.partners().add(p.asJsonObject.get("client_id").asString, JsonObject().apply { addProperty("reg_dt", now) })
        val partners = Stage.launch(MyPartnersActivity::class.java)
        // The first page request after launch fails, and the second bottom reaches it again.
        Stage.server.failures["/api/user/getPartnerJoinInfo"] = "9001" to "Try again later"
        toBottom(partners.findViewById(R.id.nestedScrollView))
        clickOk()
        Stage.server.failures.clear()
        // The expected counts below show one appended page per screen: 25 rows plus a footer where
        // the screen has one, 25 inquiries, 15 replies, and 24 ongoing events plus the footer.
        toBottom(partners.findViewById(R.id.nestedScrollView))
        // Notices, FAQs and events end in a footer row; 24 of the events are ongoing.
        assertEquals(mapOf("NoticeListActivity" to 25 + 1, "FaqListActivity" to 25 + 1, "InquiryListActivity" to 25, "InquiryDetailActivity" to 15, "EventListActivity" to 24 + 1, "MyPartnersActivity" to 25),
            shown + ("MyPartnersActivity" to partners.getCategoryAdapter().items.size))
    }

    @Test
    fun eventsListOngoingAndEndedOnesAndTheDetailSharesAndFollowsItsLink() {
        val events = Stage.launch(EventListActivity::class.java)
        fun titles() = events.eventlistadapter.items.map { it.title }
        // Tab 0 lists the ongoing events.
        assertEquals(listOf("Invite a friend", "Sign-in week"), titles())
        val tabs = events.findViewById<TabLayout>(R.id.tablayout)
        tabs.getTabAt(1)!!.select()
        Stage.settle()
        // Tab 1 lists the ended ones.
        assertEquals(listOf("New year draw"), titles())
        tabs.getTabAt(0)!!.select()
        Stage.settle()
        events.findViewById<RecyclerView>(R.id.recyclerView).row(1).performClick()
        val detail = Stage.follow(events, EventDetailActivity::class.java)
        assertEquals("Sign-in week", detail.text(R.id.event_title))
        Stage.snap(detail, "event-detail")

        detail.findViewById<View>(R.id.share_button).performClick()
        // Sharing starts a chooser; the text sent is in the Intent wrapped under EXTRA_INTENT.
        val shared = shadowOf(detail).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.startsWith("https://api.service-host.example/api/event/app/event.do?scheme=passikeyshare"))
        // The link ends with the event's app_link_type and app_link_seq, which decide where it
        // leads.
        assertTrue(shared, shared.endsWith("app_link_type=2&app_link_seq=1"))

        detail.findViewById<View>(R.id.event_image).performClick()
        val link = shadowOf(detail).nextStartedActivity
        // Resolves the link through the package manager, so the test checks the manifest's routing
        // rather than a named component.
        val target = detail.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        assertEquals(NoticeDetailActivity::class.java.name, target)
        // Launching the resolved screen with that same intent shows the linked notice.
        assertEquals("New partners in January", Stage.launch(NoticeDetailActivity::class.java, link).text(R.id.notice_title))
    }

    @Test
    fun anInquiryWithoutATitleIsNotSentAndARemovedNoticeClosesItsScreen() {
        val form = Stage.launch(InquiryActivity::class.java)
        form.findViewById<View>(R.id.question_category_select).performClick()
        Stage.settle(500)
        // A category and content are given but no title.
        Stage.dialog()!!.findViewById<RecyclerView>(R.id.categoryRecyclerView).row(0).performClick()
        form.findViewById<EditText>(R.id.question_content).setText("No title here")
        form.findViewById<View>(R.id.btnRegister).performClick()
        // The message asks for the title.
        assertEquals(form.getString(R.string.question_question_title_enter), Stage.dialog()!!.findViewById<TextView>(R.id.tvMessage).text.toString())
        clickOk()
        // No send request reached the server.
        assertTrue(Stage.requests("/api/inquiry/instInquiryApp").isEmpty())

        // board_seq 99 names a notice the server does not have.
        val link = Intent("com.selsaren.alvanex.pagemove", Uri.parse("alvanex://notice/detail?board_seq=99"))
        val notice = Stage.launch(NoticeDetailActivity::class.java, link)
        assertEquals("This notice is no longer posted", Stage.dialog()!!.findViewById<TextView>(R.id.tvMessage).text.toString())
        clickOk()
        // Pressing OK on the removal message closes the screen.
        assertTrue(notice.isFinishing)
    }
}
