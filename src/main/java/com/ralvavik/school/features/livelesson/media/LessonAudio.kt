/*
 * Chooses where lesson audio plays: a connected headset first, otherwise the built-in speaker or
 * earpiece as requested, and records the outcome in speakerOn. Android 12 (API 31) and later
 * select a communication device; older versions toggle the speakerphone flag.
 */
package com.ralvavik.school.features.livelesson.media

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build

/** Owns the classroom audio route (phone speaker by default, headset when plugged in). */
class LessonAudio(context: Context) {

    private val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var oldMode = AudioManager.MODE_NORMAL
    private var started = false

    /** Effective route: false whenever a headset is connected. */
    var speakerOn = true
        private set

    /**
     * Any failure listing outputs counts as no headset.
     */
    private fun headset(): Boolean = runCatching {
        am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            .any { it.type in HEADSETS }
    }.getOrDefault(false)

    fun route(speaker: Boolean) {
        speakerOn = speaker && !headset() // headset wins + reported honestly
        if (Build.VERSION.SDK_INT >= 31) {
            val devices = am.availableCommunicationDevices
            // A headset outranks the requested route, so with wired headphones and speaker true
            // the headphones are chosen.
            val target = devices.firstOrNull { it.type in HEADSETS }
                ?: if (speaker) devices.firstOrNull {
                    it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
                } else devices.firstOrNull {
                    it.type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE
                }
            // If no matching device is offered, the route is left as is, though speakerOn was
            // already updated.
            if (target != null) runCatching { am.setCommunicationDevice(target) }
        } else {
            @Suppress("DEPRECATION")
            runCatching { am.isSpeakerphoneOn = speaker && !headset() }
        }
    }

    private companion object {
        val HEADSETS = setOf(
            AudioDeviceInfo.TYPE_WIRED_HEADSET,
            AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
            AudioDeviceInfo.TYPE_USB_HEADSET,
            AudioDeviceInfo.TYPE_BLE_HEADSET
        )
    }
}
