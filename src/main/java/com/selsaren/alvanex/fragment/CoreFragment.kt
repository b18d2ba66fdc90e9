package com.selsaren.alvanex.fragment

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import app.core.RefreshListener
import app.core.ResultCallback
import app.base.BaseActivity
import app.api.model.ApiResponse

open class CoreFragment : Fragment(), ResultCallback, RefreshListener {

    override fun onResume() {
        // The base resume runs before onFragmentShown, so overrides see a resumed fragment.
        super.onResume()
        onFragmentShown()
    }

    open fun onFragmentShown() {
    }

    open fun allowsBackPress(): Boolean = true

    /**
     * finish를 호출하고 결과 코드를 전달하려면, res 값을 넣어서 호출하면 된다.
     */
    open fun finishWithResult(res: Int = 0) {
        // The loading bar is hidden before the host activity finishes.
        hideLoading()
        // Does nothing when activity is null.
        activity?.run {
            setResult(res)
            finish()
        }
    }

    override fun onSuccess() {

    }

    override fun onFailure() {

    }

    override fun onRefresh() {

    }

    /**
     * 로딩바 보여주기
     */
    fun showLoading() {
        activity?.run {
            (this as BaseActivity).showProgress()
        }
    }

    /**
     * 로딩바 숨기기
     */
    fun hideLoading() {
        activity?.run {
            (this as BaseActivity).dismissProgress()
        }
    }

    fun showErrorDialog(
        res: ApiResponse<*>,
        listener: DialogInterface.OnClickListener? = null
    ) {
        activity?.run {
            (this as BaseActivity).showErrorPopup(res, listener)
        }
    }
}
