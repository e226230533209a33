/*
 * UI state for the My Teachers screen; isStudent stays null until a load decides the role.
 */
package com.ralvavik.school.features.myteachers.presentation

import com.ralvavik.school.features.myteachers.domain.model.MyTeacher

data class MyTeachersUiState(
    val loading: Boolean = false,
    val isStudent: Boolean? = null,
    val teachers: List<MyTeacher> = emptyList(),
    val myUserId: Int = 0,
    val error: String? = null
)
