/*
 * Supplies fixed device identification strings: an id from ANDROID_ID, manufacturer and model,
 * constant OS and client labels, and the app version.
 */
package com.ralvavik.school.session

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.ralvavik.school.BuildConfig

/**
 * Identificación fija del dispositivo.
 */
object DeviceInfo {

    fun id(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // A null ANDROID_ID gives "android-unknown".
        return "android-${androidId ?: "unknown"}"
    }

    fun model(): String = "${Build.MANUFACTURER} ${Build.MODEL}".trim()

    const val OS = "android"
    const val CLIENT = "Android App"

    /**
     * Version name plus code, e.g. "1.4.2 (142)", is cut to 20 characters.
     */
    fun appVersion(): String = "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})".take(20)
}
