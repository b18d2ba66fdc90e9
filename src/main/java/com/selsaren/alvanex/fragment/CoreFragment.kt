package com.selsaren.alvanex.fragment

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import app.core.RefreshListener
import app.core.ResultCallback
import app.base.BaseActivity
import app.api.model.ApiResponse

open class CoreFragment : Fragment(), ResultCallback, RefreshListener {

    override fun T() {
        // E is set before onFragmentShown, so overrides already see it as true.
        E = true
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
        // Does nothing when i() returns null.
        i()?.run {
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
        i()?.run {
            (this as BaseActivity).showProgress()
        }
    }

    /**
     * 로딩바 숨기기
     */
    fun hideLoading() {
        i()?.run {
            (this as BaseActivity).dismissProgress()
        }
    }

    fun showErrorDialog(
        res: ApiResponse<*>,
        listener: DialogInterface.OnClickListener? = null
    ) {
        i()?.run {
            (this as BaseActivity).showErrorPopup(res, listener)
        }
    }
}
