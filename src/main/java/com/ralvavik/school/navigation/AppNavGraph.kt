/*
 * Builds the app's single navigation host and keeps it in step with sign-in state and incoming
 * deep links. AppNavGraph collects the login state, the current back-stack route and a shared
 * pending link, then runs three keyed effects. One reports the route to PerfReporter, one forces
 * the login screen when signed out, and one hands a pending link to routeDeepLinkFromNavGraph once
 * the user is signed in. The NavHost starts at "splash" and maps each route string to a
 * destination wrapper that receives the controller and, in most cases, the back-stack entry.
 * goToPaymentLock writes lock details into PaymentLockHolder before it navigates.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.ralvavik.school.core.perf.PerfReporter
import com.ralvavik.school.core.realtime.DeepLinkViewModel
import com.ralvavik.school.core.realtime.PendingDeepLink
import com.ralvavik.school.features.appaccess.presentation.PaymentLockHolder
import com.ralvavik.school.features.auth.presentation.AuthStateViewModel
import com.ralvavik.school.features.calls.presentation.QuickRepliesScreen
import com.ralvavik.school.features.problems.AppProblemsScreen
import com.ralvavik.school.features.saves.MySavesScreen
import kotlinx.coroutines.launch

/**
 * The controller defaults to one remembered in this composition. A caller that passes its own can
 * drive navigation from outside the graph with the same instance.
 */
