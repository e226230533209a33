/*
 * Renders the main screen and turns each of its callbacks into navigation on the supplied
 * NavHostController. A route pushed through PendingRouteRequest is collected as state and handed
 * to navigatePendingRoute whenever it changes, so navigation can also be requested from outside
 * this composable. Tile taps arrive as free-form tags that are lowercased and matched against
 * alias lists, each list leading to one route string. The chat callbacks pass their selection
 * through the holder singletons: they write the chosen ids and names first and only then navigate
 * to a fixed route that carries no arguments. The support and admin callbacks share one route and
 * differ only in which holder fields they fill and which they set to null.
 */
package com.ralvavik.school.navigation

import android.util.Log
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.chatgroup.presentation.SelectedGroupHolder
import com.ralvavik.school.features.classchat.presentation.SelectedClassChatHolder
import com.ralvavik.school.features.directmessage.presentation.SelectedDmTargetHolder
import com.ralvavik.school.features.main.presentation.MainScreen
import com.ralvavik.school.features.support.presentation.SelectedSenderHolder

/** Host composable for the main screen, wiring tile taps and navigation callbacks. */
internal class NavGraphContent(private val navController: NavHostController) {
    /**
     * As an operator invoke, an instance can be called like a function with an
     * AnimatedContentScope and a NavBackStackEntry, the same pair a Navigation Compose destination
     * hands to its content, where they arrive as receiver plus argument. Neither parameter is read
     * here; the suppressions only silence the unused-parameter warnings, so the screen renders the
     * same way whatever arguments the entry carries.
     */
    @Composable
    operator fun invoke(@Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope, @Suppress("UNUSED_PARAMETER") entry: NavBackStackEntry) {
        // Calling collectAsState with no initial value uses the StateFlow overload, so the first
        // composition already sees the flow's current value, and each later emission updates this
        // State and recomposes the function.
        val pendingRequest = PendingRouteRequest.route.collectAsState()
        // Keying on the value restarts the effect each time a different route value arrives.
        // Because a StateFlow drops an emission equal to its current value, requesting the same
        // route twice in a row does not restart it. The effect also runs once on the first
        // composition, and again if this content leaves composition and later re-enters it, using
        // whatever value is current at that moment.
        LaunchedEffect(pendingRequest.value) {
            // The State object itself is passed rather than the value that keyed this launch, so
            // anything navigatePendingRoute reads from it is the value at the moment of reading.
            navigatePendingRoute(navController, pendingRequest)
        }
        // Tags are matched after lowercase(), which does not depend on the device locale, and only
        // by exact equality. For example, "TeacherPlans" becomes "teacherplans" and opens
        // "teacher_plan", while "Teacher Plans" with a space matches no branch, reaches else, logs
        // a warning and stays on this screen. Several branches share a target:
        // "studentweeklyreport" and the teacher weekly-report aliases both open "weekly_report",
        // and "userschoolaccess" and "studenttransportmentor" reuse "school_access" and
        // "bus_assignment". Each matching branch pushes a new back-stack entry on every tap.
        MainScreen(
            onLogout = {
                navController.navigate("login") {
                    // Popping up to "main" with inclusive set removes the main entry and
                    // everything above it before "login" is pushed. Pressing back on the login
                    // screen therefore cannot return to this screen after logging out.
                    popUpTo("main") { inclusive = true }
                }
            },
            onSwitchUser = {
                navController.navigate("switch_user")
            },
            onFeatureSelected = { tag ->
                Log.d("AppNavGraph", "Tile tapped with tag='$tag'")
                when (tag.lowercase()) {
                    "attendance_register", "attendanceregister" -> navController.navigate("attendance_register")
                    // ── Teacher ──
                    "teachersubjects", "schedule", "teacherschedule", "classschedule", "myschedule", "studentschedule" -> { navController.navigate("my_schedule") }
                    "mysubjects", "classgroupsubjectteacher" -> { navController.navigate("my_subjects") }
                    "teacherattendance" -> { navController.navigate("teacher_attendance") }
                    "teachertimetable", "timetable" -> { navController.navigate("timetable") }
                    "teacherplans", "weeklyplan", "myweeklyplan", "teacherplan" -> { navController.navigate("teacher_plan") }
                    "teacherplanreview", "planreview", "reviewteacherplans", "teacherplansreview", "manageteacherplans" -> { navController.navigate("teacher_plan_review") }
                    "teacherweeklyreport", "weeklyreport", "myweeklyreport" -> { navController.navigate("weekly_report") }
                    "teacherattendancemap", "teacherattendanceviewmap" -> { navController.navigate("teacher_attendance_map") }
                    "teacherstudentsattendance", "studentsattendance" -> { navController.navigate("teacher_students_attendance") }
                    "teacherlateattendance", "lateattendance", "teacherattendancewithdepartmentmodel" -> { navController.navigate("teacher_late_attendance") }
                    "teacherclasssessions" -> { navController.navigate("teacher_class_sessions") }
                    // ── Student Attendance ──
                    "studentattendance", "myattendance" -> { navController.navigate("student_attendance") }
                    "checklocationzone" -> { navController.navigate("check_zone") }
                    "weeklyreportmanager", "weekly_report_manager", "reportmanager", "managerweeklyreport", "weeklyreportsadmin", "weeklyreportsmanager", "weeklyreportsummary" -> { navController.navigate("weekly_report_manager") }
                    "sessionattendance", "teachersessionattendance" -> { navController.navigate("session_attendance") }
                    "classabsences", "class_absences" -> { navController.navigate("class_absences") }

                    // ── Student ──
                    "studentmeals" -> navController.navigate("student_meals")
                    "mealschedule" -> navController.navigate("meal_schedule")
                    "studentweeklyreport" -> navController.navigate("weekly_report")
                    "examschedulestudent" -> navController.navigate("student_exam_schedule")
                    "student_excuse", "excuse", "studentexcuse", "studentexcuses" -> { navController.navigate("student_excuse") }

                    // ── Parent ──
                    "learningvideos", "learnayendaacademy", "learning" -> navController.navigate("learning")

                    // ── Exams / Absences (Excuses) ──
                    "examschedule" -> navController.navigate("exam_schedule")
                    "excuses", "absences", "absence_summary", "student_absence_summary", "excuseslist", "studentexcuselist", "studentexcuseslist", "studentabsencesummary", "absentsummary", "absencesummary", "student_excuse_list" -> { navController.navigate("absence_summary") }

                    // ── Manager / Admin ──
                    "teacherclasssummary", "classsummary", "teacherclasssession", "teachersummary", "teacher_class_summary" -> { navController.navigate("teacher_class_summary") }

                    // ── Annoucements ──
                    "manageannouncements", "announcements", "announcement", "schoolannouncements" -> navController.navigate("announcements")

                    // ── Admin / Support ──
                    "contacts", "mycontacts", "studentcontacts" -> navController.navigate("student_contacts")
                    "userschoolaccess" -> navController.navigate("school_access")
                    "moderation", "feed_moderation" -> navController.navigate("feed_moderation")
                    "hashtags", "feed_hashtags" -> navController.navigate("feed_hashtags")
                    "teacher_salary_adjustment_day", "teachersalaryadjustmentday", "adjustmentday", "salary", "salaryadjustment", "salaryadjustments", "teachersalaryadjustment", "salaryday", "salaryadjustmentday", "salary_adjustment" -> navController.navigate("salary_adjustment")
                    "salaryadjustmentform", "addsalaryadjustment", "newsalaryadjustment", "salaryadjustmentnew", "createsalaryadjustment" -> navController.navigate("salary_adjustment_form")
                    "employeeleave", "employee_leave", "employeeleaves", "timeoff", "leave", "vacation", "myleaves" -> { navController.navigate("employee_leave") }
                    "employeedirectory", "employeesdirectory", "employee_directory" -> { navController.navigate("employee_directory") }
                    "employeepenaltyreward", "employeepenaltiesrewards", "penaltyreward", "employee_penalty_reward", "penalties", "myrewards", "rewards", "penaltiesrewards", "mypenalties" -> { navController.navigate("employee_penalties") }
                    "mysalary", "my_salary" -> { navController.navigate("my_salary") }
                    "drivertransactions", "drivertransaction", "transactionsreport", "driver_transactions", "drivertransactionreport", "driverreport" -> { navController.navigate("driver_transactions") }
                    "receipts", "installments" -> { navController.navigate("receipts") }
                    "cartypes", "car_types", "cartype", "managecartypes", "vehicletypes" -> { navController.navigate("car_types") }
                    "drivers", "driver_management", "managedrivers", "drivermanagement" -> { navController.navigate("drivers") }
                    "driverassignment", "busassignment", "driverstudents", "driversstudents", "driver_students", "bus_assignment", "driver_assignment" -> { navController.navigate("bus_assignment") }
                    "driverlivetracking", "livetracking", "drivertracking", "livedrivers", "driver_live_tracking" -> navController.navigate("driver_live_tracking")
                    "schoolaccess", "school_access" -> { navController.navigate("school_access") }
                    "studentannouncement", "studentannouncements", "myannouncements", "announcementsstudent" -> { navController.navigate("student_announcements") }
                    "unpaid", "balances", "unpaid_installments", "unpaidinstallments", "studentunpaidinstallments" -> { navController.navigate("unpaid_installments") }
                    "feed_my_posts", "myposts" -> { navController.navigate("feed_my_posts") }
                    "feed_saved", "savedposts" -> { navController.navigate("feed_saved") }
                    "saved_messages" -> { navController.navigate("saved_messages") }
                    "bustracker", "viewbuslocationmap", "viewbuslocation", "buslocationmap", "buslocation", "bus_location", "bus_tracker" -> { navController.navigate("bus_location") }
                    "studenttransportmentor" -> { navController.navigate("bus_assignment") }
                    "employeeclassmentor" -> { navController.navigate("mentor_students") }
                    "support", "supportchat", "helpchat", "supportmessage", "contactsupport" -> { navController.navigate("support") }

                    // ── Group Chat ──
                    "classchat", "classgroupchat", "teacherchat", "subjectchat" -> { navController.navigate("class_chat") }

                    "notifications", "notification" -> { navController.navigate("notifications") }
                    "notification_settings" -> { navController.navigate("notification_settings") }
                    "settings" -> { navController.navigate("settings") }
                    "certificates" -> { navController.navigate("certificates") }
                    "academiccalendar" -> { navController.navigate("academic_calendar") }

                    else -> { Log.w("AppNavGraph", "Unhandled feature tag: '$tag'") }
                }
            },
            onChatConversation = { targetUserId, name ->
                SelectedDmTargetHolder.userId = targetUserId
                SelectedDmTargetHolder.name = name
                navController.navigate("dm_conversation")
            },
            onOpenGroup = { chatGroupId, name ->
                SelectedGroupHolder.chatGroupId = chatGroupId
                SelectedGroupHolder.name = name
                navController.navigate("group_room")
            },
            onCreateGroup = {
                navController.navigate("group_create")
            },
            onCreatePost = {
                navController.navigate("feed_create_post")
            },
            onOpenClassChat = { subject ->
                SelectedClassChatHolder.subject = subject
                navController.navigate("class_chat_room")
            },
            onOpenSupportChat = { sender ->
                SelectedSenderHolder.sender = sender
                SelectedSenderHolder.chatTargetUserId = null
                SelectedSenderHolder.chatTargetName = null
                navController.navigate("support_conversation")
            },
            onOpenAdminChat = { admin ->
                SelectedSenderHolder.sender = null
                SelectedSenderHolder.chatTargetUserId = admin.userId
                SelectedSenderHolder.chatTargetName = admin.fullName
                navController.navigate("support_conversation")
            }
        )
    }
}
