// Stand-in for ServiceSettings (AMap search SDK, com.amap.api:search), which is not served here: keeps
// the privacy-policy flags the SDK must be given before any AMap service is used.
package com.amap.api.services.core

import android.content.Context

object ServiceSettings {

    // Whether the app's privacy policy mentions AMap, was shown to the user, and was agreed to.
    private var privacyContains = false
    private var privacyShown = false
    private var privacyAgreed = false

    @JvmStatic
    fun updatePrivacyShow(context: Context, isContains: Boolean, isShow: Boolean) {
        privacyContains = isContains
        privacyShown = isShow
    }

    @JvmStatic
    fun updatePrivacyAgree(context: Context, isAgree: Boolean) {
        privacyAgreed = isAgree
    }
}
