/*
 * Turns clicks on the partner registration screen into actions, picking one by an integer id fixed
 * at construction. The owner is cast to RegisterPartnerFragment each time it is read, and its
 * view, adapter and activity supply the state each action works on. Id 0 copies the
 * optional-consent checkbox into the adapter. Id 1 checks compulsory consent, then either warns or
 * replaces the host activity's fragment with the next page. Ids 2 to 4 show a notice, open another
 * activity or go back.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.selsaren.alvanex.activity.login.ZalvaNoAlvanexActivity
import com.selsaren.alvanex.activity.menu.UbfCheckAlvanexActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.main.CheckRegistPartnerAlvanexFragment
import com.selsaren.alvanex.fragment.main.RegisterPartnerFragment
import app.resources.ids.ViewIds
import app.ui.dialog.MessageDialog
import app.util.extensions.showIfNotFinishing

/**
 * 파트너 등록 화면 클릭 핸들러.
 */
class PartnerRegisterClickHandler(id: Int, owner: Any) : (View) -> Unit {
    /**
     * Ids 0 to 4 each have a branch; any other id throws NullPointerException when clicked.
     */
    private val _id = id
    private val _target = owner
    /**
     * The cast runs on every read, so a wrong owner type fails with ClassCastException at click
     * time, not at construction.
     */
    private val _owner: RegisterPartnerFragment
        get() = _target as RegisterPartnerFragment

    override fun invoke(view: View) {
        when (_id) {
            // Both branches call notifyDataSetChanged after setting the flag, so the rows redraw
            // with the checkbox's current state.
            0 -> if (_owner.requireView().findViewById<CheckBox>(ViewIds.chkboxOptional).isChecked) {
                _owner.optionaladpater.checked = true
                _owner.optionaladpater.notifyDataSetChanged()
            } else {
                _owner.optionaladpater.checked = false
                _owner.optionaladpater.notifyDataSetChanged()
            }
            1 -> // 필수 항목 동의 여부를 확인합니다.
                if (_owner.requireView().findViewById<CheckBox>(ViewIds.chkboxCompulsory).isChecked.not()) {
                    // 경고 팝업 표시.
                    _owner.activity!!.run {
                        MessageDialog.Builder(this, null, getString(R.string.alliance_join_error_popup_01), getString(R.string.popup_button_ok), null, null).build().showIfNotFinishing()
                    }
                } else {
                    // 비밀번호 확인 다음 페이지 프래그먼트를 표시합니다.
                    (_owner.activity as ZalvaNoAlvanexActivity).run {
                        // Both optionalInfoSet and ptnInfo are asserted non-null, so if either is
                        // null the click throws before any fragment is built.
                        _owner.optionalInfoSet!!.ptnInfo!!.let {
                            CheckRegistPartnerAlvanexFragment().apply {
                                // A fresh Bundle is assigned first, which keeps the later
                                // arguments!! calls valid; the auth info comes from the activity
                                // (this@run) and the partner info from the owner.
                                arguments = Bundle()
                                arguments!!.putSerializable("partner_auth_info", this@run.partnerAuthInfo)
                                arguments!!.putSerializable("partner_info", it)
                            }.let { fragment -> this.replaceFragment(R.id.fragment, fragment) }
                        }
                    }
                }
            2 -> // 개인정보 입력 안내 팝업을 표시합니다.
                _owner.activity!!.run {
                    MessageDialog.Builder(this, R.string.subhome_enter_personal_info, R.string.subhome_noti_personal_info, R.string.popup_button_ok, null, null).build().showIfNotFinishing()
                }
            // The Intent carries no extras.
            3 -> _owner.activity!!.run {
                startActivity(
                    Intent(
                        this,
                        UbfCheckAlvanexActivity::class.java
                    )
                )
            }
            // The safe call makes this a no-op when the fragment has no activity, whereas branches
            // 1 to 3 assert the activity with !! and throw.
            4 -> _owner.activity?.onBackPressed()
            else -> throw NullPointerException()
        }
    }
}
