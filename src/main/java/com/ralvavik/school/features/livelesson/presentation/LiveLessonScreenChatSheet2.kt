/*
 * Hosts many small composable bodies behind one Function3 object, and the integer classId fixed at
 * construction picks which body runs. Each body casts the two captured objects, capturedValue and
 * capturedState, to the types its screen needs. The constructor's caller must therefore pair each
 * classId with matching objects, or a ClassCastException is thrown during composition. invoke
 * wraps the chosen body in one composable lambda and calls it with the scope, composer and change
 * mask it receives, so the scope doubles as the receiver that branches 1 and 21 cast. Most bodies
 * read Compose State values during composition, so they redraw when those states change. They pass
 * taps straight to view model methods.
 */
package com.ralvavik.school.features.livelesson.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.rounded.getKeyboardArrowRight
import androidx.compose.material.icons.rounded.overallOf
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.getApartment
import androidx.core.os.UserManagerCompat
import androidx.media3.datasource.BitmapUtil

import com.ralvavik.school.core.update.getVisibility
import com.ralvavik.school.features.auth.presentation.`LoginScreenKt$LoginScreen$3$1$3`
import com.ralvavik.school.features.headfiles.presentation.HeadFilesViewModel
import com.ralvavik.school.features.meal.domain.model.MealSchedule
import com.ralvavik.school.features.mentorreports.data.MrStudentDto
import com.ralvavik.school.features.mentorreports.presentation.Group
import com.ralvavik.school.features.mentorreports.presentation.MentorReportsViewModel
import com.ralvavik.school.features.mentorreports.presentation.StudentSummary
import com.ralvavik.school.features.mentorstudents.presentation.ErrorCard
import com.ralvavik.school.features.mentorstudents.presentation.MentorStudentsUiState
import com.ralvavik.school.features.mentorstudents.presentation.MentorStudentsViewModel
import com.ralvavik.school.features.missingsessions.data.MsTeacher
import com.ralvavik.school.features.missingsessions.presentation.MissingSessionsViewModel
import com.ralvavik.school.features.missingsessions.presentation.Note
import com.ralvavik.school.features.mybus.data.MyBusList
import com.ralvavik.school.features.mybus.presentation.MyBusUiState
import com.ralvavik.school.features.mysalary.data.SalaryMonth
import com.ralvavik.school.features.notifications.presentation.NotifSettingsUiState
import com.ralvavik.school.features.notifications.presentation.NotificationSettingsViewModel
import com.ralvavik.school.features.receipts.domain.model.ReceiptSummary
import com.ralvavik.school.features.receipts.presentation.ErrorBlock
import com.ralvavik.school.features.receipts.presentation.ReceiptsUiState
import com.ralvavik.school.features.receipts.presentation.ReceiptsViewModel
import com.ralvavik.school.features.salaryadjustment.presentation.DetailsCard
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentFormState
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentFormViewModel
import com.ralvavik.school.features.semestermarks.domain.SmTable
import com.ralvavik.school.features.semestermarks.presentation.ClassList
import com.ralvavik.school.features.semestermarks.presentation.Muted
import com.ralvavik.school.features.semestermarks.presentation.RetryLine
import com.ralvavik.school.features.semestermarks.presentation.SemesterMarksUiState
import com.ralvavik.school.features.semestermarks.presentation.SemesterMarksViewModel
import com.ralvavik.school.features.semestermarks.presentation.Spinner
import com.ralvavik.school.features.semestermarks.presentation.TableHead
import com.ralvavik.school.features.sessionattendance.domain.model.ClassGroupSubject
import com.ralvavik.school.features.studentcontacts.presentation.ErrorBlock
import com.ralvavik.school.features.studentcontacts.presentation.StudentContactsUiState
import com.ralvavik.school.features.studentcontacts.presentation.StudentContactsViewModel
import com.ralvavik.school.features.studentexcuse.presentation.CaExport
import com.ralvavik.school.features.studentexcuse.presentation.ClassAbsencesUiState
import com.ralvavik.school.features.studentexcuse.presentation.ClassAbsencesViewModel
import com.ralvavik.school.features.studentmeal.presentation.CenterMessage
import com.ralvavik.school.features.studentmeal.presentation.MealContent
import com.ralvavik.school.features.studentmeal.presentation.StudentMealUiState
import com.ralvavik.school.features.studentmeal.presentation.StudentMealViewModel
import com.ralvavik.school.features.subjects.presentation.DownloadRound
import com.ralvavik.school.features.subjects.presentation.MyScheduleState
import com.ralvavik.school.features.subjects.presentation.MyScheduleViewModel
import com.ralvavik.school.features.subjects.presentation.PreviewPill
import com.ralvavik.school.features.subjects.presentation.SubjectsSearchField
import com.ralvavik.school.features.subjects.presentation.WeekSectionHeader
import com.ralvavik.school.features.teacherattendance.data.remote.dto.MyMonthDto
import com.ralvavik.school.features.teacherattendance.data.remote.dto.MyMonthRuleDto
import com.ralvavik.school.features.teacherattendance.data.remote.dto.MyMonthSummaryDto
import com.ralvavik.school.features.teacherattendance.presentation.AttendanceUiState
import com.ralvavik.school.features.teacherattendance.presentation.MonthCard
import com.ralvavik.school.features.teacherattendance.presentation.StatCards
import com.ralvavik.school.features.teacherattendance.presentation.TeacherAttendanceViewModel
import com.ralvavik.school.features.teacherclasssessions.presentation.SalaryMonthHeader
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.features.weeklyreport.presentation.levelColor
import com.ralvavik.school.localization.t
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.IosBlue
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.theme.ExtendedColors
import com.ralvavik.school.ui.theme.extended
import com.google.common.util.concurrent.Futures

