/*
 * Bundles rooms, per-ChatKey counts, a filtered list, department groups and optional mentor totals
 * into one value.
 */
package com.ralvavik.school.features.classchat.presentation

internal data class RoomList(
    val rooms: ArrayList<ClassRoom>,
    /** Count per key. */
    val counts: Map<ChatKey, Int>,
    val filtered: List<ClassRoom>,
    val memberTotal: Int,
    val grouped: Boolean,
    val groups: List<DeptBlock>,
    val multiSchool: Boolean,
    val mentorTotals: MentorTotals?,
)
