package com.ralvavik.school.features.directmessage.presentation

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher

/**
 * Function for the composer's microphone request in `DirectMessageScreen`.
 *
 * Delegates to [requestMicAndStart].
 */
internal class RequestMicFunction(
    private val context: Context,
    private val vm: DirectMessageViewModel,
    private val micPermission: ManagedActivityResultLauncher<String, Boolean>,
) : () -> Unit {
    /**
     * The permission launcher is supplied by the caller, so the request result comes back through
     * that registration.
     */
    override fun invoke() {
        requestMicAndStart(context, vm, micPermission)
    }
}
