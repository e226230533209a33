package com.ralvavik.school.features.calls.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.ralvavik.school.features.calls.di.CallsEntryPoint

import dagger.hilt.android.EntryPointAccessors

/**
 * Handles the decline and hang-up broadcast actions by forwarding them to the [CallManager].
 */
class CallActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Without field injection here, the CallManager comes from the application-level Hilt
        // entry point.
        val manager = EntryPointAccessors.fromApplication(
            context.applicationContext,
            CallsEntryPoint::class.java,
        ).callManager()

        // Broadcasts with any other or null action are ignored.
        when (intent.action) {
            "com.ralvavik.school.call.DECLINE" -> manager.decline()
            "com.ralvavik.school.call.HANG_UP" -> manager.hangUp()
        }
    }

    companion object {
        /** The broadcast [action] aimed at this receiver (decline / hang up from a notification). */
        fun intent(context: Context, action: String): Intent =
            Intent(context, CallActionReceiver::class.java).setAction(action)
    }
}
