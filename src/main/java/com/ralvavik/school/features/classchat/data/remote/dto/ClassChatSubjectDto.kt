/*
 * Decoded form of one class chat subject: class group, subject, teacher, counts, the caller's role
 * and posting right, and a preview of the latest message.
 */
package com.ralvavik.school.features.classchat.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Omitted keys fall back to defaults: ids and counts to 0, text to null, and canPost to true.
 */
@Serializable
data class ClassChatSubjectDto(
    val assignmentId: Int = 0,
    val classGroupId: Int = 0,
    val className: String? = null,
    val groupName: String? = null,
    val subjectId: Int? = null,
    val subjectName: String? = null,
    val teacherName: String? = null,
    val teacherImageUrl: String? = null,
    val numberOfClasses: Int? = null,
    val studentCount: Int = 0,
    val schoolId: Int = 0,
    val myRole: String? = null,
    val canPost: Boolean = true,
    val lastMessageAt: String? = null,
    val lastMessageText: String? = null,
    val lastMessageType: String? = null,
    val lastSenderUserId: Int? = null,
    val lastSenderName: String? = null,
)