import java.time.YearMonth

import kotlin.text.getCalendarToday

import kotlinx.serialization.getSchedule
import kotlinx.serialization.json.LiveStartChip

import okhttp3.Handshake
import okhttp3.MultipartBody
import okhttp3.Protocol

/**
 * The suppression covers the unchecked generic casts below, such as State<...>, List<Pair<Int,
 * String>> and (MrStudentDto) -> Unit. Their type arguments are not checked at runtime, so a wrong
 * element type only fails later, where an element is used.
 */
@Suppress("UNCHECKED_CAST")
class LiveLessonScreenChatSheet2(
    private val capturedValue: Any?,
    private val classId: Int,
    private val capturedState: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Matches the Function3 shape, taking a scope, a Composer and a change mask as Any?. The
     * composer must really be a Composer and changed must be a Number, or the casts at the end
     * throw.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        // classId picks which of the shared composable bodies runs with the caller's composer.
        val body: @Composable (Any?) -> Unit = { receiver ->
            when (classId) {
                0 -> chatSheetBox()
                // Only this branch and branch 21 use the receiver. Here the scope passed to invoke
                // must itself be a composable content lambda.
                1 -> storyReplyDecoration(receiver as @Composable () -> Unit)
                2 -> headFilesRetry()
                3 -> mealScheduleInfo()
                4 -> mealMenuTag()
                5 -> mentorReportsGroup()
                6 -> mentorStudentSummary()
                7 -> mentorSubjectChips()
                8 -> mentorStudentsError()
                9 -> missingSessionsNote()
                10 -> myBusSummary()
                11 -> notificationsMasterSwitch()
                12 -> receiptSummaryCard()
                13 -> receiptsHeader()
                14 -> receiptsError()
                15 -> salaryAdjustmentItem()
                16 -> semesterMarksItem()
                17 -> semesterMarksTotal()
                18 -> sessionStartChip()
                19 -> studentContactsError()
                20 -> classAbsencesItem()
                21 -> studentMealBody(receiver as PaddingValues)
                22 -> myScheduleHeader()
                23 -> mySubjectsSearchAnimated()
                24 -> mySubjectsWeekHeader()
                25 -> teacherStatCards()
                26 -> teacherMonthCard()
                // Branch 27 reads capturedValue as colors and capturedState as the month data, and
                // draws the bare row. Branch 28 reads capturedValue as a click callback instead.
                27 -> teacherFinesRow(capturedValue as ExtendedColors, capturedState as MyMonthDto?)
                28 -> teacherFinesHeader()
                else -> salaryMonthHeader()
            }
        }
        (body as Function3<Any?, Composer, Int, Any?>).invoke(scope, composer as Composer, (changed as Number).toInt())
        // Function3 requires a return value, so Unit is returned after the body has been composed.
        return Unit
    }

    @Composable
    private fun chatSheetBox() {
        // The fixed 420 dp height gives the chat a stable size. imePadding lifts its content above
        // the on-screen keyboard while it is open.
        Box(modifier = Modifier.fillMaxWidth().height(420.dp).imePadding()) {
            // Passes the live lesson state and view model through unchanged, with false as
            // ChatBox's third argument.
            ChatBox(capturedValue as LiveLessonUiState, capturedState as LiveLessonViewModel, false)
        }
    }

    @Composable
    private fun storyReplyDecoration(inner: @Composable () -> Unit) {
        // Placeholder text while the reply field is empty.
        if ((capturedValue as String).isEmpty()) {
            // The translated hint is formatted with capturedState as its argument, so
            // capturedState must be a String here.
            Text(
                text = t("social.story.reply.hint").format(capturedState as String),
                color = Color.White.copy(alpha = 0.65f),
                fontSize = 14.sp
            )
        }
        // The field content is drawn after the hint in every case, so typing starts as soon as the
        // first character makes the hint disappear.
        inner()
    }

    @Composable
    private fun headFilesRetry() {
        val model = capturedState as HeadFilesViewModel
        // Retrying calls the view model's load through a method reference, so each tap reloads the
        // head files.
        BitmapUtil.RetryCard(capturedValue as GlassColors, model::load)
    }

    @Composable
    private fun mealScheduleInfo() {
        val schedule = capturedValue as MealSchedule
        val colors = capturedState as ExtendedColors
        Spacer(modifier = Modifier.height(18.dp))
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            val timeLabel = tr("m2.346ff32e", "TIME")
            // The hour text is taken as stored, and only the parts split on ":" are used.
            val mealTimeHour = schedule.mealTimeHour
            // Keeps only hours and minutes of the meal time.
            val time = if (mealTimeHour.isBlank()) "--:--" else mealTimeHour.split(":").take(2).joinToString(":")
            // Both info cards get weight 1, so the time card and the day card split the row width
            // equally.
            Handshake.InfoCard(getSchedule(), timeLabel, time, Color(0xFF3B82F6), colors, Modifier.weight(1f))
            Handshake.InfoCard(
                getCalendarToday(), tr("m2.5b1d59b5", "DAY"), schedule.dayOfWeek, Color(0xFF8B5CF6), colors,
                Modifier.weight(1f)
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        val departmentName = schedule.departmentName
        // The department card appears only when the name is neither null nor blank. Otherwise only
        // the spacers surround the empty gap.
        if (departmentName != null && !departmentName.isBlank()) {
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp)) {
                // This is the only info card that receives the extra true argument. It fills the
                // whole row because it has no sibling.
                Handshake.InfoCard(
                    getApartment(), tr("m2.d65432dd", "DEPARTMENT"), departmentName, Color(0xFF059669), colors,
                    Modifier.weight(1f), true
                )
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
    }

    @Composable
    private fun mealMenuTag() {
        val colors = capturedValue as ExtendedColors
        Row(
            modifier = Modifier.padding(horizontal = 22.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A thin gold line, 14 dp wide and 1 dp high, leads into the MENU tag.
            Box(modifier = Modifier.width(14.dp).height(1.dp).background(colors.gold))
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = tr("meal_schedule.menu_tag", "MENU"),
                color = colors.gold,
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 2.5.sp
            )
            Spacer(modifier = Modifier.width(10.dp))
            // Counts the items of capturedState, which must be a List.
            val size = (capturedState as List<*>).size
            // The count is raised to at least 1, so an empty list shows 1 while a list of 5 shows
            // 5.
            Text(
                text = tr("meal_schedule.items_count", "%d items", size.coerceAtLeast(1)),
                color = colors.inkHint,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
    }

    @Composable
    private fun mentorReportsGroup() {
        val model = capturedState as MentorReportsViewModel
        val list = capturedValue as List<*>
        // The group's rows are drawn by the shared lambda holder of the login screen file.
        Group(
            rememberComposableLambda(741181587, true, `LoginScreenKt$LoginScreen$3$1$3`(list, 22, model))
                as @Composable () -> Unit
        )
    }

    @Composable
    private fun mentorStudentSummary() {
        val student = capturedValue as MrStudentDto
        val onOpen = capturedState as (MrStudentDto) -> Unit
        // The click handler captures this student, so opening always passes the row's own record
        // to the callback.
        StudentSummary(student) { onOpen(student) }
    }

    @Composable
    private fun mentorSubjectChips() {
        val student = capturedValue as MrStudentDto
        val colors = capturedState as ExtendedColors
        // One chip per subject; the first report of a subject wins.
        for (report in student.reports.distinctBy { it.subjectId }) {
            // Each chip's color comes from levelColor applied to overallOf of that report's marks.
            val levelColor = levelColor(overallOf(report.marks))
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(levelColor.copy(alpha = 0.13f))
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(modifier = Modifier.size(7.dp).clip(CircleShape).background(levelColor))
                Spacer(modifier = Modifier.width(5.dp))
                Text(
                    text = report.subjectName ?: "",
                    color = colors.inkStrong,
                    fontSize = 12.5.sp,
                    maxLines = 1
                )
            }
        }
    }

    @Composable
    private fun mentorStudentsError() {
        // The error is force-unwrapped, so this body may only be shown while the state holds an
        // error. A null error throws a NullPointerException.
        val error = (capturedState as State<MentorStudentsUiState>).value.error!!
        val model = capturedValue as MentorStudentsViewModel
        // Tapping the card calls load again on the same view model.
        ErrorCard(error) { model.load() }
    }

    @Composable
    private fun missingSessionsNote() {
        val message = tr("missing.load_failed", "Could not load the report.")
        val model = capturedValue as MissingSessionsViewModel
        val teacher = capturedState as MsTeacher
        // The retry reloads only the teacher captured with this body, not the whole list.
        Note(message) { model.loadTeacher(teacher) }
    }

    @Composable
    private fun myBusSummary() {
        val list = (capturedState as State<MyBusUiState>).value.list
        // Students are summed over the groups of the state's current list, and a null list counts
        // as 0. For example, groups with 3 and 4 students give 7.
        val studentCount = if (list != null) list.groups.sumOf { it.students.size } else 0
        // Drivers are counted from capturedValue's groups, not from the state list, so each group
        // with a non-null driverId adds one.
        val driverCount = (capturedValue as MyBusList).groups.count { it.driverId != null }
        MultipartBody.SummaryCard(studentCount, driverCount)
    }

    @Composable
    private fun notificationsMasterSwitch() {
        val state = capturedState as State<NotifSettingsUiState>
        val model = capturedValue as NotificationSettingsViewModel
        // The switch shows as on when muteAll is false. It shows as busy while the busy set
        // contains "all". Toggling passes the new value to setAllEnabled.
        Protocol.SettingRow(
            Futures.getNotificationsActive(),
            tr("notif.cat.all", "All notifications"),
            tr("notif.cat.all.desc", "Master switch for every notification"),
            !state.value.muteAll,
            state.value.busy.contains("all"),
        ) { enabled -> model.setAllEnabled(enabled) }
        Spacer(modifier = Modifier.size(6.dp))
    }

    @Composable
    private fun receiptSummaryCard() {
        val summary = capturedValue as ReceiptSummary
        val colors = capturedState as ExtendedColors
        val fullName = summary.fullName
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape)
                    .background(Brush.linearGradient(listOf(Color(0xFF1E40AF), Color(0xFF0EA5E9)))),
                contentAlignment = Alignment.Center
            ) {
                // The name is trimmed first, so leading spaces cannot produce an empty first word.
                val name = fullName?.trim() ?: ""
                // Initials of the first two words, "?" without a name.
                val initials = if (name.isEmpty()) {
                    "?"
                } else {
                    // Splits on runs of whitespace. "ana maria lopez" gives "AM", "ana" gives "A",
                    // and an empty name gave "?" above.
                    val parts = name.split(Regex("\\s+"))
                    if (parts.size >= 2) {
                        "${parts[0].first().uppercaseChar()}${parts[1].first().uppercaseChar()}"
                    } else {
                        parts[0].first().uppercaseChar().toString()
                    }
                }
                Text(text = initials, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(modifier = Modifier.width(14.dp))
            Column(modifier = Modifier.weight(1f)) {
                // A blank name is treated as missing, so "No name" is shown for both null and
                // blank values.
                val shownName = if (fullName == null || fullName.isBlank()) null else fullName
                Text(
                    text = shownName ?: tr("receipts.no_name", "No name"),
                    color = colors.inkStrong,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(2.dp))
                // Only non-blank fields are kept, in this order: external code with a leading #,
                // then class, then group.
                val details = buildList {
                    val externalCode = summary.externalCode
                    if (externalCode != null && !externalCode.isBlank()) {
                        add("#$externalCode")
                    }
                    val className = summary.className
                    if (className != null && !className.isBlank()) {
                        add(className)
                    }
                    val groupName = summary.groupName
                    if (groupName != null && !groupName.isBlank()) {
                        add(groupName)
                    }
                }.joinToString(" \u00b7 ")
                // When all three fields are missing, details is empty and a single dash is shown.
                Text(
                    text = if (details.isBlank()) "-" else details,
                    color = colors.inkSub,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }

    @Composable
    private fun receiptsHeader() {
        val title = tr("receipts.title", "Student installments")
        val subtitle = tr("receipts.subtitle", "Payment history")
        val model = capturedState as ReceiptsViewModel
        // capturedValue is passed as the header's first callback, and the view model's refresh as
        // the second.
        IosHeader(title, subtitle, capturedValue as () -> Unit, model::refresh)
    }

    @Composable
    private fun receiptsError() {
        // Like the other error bodies, this one needs a non-null errorCode. A null code throws,
        // and the retry calls refresh.
        val errorCode = (capturedState as State<ReceiptsUiState>).value.errorCode!!
        val model = capturedValue as ReceiptsViewModel
        ErrorBlock(errorCode, model::refresh)
    }

    @Composable
    private fun salaryAdjustmentItem() {
        val vm = capturedState as State<SalaryAdjustmentFormState>
        // Reading vm.value here subscribes this body to the form state, so the details card
        // redraws with each new form state.
        DetailsCard(vm.value, capturedValue as SalaryAdjustmentFormViewModel)
    }

    @Composable
    private fun semesterMarksItem() {
        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)) {
            val state = capturedState as State<SemesterMarksUiState>
            val model = capturedValue as SemesterMarksViewModel
            // The spinner and the retry line show only while no classes are held. Classes already
            // loaded stay visible during a reload or after a failed reload.
            if (state.value.classesLoading && state.value.classes.isEmpty()) {
                Spinner()
            } else if (state.value.classesFailed && state.value.classes.isEmpty()) {
                val message = tr("marks.load_failed", "Could not load. Tap to try again.")
                RetryLine(message, model::loadClasses)
            } else if (state.value.classes.isEmpty()) {
                // word("none") may return null, and then the built-in translation is used instead.
                val word = state.value.word("none")
                val emptyText = word ?: tr("marks.page.none", "None of your classes has semester marks")
                Muted(emptyText)
            } else {
                val classes = state.value.classes
                val counts = state.value.counts
                val term = state.value.term
                val value = state.value
                // Picking a class calls the view model's pick through a method reference.
                ClassList(classes, counts, term, value, model::pick)
            }
        }
    }

    @Composable
    private fun semesterMarksTotal() {
        // The table head's total label comes from the state's word lookup for "total".
        val totalLabel = (capturedState as State<SemesterMarksUiState>).value.word("total")
        TableHead(capturedValue as SmTable, totalLabel)
    }

    @Composable
    private fun sessionStartChip() {
        val subject = capturedValue as ClassGroupSubject
        // Starts a live session for the subject's class group and subject ids. capturedState is
        // the callback, and the two trailing arguments are null.
        LiveStartChip(subject.classGroupId, subject.subjectId, capturedState as () -> Unit, null, null)
    }

    @Composable
    private fun studentContactsError() {
        val errorCode = (capturedState as State<StudentContactsUiState>).value.errorCode!!
        val model = capturedValue as StudentContactsViewModel
        ErrorBlock(errorCode, model::refresh)
    }

    @Composable
    private fun classAbsencesItem() {
        val model = capturedValue as ClassAbsencesViewModel
        val state = capturedState as State<ClassAbsencesUiState>
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            val visibility = getVisibility()
            val previewLabel = tr("staffatt.preview", "Preview")
            // Both export buttons are disabled while an export is running, so a second request
            // cannot start during the first.
            val previewEnabled = !state.value.exporting
            CaExport(visibility, previewLabel, false, false, previewEnabled, Modifier.weight(1f)) {
                model.preview()
            }
            val pictureAsPdf = UserManagerCompat.getPictureAsPdf()
            val pdfLabel = tr("staffatt.pdf", "PDF")
            val exporting = state.value.exporting
            val pdfEnabled = !state.value.exporting
            // Only the PDF button receives true and the live exporting flag, where the preview
            // button gets false for both.
            CaExport(pictureAsPdf, pdfLabel, true, exporting, pdfEnabled, Modifier.weight(1f)) {
                model.exportPdf()
            }
        }
    }

    @Composable
    private fun studentMealBody(values: PaddingValues) {
        // The padding values come in as the receiver of branch 21, so the body keeps clear of the
        // surrounding bars.
        Box(modifier = Modifier.fillMaxSize().padding(values)) {
            val state = capturedState as State<StudentMealUiState>
            val model = capturedValue as StudentMealViewModel
            // The branch order sets priority: loading wins over an error, and an error wins over
            // an empty list.
            if (state.value.loading) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            } else if (state.value.error != null) {
                // The error was checked as non-null just above. The empty-string fallback only
                // satisfies the nullable type.
                val error = state.value.error ?: ""
                // Only the error message gets a retry action, which calls load. The empty message
                // passes null.
                CenterMessage("\u26a0\ufe0f", error, { model.load() })
            } else if (state.value.items.isEmpty()) {
                CenterMessage(
                    "\ud83c\udf7d\ufe0f",
                    tr("student_meals.empty", "No meals recorded yet."),
                    null
                )
            } else {
                MealContent(state.value)
            }
        }
    }

    @Composable
    private fun myScheduleHeader() {
        val state = capturedState as State<MyScheduleState>
        val model = capturedValue as MyScheduleViewModel
        // pdfBusy names the running job. "preview" spins only the preview pill, "pdf" spins only
        // the download button, and any other value leaves both idle.
        val previewBusy = state.value.pdfBusy == "preview"
        PreviewPill(previewBusy) { model.preview() }
        Spacer(modifier = Modifier.width(8.dp))
        val pdfBusy = state.value.pdfBusy == "pdf"
        DownloadRound(pdfBusy) { model.downloadPdf() }
    }

    @Composable
    private fun mySubjectsSearchAnimated() {
        val focusRequester = capturedValue as FocusRequester
        val state = capturedState as MutableState<String>
        val value = state.value
        val modifier = Modifier.padding(horizontal = 18.dp, vertical = 6.dp)
        // Each edit writes the new text into the shared MutableState, which recomposes the field
        // with that value.
        SubjectsSearchField(value, { text: String -> state.value = text }, focusRequester, modifier)
        // Keyed on Unit, the effect runs once when the field enters composition. Focus is
        // therefore requested when the search first appears, not on every keystroke.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }

    @Composable
    private fun mySubjectsWeekHeader() {
        val subjects = capturedValue as List<Pair<Int, String>>
        val selectedId = capturedState as Int?
        val match = subjects.firstOrNull { it.first == selectedId }?.second
        val title =
            if (match != null) {
                "$match \u00b7 " + tr("subjects.week", "Week")
            } else {
                // A null selection, or an id missing from the list, shows the all-subjects title.
                tr("subjects.all_subjects_week", "All subjects \u00b7 Week")
            }
        WeekSectionHeader(title, tr("subjects.tap_block", "Tap a block"))
    }

    @Composable
    private fun teacherStatCards() {
        val triple = capturedValue as Triple<Int, Int, Int>
        val loading = (capturedState as State<AttendanceUiState>).value.loading
        // The triple's three numbers go to StatCards in order, together with the loading flag.
        StatCards(triple.first, triple.second, triple.third, loading)
    }

    @Composable
    private fun teacherMonthCard() {
        val state = capturedState as State<AttendanceUiState>
        val model = capturedValue as TeacherAttendanceViewModel
        val viewMonth: YearMonth = state.value.viewMonth
        val academicDays = state.value.academicDays
        val history = state.value.history
        val onPrev = { model.prevMonth() }
        val onNext = { model.nextMonth() }
        // The summary only counts when it belongs to the month on screen.
        var monthData: MyMonthDto? = state.value.monthData
        var dto: MyMonthSummaryDto? = null
        if (monthData != null) {
            // YearMonth.toString yields the ISO year-month form, so monthData.month must match
            // that exact text to count as the shown month.
            val viewMonthKey = state.value.viewMonth.toString()
            if (monthData.month != viewMonthKey) {
                monthData = null
            }
            if (monthData != null) {
                dto = monthData.summary
            }
        }
        // When the month does not match, or no data exists, MonthCard receives a null summary
        // while navigation still works.
        MonthCard(viewMonth, academicDays, history, onPrev, onNext, dto)
    }

    @Composable
    private fun teacherFinesHeader() {
        val colors = extended
        val onClick = capturedValue as () -> Unit
        val monthDto = capturedState as MyMonthDto?
        val modifier = Modifier.padding(horizontal = 18.dp).clickable(onClick = onClick)
        IosCard(modifier, 22.dp, 16.dp) {
            // Reuses the same row that branch 27 draws bare, here with the theme's extended
            // colors.
            teacherFinesRow(colors, monthDto)
        }
    }

    @Composable
    private fun teacherFinesRow(colors: ExtendedColors, dto: MyMonthDto?) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(getSchedule(), null, Modifier.size(22.dp), tint = IosBlue)
            Spacer(modifier = Modifier.width(10.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = tr("teacher_attendance.rule_row2", "Your department's fine rules"),
                    color = IosBlue,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
                val rule: MyMonthRuleDto? = dto?.rule
                val departmentName = rule?.departmentName
                // The department line appears only when the month data, its rule and the rule's
                // department name are all present.
                if (departmentName != null) {
                    Text(text = departmentName, color = colors.inkSub, fontSize = 13.sp)
                }
            }
            Icon(getKeyboardArrowRight(), null, Modifier.size(22.dp), tint = colors.inkHint)
        }
    }

    @Composable
    private fun salaryMonthHeader() {
        // capturedValue must be a SalaryMonth, and capturedState is passed on as a list.
        SalaryMonthHeader(capturedValue as SalaryMonth, capturedState as List<Nothing>)
    }
}
