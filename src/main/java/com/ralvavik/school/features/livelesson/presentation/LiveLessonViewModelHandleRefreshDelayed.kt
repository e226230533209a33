/*
 * Suspends for 250 milliseconds, then reloads the lesson through refresh().
 */
package com.ralvavik.school.features.livelesson.presentation

import kotlinx.coroutines.delay

suspend fun LiveLessonViewModel.handleRefreshDelayed() {
    delay(250)
    refresh()
}
