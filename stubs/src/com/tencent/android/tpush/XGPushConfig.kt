// Stand-in for XGPushConfig (Tencent push SDK, com.tencent.xinge:xinge), which is not served here: the
// device token the push service would issue is made here once per install and kept in the app's
// preferences.
package com.tencent.android.tpush

import android.content.Context
import java.security.SecureRandom

object XGPushConfig {

    private const val PREFS = "XGPush"
    private const val KEY_TOKEN = "token"

    /** This install's device token: 40 hex characters, made on first use. */
    @JvmStatic
    @Synchronized
    fun getToken(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(KEY_TOKEN, null)?.let { return it }
        val bytes = ByteArray(20).also { SecureRandom().nextBytes(it) }
        val token = bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }
        prefs.edit().putString(KEY_TOKEN, token).apply()
        return token
    }
}
