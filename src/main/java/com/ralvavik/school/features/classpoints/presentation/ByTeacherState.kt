package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.data.BtClassDto
import com.ralvavik.school.features.classpoints.data.BtTeacherDto
import com.ralvavik.school.features.classpoints.data.BtTeacherPointsDto
import com.ralvavik.school.features.classpoints.data.ClassDto

/**
 * Holds the selected class and period, the loading, failure and result fields for the class-wide
 * data, and a separate set of loading, failure and points fields for the chosen teacher, which may
 * be null.
 */
internal data class ByTeacherState(
    val cls: ClassDto,
    val period: ClassPeriod,
    val loading: Boolean,
    val failed: Boolean,
    val data: BtClassDto?,
    val teacher: BtTeacherDto?,
    val teacherLoading: Boolean,
    val teacherFailed: Boolean,
    val teacherData: BtTeacherPointsDto?,
)
