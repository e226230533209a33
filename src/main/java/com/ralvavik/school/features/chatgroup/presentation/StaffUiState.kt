/*
 * Immutable staff screen state bundling loading and failure flags, a query, people, sections, the
 * user's teachers and the selected tab.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.data.MyClassTeachers

/**
 * Only people and myTeachers are nullable; sections, myAll and myRows are non-null lists.
 */
internal data class StaffUiState(
    val loading: Boolean,
    val failed: Boolean,
    val query: String,
    val people: List<StaffPerson>?,
    val sections: List<StaffSection>,
    val departments: Int,
    val myUserId: Int,
    val myTeachers: MyClassTeachers?,
    val myAll: List<StaffPerson>,
    val myRows: List<StaffPerson>,
    val tab: StaffTab,
)
