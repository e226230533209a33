package com.ralvavik.school.core.realtime

/**
 * Holds one lesson-reminder target until it is consumed; cleared on first read.
 */
object PendingLessonTarget {
    @Volatile private var target: Pair<Int, Int?>? = null // classGroupId to subjectId

    @Synchronized fun set(classGroupId: Int, subjectId: Int?) {
        // A non-positive classGroupId clears any pending target instead of storing one.
        target = if (classGroupId > 0) classGroupId to subjectId else null
    }

    /** Returns the pending target (if any) and clears it. */
    @Synchronized fun consume(): Pair<Int, Int?>? { val v = target; target = null; return v }
}
