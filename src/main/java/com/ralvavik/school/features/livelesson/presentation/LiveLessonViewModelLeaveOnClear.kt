/*
 * Asks the api to leave lesson id; runCatching discards any failure.
 */
package com.ralvavik.school.features.livelesson.presentation

suspend fun LiveLessonViewModel.leaveOnClear(id: Long) {
    runCatching { api.leave(id) }
}
