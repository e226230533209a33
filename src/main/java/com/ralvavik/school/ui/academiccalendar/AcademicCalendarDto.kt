/*
 * Mirrors one JSON calendar row for Gson; AcademicCalendarModel.from turns it into a model and
 * drops rows with no usable dateValue.
 */
package com.ralvavik.school.ui.academiccalendar

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor, which lets
 * fields missing from the JSON keep these defaults.
 */
data class AcademicCalendarDto(
    @SerializedName("id") val id: Int? = 0,
    @SerializedName("dateValue") val dateValue: String? = null,
    @SerializedName("weekDayId") val weekDayId: Int = 0,
    @SerializedName("status") val status: String = "",
    @SerializedName("statusColor") val statusColor: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("academicYearId") val academicYearId: Int? = null,
    @SerializedName("departmentId") val departmentId: Int? = null,
    @SerializedName("schoolId") val schoolId: Int = 0,
    @SerializedName("dayNameEn") val dayNameEn: String? = null,
    @SerializedName("dayShort") val dayShort: String? = null,
    @SerializedName("departmentName") val departmentName: String? = null,
)
