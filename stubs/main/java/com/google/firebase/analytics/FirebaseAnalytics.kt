// Stand-in for Firebase Analytics, which no registry serves and which reports to Google's
// servers: the app only asks for the instance, so it holds nothing.
package com.google.firebase.analytics

import android.content.Context

class FirebaseAnalytics private constructor() {
    companion object {
        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = FirebaseAnalytics()
    }
}
