/*
 * Fills InputNationActivity's nation list from a fetched response and preselects one entry. On
 * success it picks the nation whose code matches the stored country, falling back to the US
 * locale's country code, and shows it. Other codes go to the activity's error popup. A null value
 * is ignored entirely, so the progress indicator is not dismissed.
 */
package app.register.listeners

import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.NationListResponse
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.register.InputNationActivity
import java.util.Locale

class NationResultObserver<T>(private val activity: InputNationActivity) : Observer<T> {

    override fun onChanged(t: T?) {
        (t as ApiResponse<*>?)?.let {
            activity.dismissProgress()

            when (it.code) {
                "0000" -> {
                    val result = it.result as NationListResponse
                    // Each fetch replaces the activity's list.
                    activity.nations.clear()
                    activity.nations.addAll(result.nations.orEmpty())

                    var myNation: NationListResponse.NationInfo? = null
                    // The stored country is read on each pass. The first pass saves the default
                    // locale's country under country_name when none is stored, so later passes and
                    // later fetches reuse it. With an empty list nothing is read or saved.
                    for (nation in activity.nations) {
                        val app = App.prefs()
                        var country = app.prefs.getString("country_name", null)
                        if (country == null) {
                            country = Locale.getDefault().country
                            app.prefs.edit().putString("country_name", country).apply()
                        }
                        if (nation.nationCode == country) {
                            myNation = nation
                            break
                        }
                    }
                    // Example: the stored country is not in the list, so the entry whose code
                    // equals the US locale's country is chosen. If that is also absent, myNation
                    // stays null and nothing is shown.
                    if (myNation == null) {
                        val us = activity.nations.firstOrNull { nation ->
                            nation.nationCode == App.AppLocale.Us.locale.country
                        }
                        myNation = us
                    }
                    if (myNation != null) {
                        activity.showNation(myNation)
                    }
                }
                else -> activity.showErrorPopup(it)
            }
        }
    }
}
