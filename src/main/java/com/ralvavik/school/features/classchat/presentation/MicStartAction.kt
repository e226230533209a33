/*
 * Wraps requestMicAndStart with a held context, view model and permission launcher, so the
 * microphone flow can be passed as a plain no-argument callback.
 */
package com.ralvavik.school.features.classchat.presentation

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher

internal class MicStartAction(
    private val context: Context,
    private val vm: ClassChatRoomViewModel,
    private val micPermission: ManagedActivityResultLauncher<String, Boolean>,
) : () -> Unit {
    override fun invoke(): Unit {
        requestMicAndStart(context, vm, micPermission)
    }
}
