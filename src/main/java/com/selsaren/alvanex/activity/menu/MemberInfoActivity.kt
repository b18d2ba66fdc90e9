/*
 * Shows the member's profile and a horizontally paged list of stored delivery addresses, and
 * routes add, modify and delete actions from that list. Three string extras, msp, master_token and
 * ubifill_sp, arrive in the launch intent. They are forwarded to RegisterDeliveryInfoActivity and
 * replaced by the values it returns. ubifillSp is passed to decryptFields on every DeliveryInfo
 * row read from the database. onCreate builds the adapter once, and later reloads push new items
 * into it through loadDeliveryInfo.
 */
package com.selsaren.alvanex.activity.menu

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import app.base.MenuActivity
import app.data.info.DeliveryInfo
import app.resources.ids.ViewIds
import app.ui.callback.MemberInfoModifyClickHandler
import app.ui.callback.MemberInfoSaveDialogListener
import app.ui.callback.UserName
import app.ui.dialog.HeaderController
import app.ui.dialog.HeaderController.HeaderMode.BACK_MENU
import app.ui.dialog.MessageDialog
import app.ui.list.DeliveryAdapter
import app.util.extensions.logEncryptionError
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import androidx.recyclerview.widget.PagerSnapHelper
import org.greenrobot.eventbus.EventBus

class MemberInfoActivity : MenuActivity() {
	private lateinit var headerController: HeaderController
	private lateinit var adapter: DeliveryAdapter

	/**
	 * These are set from the launch intent in onCreate and overwritten by each OK result; reading
	 * one before it is set throws UninitializedPropertyAccessException.
	 */
	lateinit var msp: String
	lateinit var masterToken: String
	lateinit var ubifillSp: String
	/**
	 * One color is used when the delivery list is empty and another otherwise, applied alike to
	 * the status bar and the three header views so they stay matched.
	 */
	private fun updateHeaderColor(isEmpty: Boolean) {
		val mainColor = Color.parseColor(if (isEmpty) "#9650FF" else "#FF3400")
		headerController.applyStatusBarColor(mainColor,false)
		findViewById<TextView>(ViewIds.tvMemberInfo).setBackgroundColor(mainColor)
		findViewById<TextView>(ViewIds.tvMemberInfoDesc).setBackgroundColor(mainColor)
		findViewById<ImageView>(ViewIds.imgLogo).setBackgroundColor(mainColor)
	}
	/**
	 * Re-reads every row, decrypts its fields in place with the current ubifillSp, then hands the
	 * list to the adapter built in setupRecyclerView. Items are assigned only after all rows are
	 * decrypted, so an exception leaves the previous list and colors showing and is just logged.
	 */
	fun loadDeliveryInfo() {
		try {
			// 데이터 로드 및 복호화
			val encryptedList = App.database().deliveryInfoDao().getAll()
			encryptedList.forEach { it.decryptFields(ubifillSp) }
			adapter.items = encryptedList
			// The whole list is replaced, so every item is rebound.
			adapter.notifyDataSetChanged()
			updateHeaderColor(encryptedList.isEmpty())
		} catch (e: Exception) {
			e.logEncryptionError("Load DeliveryInfo")
		}
	}

