package com.ralvavik.school.features.mysalary.data

import kotlinx.serialization.Serializable

/**
 * Salary row of the signed-in employee for one month.
 */
@Serializable
data class MySalaryDto(
    val month: String = "",
    val reportNumber: Int = 0,
    val savedAt: String? = null,
    val employeeName: String? = null,
    val jobName: String? = null,
    val subjectName: String? = null,

    // Base components
    val basicSalary: Double = 0.0,
    val allowances: Double = 0.0,
    val gift: Double = 0.0,
    val serviceYearCount: Int = 0,
    val serviceYearsAmount: Double = 0.0,
    val workingDays: Int = 0,
    val presentDays: Double = 0.0,
    val leaveDays: Double = 0.0,
    val hasSocialInsurance: Boolean = false,
    val socialInsurance5: Double = 0.0,

    // Penalties
    val absenceCount: Int = 0,
    val stuckCount: Int = 0,
    val planCount: Int = 0,
    val behaviorCount: Int = 0,
    val clothingCount: Int = 0,
    val weeklyReportPenalty: Double = 0.0,
    val classSessionPenalty: Double = 0.0,
    val totalPenalty: Double = 0.0,
    val lateMinutes: Int = 0,
    val lateMoney: Double = 0.0,

    // Rewards & the bottom line
    val rewardCount: Int = 0,
    val totalReward: Double = 0.0,
    val workedSalary: Double = 0.0,
    val afterPenalties: Double = 0.0,

    // Lesson progress (lesson value = monthly total / lessonsScheduled)
    val lessonsScheduled: Int = 0,
    val lessonsRecorded: Int = 0,

    val isLive: Boolean = false,
    val reports: String? = null
) {
    /** True when there is a saved report or a live row to show. */
    val hasData: Boolean get() = reportNumber != 0 || isLive

    /** total = basic + allowances + serviceYearsAmount + gift */
    val monthlyTotal: Double get() = basicSalary + allowances + serviceYearsAmount + gift

    /** Days counted in the salary (present + leave). */
    val paidDays: Double get() = presentDays + leaveDays

    /** Value of one day: total ÷ working days. */
    val dailyRate: Double
        get() = if (workingDays > 0) monthlyTotal / workingDays else 0.0

    /** Value of one lesson: total ÷ lessons scheduled. */
    val lessonValue: Double
        get() = if (lessonsScheduled > 0) monthlyTotal / lessonsScheduled else 0.0

    /** First seven characters of the month (YYYY-MM). */
    val monthKey: String get() = month.take(7)
}
