/*
 * Holds one class-group chat channel with its latest-message summary and derives display text and
 * a lookup key from it; every computed property reads only constructor values.
 */
package com.ralvavik.school.features.classchat.domain.model

import java.time.Instant

/**
 * A class group / subject chat channel with its latest-message summary.
 */
data class ClassChatSubject(
    val classGroupId: Int,
    val subjectId: Int?,
    val className: String?,
    val groupName: String?,
    val subjectName: String?,
    val teacherName: String?,
    val studentCount: Int,
    val schoolId: Int,
    val unreadCount: Int = 0,
    val myRole: String? = null,
    val canPost: Boolean = true,
    val lastMessageAt: Instant? = null,
    val lastMessageText: String? = null,
    val lastMessageType: String? = null,
    val lastSenderUserId: Int? = null,
    val lastSenderName: String? = null
) {
    /**
     * A null, zero or negative subjectId marks the class-wide channel.
     */
    val isGeneral: Boolean get() = subjectId == null || subjectId <= 0

    /**
     * Missing parts become empty before trimming, so className "7" with a null groupName gives
     * "7".
     */
    val classDisplay: String
        get() = "${className ?: ""} ${groupName ?: ""}".trim()

    /**
     * The separator stays even without a subject name, giving "7A - ".
     */
    val fullDisplay: String
        get() = "$classDisplay - ${subjectName ?: ""}"

    /**
     * Subject "math" gives "M"; a null or blank name gives "?".
     */
    val initial: String
        get() = if (isGeneral) "#"
                else (subjectName?.trim()?.firstOrNull()?.toString()?.uppercase() ?: "?")

    /**
     * Null subjectId maps to 0, so classGroupId 5 gives "5_0" for both null and 0.
     */
    val key: String get() = "${classGroupId}_${subjectId ?: 0}"

    val hasUnread: Boolean get() = unreadCount > 0
}
