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
import kotlinx.coroutines.launch

@Composable
fun AppNavGraph(controller: NavHostController = rememberNavController()) {
    val authViewModel  = hiltViewModel<AuthStateViewModel>()
    val isLoggedIn     by authViewModel.isLoggedIn().collectAsState()
    val currentEntry   by controller.currentBackStackEntryAsState()
    // This is the route pattern, not the filled-in route, so bus assignment reads
    // "bus_assignment?driverId={driverId}". It stays null until the NavHost has set its graph.
    val currentRoute   = currentEntry?.destination?.route
    val pendingDeepLink by PendingDeepLink.link.collectAsState()
    // This is created outside the NavHost, so it is scoped to the hosting owner rather than to a
    // destination. The notifications screen receives this same instance.
    val deepLinkVm: DeepLinkViewModel = hiltViewModel()
    val scope = rememberCoroutineScope()

    // Report the current screen to the perf reporter
    LaunchedEffect(currentRoute) { PerfReporter.setScreen(currentRoute) }

    // Redirect to login when signed out (except login/splash/switch_user)
    LaunchedEffect(isLoggedIn, currentRoute) {
        // A null route means the graph is not ready yet, so nothing is redirected. Login, splash
        // and switch_user are exempt: redirecting from login would loop, splash is the start
        // destination, and switch_user stays reachable while signed out.
        if (!isLoggedIn && currentRoute != null && currentRoute != "login" && currentRoute != "splash" && currentRoute != "switch_user") {
            controller.navigate("login") {
                // Clearing the whole stack means back cannot return to a screen that needs a
                // session.
                popUpTo(0) { inclusive = true }
                // The effect reruns on every route change, so this keeps repeated calls from
                // stacking extra login entries.
                launchSingleTop = true
            }
        }
    }

    // Handle pending deep link after login
    LaunchedEffect(pendingDeepLink, isLoggedIn, currentRoute) {
        // The link stays pending while any condition fails. Each change of link, login state or
        // route re-checks it.
        val link = pendingDeepLink ?: return@LaunchedEffect
        val dest = currentRoute ?: return@LaunchedEffect
        // Wait until logged in and off the deep-link wait routes
        if (isLoggedIn && dest !in DEEP_LINK_WAIT_ROUTES) {
            // The link is consumed before handling starts. The navigation that follows changes the
            // route and reruns this effect, which would otherwise open the same link again.
            PendingDeepLink.consume()
            // This runs in the composition scope, not the effect's own. handleDeepLink navigates,
            // the route key changes, and the effect is cancelled, which would otherwise stop the
            // handling halfway.
            scope.launch { handleDeepLink(link, controller, deepLinkVm) }
        }
    }

    // Store the lock details and clear the whole back stack before showing the payment lock screen
    fun goToPaymentLock(message: String, amountOwed: Double) {
        PaymentLockHolder.message    = message
        PaymentLockHolder.amountOwed = amountOwed
        controller.navigate("payment_lock") { popUpTo(0) { inclusive = true } }
    }

    // Both specs are built once per composition and returned by every enter and exit lambda, so
    // each transition fades for 150 ms.
    val fadeIn  = fadeIn(animationSpec = tween(150))
    val fadeOut = fadeOut(animationSpec = tween(150))

    // Splash is the start route and is exempt from the login redirect, so it can decide where to
    // go first.
    NavHost(
        navController      = controller,
        startDestination   = "splash",
        enterTransition    = { fadeIn },
        exitTransition     = { fadeOut }
    ) {
        composable("splash")       { SplashScreen(controller) }
        composable("login") { LoginScreen(controller) }
        composable("main")         { MainScreen(controller) }
        // This shares the graph-level scope and deep-link view model, so work launched here
        // outlives the notifications screen itself.
        composable("notifications") { NotificationsScreen(controller, scope = scope, deepLinkVm = deepLinkVm) }
        composable("notification_settings") { NotificationSettingsScreen(controller) }
        composable("my_salary")     { MySalaryScreen(controller) }
        composable("learning")      { LearningScreen(controller) }
        composable("storage")       { StorageScreen(controller) }
        composable("saved_messages") { SavedMessagesScreen(controller) }

        // ── Auth ──────────────────────────────────────────────────────────────
        composable("switch_user")       { SwitchUserScreen(controller) }
        composable("employee_directory"){ EmployeeDirectoryScreen(controller) }
        composable("payment_lock")     { PaymentLockScreen(controller) }
        composable("meal_schedule")    { MealScheduleScreen(controller) }
        composable("student_meals")    { StudentMealsScreen(controller) }
        composable("meal_detail")      { MealDetailScreen(controller) }

        // ── Attendance ────────────────────────────────────────────────────────
        composable("teacher_attendance")     { TeacherAttendanceScreen(controller) }
        composable("teacher_attendance_map") { TeacherAttendanceMapScreen(controller) }
        composable("teacher_plan")           { TeacherPlanScreen(controller) }
        composable("teacher_plan_review")    { TeacherPlanReviewScreen(controller) }
        composable("teacher_late_attendance") { TeacherLateAttendanceScreen(controller) }
        composable("pending_sync")           { PendingSyncScreen(controller) }
        composable("teacher_class_sessions") { TeacherClassSessionsScreen(controller) }
        composable("mentor_students")        { MentorStudentsScreen(controller) }
        composable("check_zone")             { CheckZoneScreen(controller) }
        composable("academic_calendar")      { AcademicCalendarScreen(controller) }
        composable("session_attendance")     { SessionAttendanceScreen(controller) }

        // ── Exam ──────────────────────────────────────────────────────────────
        composable("exam_schedule")          { ExamScheduleScreen(controller) }
        composable("attendance_register")    { AttendanceRegisterScreen(controller) }
        composable("pdf_preview")            { PdfPreviewScreen(controller) }
        composable("student_exam_schedule")  { StudentExamScheduleScreen(controller) }

        // ── Receipts & Certificates ────────────────────────────────────────────
        composable("receipts")             { ReceiptsScreen(controller) }
        composable("certificates")         { CertificatesScreen(controller) }

        // ── Reports ───────────────────────────────────────────────────────────
        composable("student_attendance")   { StudentAttendanceScreen(controller) }
        composable("teacher_students_attendance") { TeacherStudentsAttendanceScreen(controller) }
        composable("student_contacts")     { StudentContactsScreen(controller) }
        composable("weekly_report")        { WeeklyReportScreen(controller) }
        composable("create_weekly_report") { CreateWeeklyReportScreen(controller) }
        composable("weekly_report_detail") { WeeklyReportDetailScreen(controller) }

        // ── Transport ─────────────────────────────────────────────────────────
        composable("bus_location")         { BusLocationScreen(controller) }
        composable("employee_leave")       { EmployeeLeaveScreen(controller) }
        composable("employee_penalties")   { EmployeePenaltiesScreen(controller) }
        composable("student_excuse")       { StudentExcuseScreen(controller) }
        composable("class_absences")       { ClassAbsencesScreen(controller) }
        composable("student_excuse_list")  { StudentExcuseListScreen(controller) }
        composable("teacher_class_summary") { TeacherClassSummaryScreen(controller) }
        composable("absence_summary")      { AbsenceSummaryScreen(controller) }
        composable("driver_live_tracking") { DriverLiveTrackingScreen(controller) }
        composable("driver_transactions") { DriverTransactionsScreen(controller) }
        // driverId is an optional query argument. Plain "bus_assignment" also matches and yields
        // driverId = 0, while "bus_assignment?driverId=7" yields 7. Checks against currentRoute
        // must use the full pattern string.
        composable("bus_assignment?driverId={driverId}",
            arguments = listOf(navArgument("driverId") { type = NavType.IntType; defaultValue = 0 })
        ) { BusAssignmentScreen(controller) }
        composable("drivers")      { DriversScreen(controller) }
        composable("car_types")    { CarTypesScreen(controller) }
        composable("school_access")  { SchoolAccessScreen(controller) }

        // ── Finance ───────────────────────────────────────────────────────────
            composable("salary_adjustment")        { SalaryAdjustmentScreen(controller) }
        composable("salary_adjustment_form")   { SalaryAdjustmentFormScreen(controller) }
        composable("weekly_report_manager")    { WeeklyReportManagerScreen(controller) }
        composable("unpaid_installments")   { UnpaidInstallmentsScreen(controller) }

        // ── Announcements ─────────────────────────────────────────────────────
        composable("announcements")          { AnnouncementsScreen(controller) }
        composable("student_announcements")  { StudentAnnouncementsScreen(controller) }
        composable("announcement_detail")    { AnnouncementDetailScreen(controller) }
        composable("announcement_edit")      { AnnouncementEditScreen(controller) }

        // ── Academic ──────────────────────────────────────────────────────────
        composable("my_subjects") { MySubjectsScreen(controller) }
        composable("timetable")   { TimetableScreen(controller) }
        composable("my_schedule") { MyScheduleScreen(controller) }

        // ── Support & ฉัน ───────────────────────────────────────────────────────
        composable("support") { SupportScreen(controller) }
        composable("support_conversation") { SupportConversationScreen(controller) }


        // ── Group Chat ────────────────────────────────────────────────────────
        composable("class_chat")      { ClassChatScreen(controller) }
        composable("class_chat_room") { ClassChatRoomScreen(controller) }

        // ── Direct Messages ───────────────────────────────────────────────────
        composable("dm_conversation") { DmConversationScreen(controller) }

        // ── Groups ────────────────────────────────────────────────────────────
        composable("group_room")   { GroupRoomScreen(controller) }
        composable("group_create") { GroupCreateScreen(controller) }

        // ── Social Feed ───────────────────────────────────────────────────────
        composable("feed_create_post")  { FeedCreatePostScreen(controller) }
        composable("feed_saved")        { FeedSavedScreen(controller) }
        composable("feed_my_posts")     { FeedMyPostsScreen(controller) }
        composable("feed_hashtags")     { FeedHashtagsScreen(controller) }
        composable("feed_moderation")   { FeedModerationScreen(controller) }
    }
}
