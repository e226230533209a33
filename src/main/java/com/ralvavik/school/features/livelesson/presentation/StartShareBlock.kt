/*
 * Starts the lesson media service with a title and text, waits up to three seconds for it to
 * report running, then publishes the screen at 1280x720 using the consent intent. Each failure
 * after the start stops the service and calls notDone; success sets shareOn and refreshes the
 * stage.
 */
package com.ralvavik.school.features.livelesson.presentation

import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.content.ContextCompat

import com.ralvavik.school.features.livelesson.media.LiveLessonService

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull

private suspend fun LiveLessonViewModel.startShareBlock(
    title: String, text: String, permission: Intent
) {
    val ctx = context
    try {
        val svc = Intent(ctx, LiveLessonService::class.java)
            .putExtra("title", title)
            .putExtra("text", text)
        // Launch errors are only logged, so the running wait below decides whether sharing goes
        // on.
        if (Build.VERSION.SDK_INT >= 26) ContextCompat.startForegroundService(ctx, svc)
        else ctx.startService(svc)
    } catch (t: Throwable) {
        Log.w("LiveLessonService", "start failed", t)
    }
    val ready = withTimeoutOrNull(3000) { LiveLessonService.running.first { it } } ?: run {
        LiveLessonService.requestStop(ctx); notDone(); return
    }
    val m = media ?: run { LiveLessonService.requestStop(ctx); notDone(); return }
    if (m.publishScreen(permission, 1280, 720)) {
        _state.update { it.copy(shareOn = true) }
        refreshStage()
    } else {
        LiveLessonService.requestStop(ctx)
        notDone()    // track failed after consent: stop the service again
    }
}
