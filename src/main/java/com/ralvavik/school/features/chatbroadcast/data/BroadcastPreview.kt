/*
 * Holds a total count, a skipped count, counts keyed by kind string, a class list and an optional
 * department count.
 */
package com.ralvavik.school.features.chatbroadcast.data

data class BroadcastPreview(
    val count: Int,
    val skipped: Int,
    val byKind: Map<String, Int>,
    val classes: List<BroadcastClass>,
    val departments: Int?,
)
