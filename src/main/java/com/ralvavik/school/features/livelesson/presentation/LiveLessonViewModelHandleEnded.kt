/*
 * Reacts to the lesson ending by delegating straight to ended().
 */
package com.ralvavik.school.features.livelesson.presentation

suspend fun LiveLessonViewModel.handleEnded() {
    ended()
}
