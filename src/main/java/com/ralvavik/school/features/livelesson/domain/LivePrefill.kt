package com.ralvavik.school.features.livelesson.domain

// ════════════════════════════════════════════════════════════════════
//  نقل حضور من درسٍ مباشر إلى ورقة الحضور
// ════════════════════════════════════════════════════════════════════

/** تعبئةٌ مسبقة لورقة الحضور من درسٍ مباشر. */
class LivePrefill {
    /**
     * Present students are held in a Set, so a repeated id counts once.
     */
    data class Marks(
        val classGroupId: Int,
        val subjectId: Int,
        val presentStudentIds: Set<Int>,
    )
}
