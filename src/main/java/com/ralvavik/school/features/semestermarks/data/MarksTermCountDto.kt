package com.ralvavik.school.features.semestermarks.data

import kotlinx.serialization.Serializable

/** إجمالي طلاب الشعبة واكتمال الإدخال للفصل المختار (عدّاد أمام كل فصل). */
@Serializable
data class MarksTermCountDto(
    val term: Int = 0,
    val studentCount: Int? = null,
    val fullCount: Int? = null,
    val startedCount: Int? = null,
    val locked: Boolean = false,
)
