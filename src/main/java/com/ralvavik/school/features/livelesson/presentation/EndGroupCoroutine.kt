package com.ralvavik.school.features.livelesson.presentation

/** Asks the server to end the group lesson for everyone. */
suspend fun LiveLessonViewModel.requestEndGroup() = groups.endGroup(lessonId)
