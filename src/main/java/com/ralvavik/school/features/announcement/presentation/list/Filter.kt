/*
 * Each of the four list filters carries a fixed key string.
 */
package com.ralvavik.school.features.announcement.presentation.list

enum class Filter(val key: String) {
    ALL("All"), PINNED("Pinned"), URGENT("Urgent"), RECENT("Recent")
}
