/*
 * Groups classes under an optional department name; ids rebuilds their distinct id set on every
 * read.
 */
package com.ralvavik.school.features.chatbroadcast.data

data class BroadcastClassGroup(
    val department: String?,
    val classes: List<BroadcastClass>,
) {
    val ids: Set<Int> get() = classes.map { it.id }.toSet()
}
