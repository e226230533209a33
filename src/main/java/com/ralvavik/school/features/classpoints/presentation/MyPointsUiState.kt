/*
 * Holds one immutable snapshot of a student's points screen: top-level load flags and error,
 * identity, avatar, point sums and item lists, plus separate field groups for avatar customizing,
 * the subject list and items for a chosen period.
 */
package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.data.PointItemDto
import com.ralvavik.school.features.classpoints.domain.CreatureAvatar
import com.ralvavik.school.features.classpoints.domain.PointsSum

/**
 * Defaults describe an empty, idle screen: studentId 0, blank name, every avatar part "default",
 * empty lists, Month period and no picked subject. Subjects and period items keep their own
 * loading and failed flags, apart from the top-level ones.
 */
data class MyPointsUiState(
    val loading: Boolean = false,
    val loaded: Boolean = false,
    val error: PointsMessage? = null,
    val notAvailable: Boolean = false,
    val own: Boolean = false,
    val studentId: Int = 0,
    val name: String = "",
    val className: String? = null,
    val avatar: CreatureAvatar = CreatureAvatar(body = "default", eye = "default", mouth = "default"),
    val today: PointsSum = PointsSum(),
    val month: PointsSum = PointsSum(),
    val spendable: Int = 0,
    val week: List<Int> = emptyList(),
    val todayItems: List<PointItemDto> = emptyList(),
    val customizing: CustomizeState? = null,
    val saving: Boolean = false,
    val subjPeriod: SubjectPeriod = SubjectPeriod.Month,
    val subjects: List<SubjectRef> = emptyList(),
    val subjectsLoading: Boolean = false,
    val subjectsFailed: Boolean = false,
    val subjectsUnavailable: Boolean = false,
    val pickedSubject: Int? = null,
    val periodItems: List<PointItemDto> = emptyList(),
    val periodItemsLoading: Boolean = false,
    val periodItemsFailed: Boolean = false
)
