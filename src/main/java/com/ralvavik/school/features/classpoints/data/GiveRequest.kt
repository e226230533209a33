/*
 * Serializable request body naming a skill, the target student ids, a class group, an optional
 * subject and a client UUID string.
 */
package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

/**
 * Serialization uses the primary constructor; the ArrayList constructor just passes a null
 * subjectId.
 */
@Serializable
data class GiveRequest(
    val skillId: Int,
    val studentIds: List<Int>,
    val classGroupId: Int,
    val subjectId: Int? = null,
    val clientUuid: String,
) {
    // Request without a subject.
    constructor(skillId: Int, studentIds: ArrayList<Int>, classGroupId: Int, clientUuid: String) :
            this(skillId, studentIds, classGroupId, null, clientUuid)
}