@Composable
fun AppNavGraph(controller: NavHostController = rememberNavController()) {
    val authViewModel  = hiltViewModel<AuthStateViewModel>()
    // collectAsState is called without an initial value, so isLoggedIn() must return a StateFlow,
    // and its current value is ready on the first frame.
    val isLoggedIn     by authViewModel.isLoggedIn().collectAsState()
    val currentEntry   by controller.currentBackStackEntryAsState()
    // This is null until the NavHost has set its first destination. Both navigation effects below
    // do nothing while it is null.
    val currentRoute   = currentEntry?.destination?.route
    // PendingDeepLink is a shared object, so a link stored before this composable starts is still
    // seen here.
    val pendingDeepLink by PendingDeepLink.link.collectAsState()
    val deepLinkVm: DeepLinkViewModel = hiltViewModel()
    // Routing runs in this composition-scoped coroutine, not inside the LaunchedEffect. Navigating
    // changes currentRoute, which restarts that effect and would cancel work running inside it.
    val scope = rememberCoroutineScope()

    // Report the current screen to the perf reporter
    LaunchedEffect(currentRoute) { PerfReporter.setScreen(currentRoute) }

    // Redirect to login when signed out (except login/splash/switch_user)
    LaunchedEffect(isLoggedIn, currentRoute) {
        // Example: when signed out on "main", this navigates to login. On "splash", "login" or
        // "switch_user", nothing happens. "payment_lock" is not exempt, so a signed-out user is
        // also moved off the lock screen.
        if (!isLoggedIn && currentRoute != null && currentRoute != "login" && currentRoute != "splash" && currentRoute != "switch_user") {
            controller.navigate("login") {
                // Clearing the whole back stack means Back cannot return to a signed-in screen.
                // launchSingleTop avoids stacking a second login entry when the effect runs again.
                popUpTo(0) { inclusive = true }
                launchSingleTop = true
            }
        }
    }

    // Handle pending deep link after login
    LaunchedEffect(pendingDeepLink, isLoggedIn, currentRoute) {
        // Both a link and a known route are required. Without either, the effect waits for the
        // next change of its keys.
        val link = pendingDeepLink ?: return@LaunchedEffect
        val dest = currentRoute ?: return@LaunchedEffect
        // Wait until logged in and off the deep-link wait routes
        if (isLoggedIn && dest !in DEEP_LINK_WAIT_ROUTES) {
            // The link is consumed before routing starts. When navigation then changes
            // currentRoute and this effect runs again, the same link is not routed twice. Routes
            // listed in DEEP_LINK_WAIT_ROUTES keep the link pending.
            PendingDeepLink.consume()
            scope.launch { routeDeepLinkFromNavGraph(link, controller, deepLinkVm) }
        }
    }

    // Both fades last 150 ms. The lambdas below return these same two objects for every
    // destination.
    val fadeIn  = fadeIn(animationSpec = tween(150))
    val fadeOut = fadeOut(animationSpec = tween(150))

    // "splash" is the start destination and is exempt from the login redirect, so it is shown
    // before any sign-in check moves the user.
    NavHost(
        navController      = controller,
        startDestination   = "splash",
        enterTransition    = { fadeIn },
        exitTransition     = { fadeOut }
    ) {
        // The splash and auth destinations take the controller and the back-stack entry as plain
        // arguments.
        composable("splash")       { AppNavSplashDestination(controller, it) }
        composable("login") { with(LoginDestination(controller)) { Content(it) } }
        // (this, it) passes the AnimatedContentScope of the composable lambda and the
        // NavBackStackEntry to the object returned by NavGraphContent.
        composable("main")         { NavGraphContent(controller)(this, it) }
        composable("notifications") { NotificationsRoute(controller, scope, deepLinkVm).Content(this, it) }
        composable("notification_settings") { NotificationSettingsDestination(controller)(this, it) }
        composable("my_salary")     { MySalaryRoute(controller)(this, it) }
        composable("learning")      { LearningDestination(controller)(this, it) }
        composable("storage")       { StorageRoute(controller, this, it) }
        composable("saved_messages") { with(SavedMessagesRoute(controller)) { invoke(it) } }
        // "settings" renders the same destination as "notification_settings", so both routes open
        // one screen.
        composable("settings")      { NotificationSettingsDestination(controller)(this, it) }
        // These three screens get only a back callback that pops the current entry. They receive
        // no entry or arguments.
        composable("my_saves")      { MySavesScreen(onBack = { controller.popBackStack() }) }
        composable("app_problems")  { AppProblemsScreen(onBack = { controller.popBackStack() }) }
        composable("call_quick_replies") { QuickRepliesScreen(onBack = { controller.popBackStack() }) }

        // ── Auth ──────────────────────────────────────────────────────────────
        composable("switch_user")       { AppNavSwitchUserDestination(controller, it) }
        composable("employee_directory"){ AppNavEmployeeDirectoryDestination(controller, it) }
        // Normally reached through goToPaymentLock, which fills PaymentLockHolder first.
        composable("payment_lock")     { AppNavPaymentLockDestination(controller, it) }
        composable("meal_schedule")    { AppNavMealScheduleDestination(controller, it) }
        composable("student_meals")    { with(StudentMealDestination(controller)) { Content(it) } }
        composable("meal_detail")      { with(MealDetailDestination(controller)) { Content(it) } }

        // ── Attendance ────────────────────────────────────────────────────────
        composable("teacher_attendance")     { with(TeacherAttendanceDestination(controller)) { Content(it) } }
        composable("teacher_attendance_map") { with(TeacherAttendanceMapDestination(controller)) { Content(it) } }
        composable("teacher_plan")           { with(TeacherPlanDestination(controller)) { Content(it) } }
        composable("teacher_plan_review")    { with(ManagerPlanReviewDestination(controller)) { Content(it) } }
        composable("teacher_late_attendance") { with(TeacherLateAttendanceDestination(controller)) { Content(it) } }
        // These destinations are functions called with the controller and the entry, not objects
        // that are constructed and then invoked.
        composable("pending_sync")           { PendingSyncRoute(controller, it) }
        composable("teacher_class_sessions") { TeacherClassSessionsRoute(controller, it) }
        composable("mentor_students")        { MentorStudentsRoute(controller, it) }
        composable("check_zone")             { CheckZoneRoute(controller, it) }
        composable("academic_calendar")      { AcademicCalendarRoute(controller, it) }
        composable("session_attendance")     { SessionAttendanceRoute(controller, it) }

        // ── Exam ──────────────────────────────────────────────────────────────
        composable("exam_schedule")          { ExamScheduleRoute(controller, it) }
        composable("attendance_register")    { AttendanceRegisterRoute(controller, it) }
        composable("pdf_preview")            { PdfPreviewRoute(controller, it) }
        composable("student_exam_schedule")  { with(StudentExamScheduleRoute(controller)) { Content(it) } }

        // ── Receipts & Certificates ────────────────────────────────────────────
        composable("receipts")             { with(ReceiptsRoute(controller)) { Content(it) } }
        composable("certificates")         { with(CertificatesRoute(controller)) { Content(it) } }

        // ── Reports ───────────────────────────────────────────────────────────
        composable("student_attendance")   { with(AttendanceRoute(controller)) { Content(it) } }
        composable("teacher_students_attendance") { with(TeacherStudentsAttendanceRoute(controller)) { Content(it) } }
        composable("student_contacts")     { with(StudentContactsRoute(controller)) { Content(it) } }
        composable("weekly_report")        { with(WeeklyReportRoute(controller)) { Content(it) } }
        composable("create_weekly_report") { with(CreateWeeklyReportRoute(controller)) { Content(it) } }
        // Content is called with the scope and the entry as arguments, not through with(...) as in
        // the routes just above.
        composable("weekly_report_detail") { WeeklyReportDetailRoute(controller).Content(this, it) }

        // ── Transport ─────────────────────────────────────────────────────────
        composable("bus_location")         { BusLocationRoute(controller).Content(this, it) }
        composable("employee_leave")       { EmployeeLeaveRoute(controller).Content(this, it) }
        composable("employee_penalties")   { EmployeePenaltyRewardRoute(controller).Content(this, it) }
        composable("student_excuse")       { StudentExcuseRoute(controller).Content(this, it) }
        composable("class_absences")       { ClassAbsencesRoute(controller).Content(this, it) }
        composable("student_excuse_list")  { StudentExcuseListDestination(controller)(this, it) }
        composable("teacher_class_summary") { TeacherClassSummaryDestination(controller)(this, it) }
        composable("absence_summary")      { AbsenceSummaryDestination(controller)(this, it) }
        composable("driver_live_tracking") { DriverLiveTrackingDestination(controller)(this, it) }
        composable("driver_transactions") { DriverTransactionDestination(controller)(this, it) }
        // driverId is an optional query argument that defaults to 0. "bus_assignment" yields 0 and
        // "bus_assignment?driverId=7" yields 7. Callers must use this query form because the route
        // string has to match the pattern.
        composable("bus_assignment?driverId={driverId}",
            arguments = listOf(navArgument("driverId") { type = NavType.IntType; defaultValue = 0 })
        ) { BusAssignmentDestination(controller)(this, it) }
        composable("drivers")      { DriversDestination(controller)(this, it) }
        composable("car_types")    { CarTypesDestination(controller)(this, it) }
        composable("school_access")  { SchoolAccessDestination(controller)(this, it) }

        // ── Finance ───────────────────────────────────────────────────────────
            composable("salary_adjustment")        { SalaryAdjustmentDestination(controller)(this, it) }
        composable("salary_adjustment_form")   { SalaryAdjustmentFormDestination(controller)(this, it) }
        composable("weekly_report_manager")    { WeeklyReportManagerDestination(controller)(this, it) }
        composable("unpaid_installments")   { UnpaidInstallmentsDestination(controller)(this, it) }

        // ── Announcements ─────────────────────────────────────────────────────
        composable("announcements")          { AnnouncementsDestination(controller)(this, it) }
        composable("student_announcements")  { AnnouncementsReadOnlyDestination(controller)(this, it) }
        composable("announcement_detail")    { AnnouncementDetailRoute(controller)(this, it) }
        composable("announcement_edit")      { AnnouncementEditRoute(controller)(this, it) }

        // ── Academic ──────────────────────────────────────────────────────────
        composable("my_subjects") { MySubjectsRoute(controller)(this, it) }
        composable("timetable")   { TimetableRoute(controller)(this, it) }
        composable("my_schedule") { MyScheduleRoute(controller)(this, it) }

        // ── Support & ฉัน ───────────────────────────────────────────────────────
        composable("support") { SupportSendersRoute(controller)(this, it) }
        composable("support_conversation") { SupportConversationDestination(controller)(this, it) }


        // ── Group Chat ────────────────────────────────────────────────────────
        composable("class_chat")      { ClassChatSubjectsDestination(controller)(this, it) }
        composable("class_chat_room") { ClassChatRoomDestination(controller)(this, it) }

        // ── Direct Messages ───────────────────────────────────────────────────
        composable("dm_conversation") { DirectMessageDestination(controller)(this, it) }

        // ── Groups ────────────────────────────────────────────────────────────
        composable("group_room")   { GroupRoomRoute(controller, this, it) }
        composable("group_create") { CreateGroupRoute(controller, this, it) }

        // ── Social Feed ───────────────────────────────────────────────────────
        composable("feed_create_post")  { CreatePostRoute(controller, this, it) }
        composable("feed_saved")        { SavedPostsRoute(controller, this, it) }
        composable("feed_my_posts")     { MyPostsRoute(controller, this, it) }
        composable("feed_hashtags")     { HashtagRoute(controller, this, it) }
        // "feed_moderation" is the last route. Any route string not registered in this block
        // cannot be navigated to.
        composable("feed_moderation")   { ModerationRoute(controller, this, it) }
    }
}

// Store the lock details and clear the whole back stack before showing the payment lock screen
internal fun goToPaymentLock(controller: NavHostController, message: String?, amountOwed: Double) {
    // These shared fields are set before navigating, so the values are in place when the lock
    // destination composes. message may be null.
    PaymentLockHolder.message    = message
    PaymentLockHolder.amountOwed = amountOwed
    // Clearing the entire back stack leaves no earlier screen for Back to return to. The login
    // redirect can still replace this screen if the user is signed out.
    controller.navigate("payment_lock") { popUpTo(0) { inclusive = true } }
}
