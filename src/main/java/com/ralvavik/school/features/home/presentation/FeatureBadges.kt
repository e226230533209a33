package com.ralvavik.school.features.home.presentation

/**
 * Which notification types belong to a menu card (its permission tag, any case), so the card
 * shows their unread count and opening it marks them read. The types are those the
 * notification router opens.
 */
object FeatureBadges {
    private val typesByTag: Map<String, List<String>> = buildMap {
        fun put(type: String, vararg tags: String) = tags.forEach { put(it, listOf(type)) }
        put("excuse", "studentexcuse", "student_excuse", "studentexcuses", "excuse", "excuses",
            "studentexcuselist", "student_excuse_list", "absencesummary", "absence_summary")
        put("lesson", "sessionattendance", "teachersessionattendance")
        put("weekly_report", "weeklyreport", "teacherweeklyreport", "myweeklyreport", "studentweeklyreport")
        put("exam_schedule", "examschedule", "examschedulestudent")
        put("announcement", "announcements", "announcement", "studentannouncements", "studentannouncement",
            "myannouncements", "schoolannouncements")
        put("teacher_attendance", "teacherattendance")
        put("receipt", "receipts", "installments")
    }

    fun typesFor(route: String): List<String> = typesByTag[route.lowercase()].orEmpty()

    /** Unread notifications of the card's types in [counts] (type to count). */
    fun countFor(route: String, counts: Map<String, Int>): Int =
        typesFor(route).sumOf { counts[it] ?: 0 }
}
