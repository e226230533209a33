package com.ralvavik.school.features.livelesson.presentation

import com.ralvavik.school.features.livelesson.domain.LlPerson

/** Let a person talk or stop them. */
suspend fun LiveLessonViewModel.letTalk(p: LlPerson, allow: Boolean) {
    val ok = api.talk(lessonId, p.userId, allow)
    // On failure notDone() runs and no refresh happens.
    if (!ok) notDone() else refresh()
}
