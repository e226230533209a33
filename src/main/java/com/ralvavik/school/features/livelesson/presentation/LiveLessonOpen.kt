package com.ralvavik.school.features.livelesson.presentation

/**
 * One-shot hand-off of a live-lesson open request that may arrive before the
 * UI is ready to handle it. Held in a process-scoped [pending] slot until it
 * is picked up.
 */
internal sealed interface LiveLessonOpen {

    /** Open the live lesson for [classGroupId]+[subjectId]. */
    data class Start(
        val classGroupId: Int,
        val subjectId: Int,
    ) : LiveLessonOpen

    /** Join the live lesson [lessonId]. */
    data class Join(
        val lessonId: Long,
    ) : LiveLessonOpen

    /** Join the group session [meetingId] named [groupName] with the pre-join
     *  [micOn]/[camOn] preference. */
    data class JoinGroup(
        val meetingId: Long,
        val groupName: String,
        val micOn: Boolean,
        val camOn: Boolean,
    ) : LiveLessonOpen

    companion object {
        /** The open request waiting to be handled, if any. */
        @Volatile
        var pending: LiveLessonOpen? = null
    }
}
