/*
 * Defines the fixed set of screen route identifiers as compile-time string constants on one
 * singleton object. Each value is its constant's name in lowercase, and every value in the object
 * is distinct, so no two names resolve to the same route string. None of the strings contains an
 * argument placeholder, so no screen parameter is encoded in these constants. The blank lines and
 * section comments only group the constants and have no effect on their values.
 */
package com.ralvavik.school.navigation

/**
 * Every member is a const val, so each string is inlined into calling code at compile time, and a
 * changed value reaches only code compiled against the new one.
 */
object Routes {
    const val SPLASH = "splash"
    const val LOGIN = "login"
    const val MAIN = "main"
    const val NOTIFICATIONS = "notifications"
    const val NOTIFICATION_SETTINGS = "notification_settings"
    const val RECEIPTS = "receipts"
    const val SCHOOL_ACCESS = "school_access"
    const val SUPPORT = "support"
    const val SUPPORT_CONVERSATION = "support_conversation"
    const val STUDENT_EXCUSE = "student_excuse"
    const val STUDENT_EXCUSE_LIST = "student_excuse_list"

    // ---- Student / Parent screens ----
    const val STUDENT_ATTENDANCE = "student_attendance"
    /**
     * STUDENT_ANNOUNCEMENTS is a different string from ANNOUNCEMENTS in the announcements section,
     * so the two name separate routes.
     */
    const val STUDENT_ANNOUNCEMENTS = "student_announcements"
    const val STUDENT_CONTACTS = "student_contacts"
    const val UNPAID_INSTALLMENTS = "unpaid_installments"

    const val TEACHER_LATE_ATTENDANCE = "teacher_late_attendance"
    const val CLASS_ABSENCES = "class_absences"

    const val CLASS_CHAT = "class_chat"
    const val CLASS_CHAT_ROOM = "class_chat_room"
    const val STUDENT_MEALS = "student_meals"
    const val STUDENT_EXAM_SCHEDULE = "student_exam_schedule"

    // ---- Shared Academic ----
    const val ABSENCE_SUMMARY = "absence_summary"
    const val WEEKLY_REPORT = "weekly_report"
    const val WEEKLY_REPORT_MANAGER = "weekly_report_manager"
    const val CREATE_WEEKLY_REPORT = "create_weekly_report"
    const val WEEKLY_REPORT_DETAIL = "weekly_report_detail"
    const val MY_SUBJECTS = "my_subjects"
    const val ACADEMIC_CALENDAR = "academic_calendar"
    const val CERTIFICATES = "certificates"

    // ---- Teacher screens ----
    const val TEACHER_ATTENDANCE = "teacher_attendance"
    const val TEACHER_ATTENDANCE_MAP = "teacher_attendance_map"
    const val SESSION_ATTENDANCE = "session_attendance"
    const val ATTENDANCE_REGISTER = "attendance_register"
    const val TEACHER_CLASS_SUMMARY = "teacher_class_summary"
    const val TEACHER_STUDENTS_ATTENDANCE = "teacher_students_attendance"

    const val TEACHER_CLASS_SESSIONS = "teacher_class_sessions"
    const val MY_SCHEDULE = "my_schedule"

    // ---- Admin / Employee screens ----
    const val DRIVERS = "drivers"
    const val CAR_TYPES = "car_types"
    const val DRIVER_TRANSACTIONS = "driver_transactions"
    const val DRIVER_LIVE_TRACKING = "driver_live_tracking"
    const val BUS_ASSIGNMENT = "bus_assignment"
    const val BUS_LOCATION = "bus_location"
    const val SALARY_ADJUSTMENT = "salary_adjustment"
    const val SALARY_ADJUSTMENT_FORM = "salary_adjustment_form"
    const val MY_SALARY = "my_salary"

    const val EMPLOYEE_DIRECTORY = "employee_directory"

    const val TIMETABLE = "timetable"

    const val EMPLOYEE_LEAVE = "employee_leave"
    const val EMPLOYEE_PENALTIES = "employee_penalties"

    // --- Student meals ---
    const val MEAL_SCHEDULE = "meal_schedule"
    /**
     * MEAL_SCHEDULE and MEAL_DETAIL sit under the meals heading but are distinct values from
     * STUDENT_MEALS listed with the student screens.
     */
    const val MEAL_DETAIL = "meal_detail"

    const val CHECK_ZONE = "check_zone"

    // --- Mentor portal ---
    const val MENTOR_STUDENTS = "mentor_students"

    // --- Saved messages ---
    const val SAVED_MESSAGES = "saved_messages"

    // --- Announcements ---
    const val ANNOUNCEMENTS = "announcements"
    /**
     * ANNOUNCEMENT_DETAIL and ANNOUNCEMENT_EDIT have no id placeholder in their strings, so which
     * announcement is meant is not part of the route string itself.
     */
    const val ANNOUNCEMENT_DETAIL = "announcement_detail"

    const val ANNOUNCEMENT_EDIT = "announcement_edit"

    const val GROUP_ROOM = "group_room"
    const val GROUP_CREATE = "group_create"

    const val DM_CONVERSATION = "dm_conversation"

    // --- Generic in-app PDF preview ---
    const val PDF_PREVIEW = "pdf_preview"

    const val STORAGE = "storage"

    // --- Community News Feed ---
    const val FEED_CREATE_POST = "feed_create_post"
    const val FEED_MY_POSTS = "feed_my_posts"
    const val FEED_SAVED = "feed_saved"
    const val FEED_HASHTAGS = "feed_hashtags"

    // --- Moderation queue ---
    const val FEED_MODERATION = "feed_moderation"

    // --- Learning resources hub ---
    const val LEARNING = "learning"

    const val PAYMENT_LOCK = "payment_lock"

    // --- Teacher lesson plan ---
    const val TEACHER_PLAN = "teacher_plan"
    const val TEACHER_PLAN_REVIEW = "teacher_plan_review"

    /**
     * EXAM_SCHEDULE is a separate route from STUDENT_EXAM_SCHEDULE among the student screens; the
     * two strings differ only by the student_ prefix.
     */
    const val EXAM_SCHEDULE = "exam_schedule"

    // --- Pending-sync / offline action log ---
    const val PENDING_SYNC = "pending_sync"

    // --- Profile switching ---
    const val SWITCH_USER = "switch_user"
}
