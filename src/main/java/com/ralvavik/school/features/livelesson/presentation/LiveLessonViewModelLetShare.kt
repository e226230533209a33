/*
 * Non-hosts return before calling groups; the share call's boolean picks notDone on failure or
 * refresh on success.
 */
package com.ralvavik.school.features.livelesson.presentation

import com.ralvavik.school.features.livelesson.domain.LlPerson

/** Let / revoke a person's screen-share (host-only). */
suspend fun LiveLessonViewModel.letShare(p: LlPerson, allow: Boolean) {
    if (!_state.value.isHost) return
    val ok = groups.share(lessonId, p.userId, allow)
    if (!ok) notDone() else refresh()
}