	/**
	 * Profile fields are read from preferences on each call, which lets the result handler reuse
	 * this method to refresh after request code 4.
	 */
	private fun bindProfile() {
		findViewById<TextView>(ViewIds.tvEmail).text = App.prefs().email
		findViewById<TextView>(ViewIds.tvLastName).text = App.prefs().lastName
		findViewById<TextView>(ViewIds.tvFirstName).text = App.prefs().firstName
		findViewById<TextView>(ViewIds.tvNation).text = App.prefs().nationName
		// The flag image path is the nation code plus ".png"; for example, nation code KR loads
		// KR.png from the nation_image folder.
		Glide.with(this)
			.load("https://cdn.example/nation_image/" + App.prefs().nationCode + ".png")
			.into(findViewById<ImageView>(ViewIds.nation_icon))
	}
	/**
	 * Passes the selected item along with the three current extras; request code 3 makes the
	 * returned result reload the delivery list.
	 */
	private fun openModifyDelivery(item: DeliveryInfo) {
		val intent = Intent(this, RegisterDeliveryInfoActivity::class.java).apply {
			putExtra("delivery_info", item)
			putExtra("msp", msp)
			putExtra("master_token", masterToken)
			putExtra("ubifill_sp", ubifillSp)
		}
		startActivityForResult(intent, 3)
	}
	/**
	 * Same as openModifyDelivery but with no delivery_info extra.
	 */
	private fun openRegisterDelivery() {
		val intent = Intent(this, RegisterDeliveryInfoActivity::class.java).apply {
			putExtra("msp", msp)
			putExtra("master_token", masterToken)
			putExtra("ubifill_sp", ubifillSp)
		}
		startActivityForResult(intent, 3)
	}
	/**
	 * Only asks for confirmation; MemberInfoSaveDialogListener receives the item and handles the
	 * answer.
	 */
	private fun showDeleteConfirm(activity: MemberInfoActivity, item: DeliveryInfo) {
		MessageDialog.Builder(
			c = activity,
			title = null,
			msg = getString(R.string.my_info_popup_ask_delete),
			positive = getString(R.string.popup_button_yes),
			negative = getString(R.string.popup_button_no),
			clickListener = MemberInfoSaveDialogListener(activity, info = item)
		).build().showIfNotFinishing()
	}
	private fun setupRecyclerView(deliveryList: List<DeliveryInfo>) {
		val context = this
		// Built from the already decrypted list and kept in the adapter field so loadDeliveryInfo
		// can replace its items later.
		val deliveryAdapter = DeliveryAdapter(context, deliveryList).apply {
			onAddClick = { openRegisterDelivery() }
			onModifyClick = ::openModifyDelivery
			onDeleteClick = { showDeleteConfirm(context, it) }
		}
		adapter = deliveryAdapter
		findViewById<RecyclerView>(ViewIds.recyclerView).apply {
			adapter = deliveryAdapter
			// The horizontal divider matches the horizontal LinearLayoutManager below; the
			// drawable is set only when it resolves to non-null.
			addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL).apply {
				resources.getDrawable(R.drawable.shape_rect_w10dp, null)?.let { setDrawable(it) }
			})
			layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
		}
		// Snaps scrolling to one item at a time, so the list pages like a carousel.
		PagerSnapHelper().attachToRecyclerView(findViewById(ViewIds.recyclerView))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_member_info)
		headerController = HeaderController(BACK_MENU, this, findViewById(ViewIds.toolbar), drawerLayout)
		// All three extras are required, and a missing one throws at its !! before any view is
		// filled.
		intent?.apply {
			msp = getStringExtra("msp")!!
			masterToken = getStringExtra("master_token")!!
			ubifillSp = getStringExtra("ubifill_sp")!!
			buildString {
				append("MasterSP:")
				append(msp)
				append("  MasterSP Token:")
				append(masterToken)
				append(" Ubfill Sp:")
				append(ubifillSp)
			}
		}

		bindProfile()
		findViewById<ImageView>(ViewIds.imgEdit).setOnDebouncedClick(MemberInfoModifyClickHandler(this))
		try {
			// Decryption happens in place inside apply, so the same list object drives both the
			// header color and the adapter.
			val deliveryList = App.database().deliveryInfoDao().getAll().apply { forEach { it.decryptFields(ubifillSp) } }
			updateHeaderColor(deliveryList.isEmpty())
			setupRecyclerView(deliveryList)
		} catch (e: Exception) {
			e.logEncryptionError("Load DeliveryInfo")
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// A canceled result changes nothing, including the stored extras.
		if (resultCode != RESULT_OK) return

		// An OK result must carry all three extras. They replace the current values before the
		// reload, so decryption uses the returned key.
		data!!.apply {
			msp = getStringExtra("msp")!!
			masterToken = getStringExtra("master_token")!!
			ubifillSp = getStringExtra("ubifill_sp")!!
		}
		// Code 3 comes from the add and modify screens. Code 4 rebinds the profile and posts the
		// new first name as a UserName event on the default EventBus for any subscriber showing
		// the name.
		when (requestCode) {
			3 -> loadDeliveryInfo()
			4 -> {
				bindProfile()
				EventBus.getDefault().post(UserName(App.prefs().firstName))
			}
		}
	}
}
