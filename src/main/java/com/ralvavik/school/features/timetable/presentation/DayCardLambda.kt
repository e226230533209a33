/*
 * Draws fifteen unrelated pieces of Compose UI from one three-argument function object, and
 * classId picks which block runs. The timetable's bell slots, support and attendance pickers,
 * teacher summary headers, plan details, subject dropdowns and weekly report cards are all drawn
 * here. invoke gets a receiver scope, the composer and an Int of change flags. Branches 9, 12, 13
 * and 14 pass these to private helpers, and every other branch builds its UI inline. The untyped
 * fields lessons, bells and nowMin mean different things in each branch, so the caller must pair
 * classId with matching arguments or a cast fails. A separate top-level DayCardLambda composable
 * draws a collapsible day header and shows DayCardDetails when it is expanded.
 */
package com.ralvavik.school.features.timetable.presentation

import androidx.collection.`IntListKt$$ExternalSyntheticOutline0`
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.icons.rounded.PieChartKt
import androidx.compose.material.icons.rounded.WorkKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.IconKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.draw.BlurKt
import androidx.compose.ui.geometry.RectKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnitKt
import androidx.compose.ui.util.MathHelpersKt
import androidx.emoji2.text.MetadataListReader
import coil.decode.`ImageSource$Metadata`
import coil.util._Lifecycles
import com.ralvavik.school.MainActivityKt
import com.ralvavik.school.core.poll.SharedCall
import com.ralvavik.school.features.calls.call.`CallActivity$onCreate$1`
import com.ralvavik.school.features.home.presentation.`HomeScreenKt$$ExternalSyntheticLambda22`
import com.ralvavik.school.features.livelesson.media.`LessonVideoKt$$ExternalSyntheticLambda0`
import com.ralvavik.school.features.profile.presentation.`ProfileScreenKt$$ExternalSyntheticLambda72`
import com.ralvavik.school.features.support.presentation.SupportSendersUiState
import com.ralvavik.school.features.support.presentation.SupportSendersViewModel
import com.ralvavik.school.features.switchuser.presentation.`SwitchUserScreenKt$$ExternalSyntheticLambda0`
import com.ralvavik.school.features.teacherattendance.presentation.TeacherAttendanceScreenKt
import com.ralvavik.school.features.teacherattendance.presentation.`TeacherAttendanceScreenKt$TeacherAttendanceScreen$6$4$$ExternalSyntheticLambda0`
import com.ralvavik.school.features.teacherattendance.presentation.TeacherAttendanceViewModel
import com.ralvavik.school.features.teacherattendancemap.presentation.MapLabels
import com.ralvavik.school.features.teacherattendancemap.presentation.TeacherAttendanceMapScreenKt
import com.ralvavik.school.features.teacherattendancemap.presentation.`TeacherAttendanceMapScreenKt$$ExternalSyntheticLambda2`
import com.ralvavik.school.features.teacherattendancemap.presentation.TeacherAttendanceMapViewModel
import com.ralvavik.school.features.teacherattendancemap.presentation.TeacherMapState
import com.ralvavik.school.features.teacherclasssessions.presentation.`ComposableSingletons$TeacherClassSessionsScreenKt`
import com.ralvavik.school.features.teacherclasssummary.data.remote.dto.TeacherDayDetailDto
import com.ralvavik.school.features.teacherclasssummary.domain.model.TeacherSummary
import com.ralvavik.school.features.teacherclasssummary.presentation.TeacherClassSummaryScreenKt
import com.ralvavik.school.features.teacherclasssummary.presentation.TeacherDaySheetKt
import com.ralvavik.school.features.teacherclasssummary.presentation.TeacherSummaryUiState
import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanDto
import com.ralvavik.school.features.teacherplan.presentation.AddSource
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.features.teacherplan.presentation.`PlanFileViewsKt$$ExternalSyntheticLambda0`
import com.ralvavik.school.features.teacherplan.presentation.TeacherPlanUiState
import com.ralvavik.school.features.teacherplan.presentation.WeekCardState
import com.ralvavik.school.features.timetable.data.TimetableDepartmentDto
import com.ralvavik.school.features.timetable.data.TimetableLessonDto
import com.ralvavik.school.features.transportcommon.presentation.TransportUiKt
import com.ralvavik.school.features.weeklyreport.data.remote.MarksTableDto
import com.ralvavik.school.features.weeklyreport.domain.model.StudentReportDetailRow
import com.ralvavik.school.features.weeklyreport.domain.model.StudentWeeklyReportRow
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherClassSubject
import com.ralvavik.school.features.weeklyreport.presentation.`ComposableSingletons$CreateWeeklyReportScreenKt`
import com.ralvavik.school.features.weeklyreport.presentation.`CreateWeeklyReportScreenKt$$ExternalSyntheticLambda6`
import com.ralvavik.school.features.weeklyreport.presentation.HeldSemester
import com.ralvavik.school.features.weeklyreport.presentation.MarksGridKt
import com.ralvavik.school.features.weeklyreport.presentation.ReportCardSkillsKt
import com.ralvavik.school.features.weeklyreport.presentation.SemBox
import com.ralvavik.school.features.weeklyreport.presentation.StudentReportsRulesKt
import com.ralvavik.school.features.weeklyreport.presentation.StudentWeeklyReportScreenKt
import com.ralvavik.school.features.weeklyreport.presentation.WeeklyReportDetailScreenKt
import com.ralvavik.school.localization.TrKt
import com.ralvavik.school.ui.BidiKt
import com.ralvavik.school.ui.academiccalendar.`AcademicCalendarScreenKt$MonthGridCard$1$$ExternalSyntheticLambda0`
import com.ralvavik.school.ui.theme.`AppThemeKt$RalvavikTheme$1$1`
import com.ralvavik.school.ui.theme.ExtendedColors
import com.google.android.gms.dynamite.zzb
import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import kotlin.Pair
import kotlin.collections.ArraysKt
import kotlin.collections.CollectionsKt
import kotlin.jdk7.AutoCloseableKt
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import kotlin.ranges.RangesKt
import kotlin.text.StringsKt
import org.osmdroid.util.GeoPoint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.util._FileSystems
import com.ralvavik.school.localization.tr

// Composable content lambdas of several screens; classId selects which one runs.
class DayCardLambda(
    val classId: Int,
    val lessons: Any?,
    val bells: Any?,
    val nowMin: Any?,
    flag: Boolean,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Takes its arguments in the order bells, lessons, nowMin, classId and maps them onto the
     * primary constructor, which expects classId first and lessons before bells. flag is always
     * false on this path. For example, DayCardLambda(x, y, z, 0) stores x in bells, y in lessons
     * and z in nowMin, and runs branch 0.
     */
    constructor(bells: Any?, lessons: Any?, nowMin: Any?, classId: Int) : this(classId, lessons, bells, nowMin, false)

    /**
     * o is the receiver of the content block: an AnimatedVisibilityScope, ColumnScopeInstance,
     * LazyItemScopeImpl or Modifier, depending on the branch. o1 is the ComposerImpl and o2 is a
     * Number carrying change flags. Nothing is returned; all output is emitted into the composer,
     * and a classId that does not match the argument types fails with ClassCastException at the
     * first cast.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?) {
        val companion = Modifier.Companion
        // Composer.Empty is the value rememberedValue returns for a slot that was never filled.
        // Each remember block below compares against it to decide whether to build and store a
        // fresh callback.
        val policy = Composer.Empty
        // Copies the three untyped fields into locals. Each branch casts them to the type its
        // block needs, so outside branch 0 the names nowMin, lessons and bells say nothing about
        // what they hold.
        val o3 = nowMin
        val o4 = lessons
        val o5 = bells
        // Values 0 to 14 each select one block. Any other value, including negatives, falls
        // through to the final weekly-report detail block.
        when (classId) {
            0 -> {
                // Branch 0 draws one day's bell slots. The flags in o2 are converted but never
                // tested, so this block has no skip path and re-emits its whole column each time
                // it runs.
                val scope = o as AnimatedVisibilityScope
                val impl = o1 as ComposerImpl
                (o2 as Number).toInt()
                val companion1 = Modifier.Companion
                val f = 10f
                // Four-value padding is applied in the order start, top, end, bottom: 10, 0, 10,
                // 10. The first row therefore sits directly under the divider and the list ends 10
                // above the card edge.
                val modifier = OffsetKt.padding_qDBjuR0(
                    companion1,
                    f,
                    0f,
                    f,
                    f,
                )
                // Children stack from the top and align to the start edge. The trailing 0 is
                // passed through to columnMeasurePolicy unchanged.
                val policy1 = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, impl, 0)
                val compoundKeyHash = impl.compoundKeyHash
                val map = impl.currentCompositionLocalScope()
                val modifier1 = Modifier_jvmKt.materializeModifier(impl, modifier)
                // Opens a reusable layout node. While the composer is inserting, a new node is
                // created from ComposeUiNode.Constructor; otherwise the existing node is reused.
                // The following setters then attach the measure policy, resolved composition
                // locals, key hash and modifier. The node stays open until the end(true) that
                // finishes the branch.
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(ComposeUiNode.Constructor)
                } else {
                    impl.useNode()
                }
                AnchoredGroupPath.set_impl(impl, policy1, ComposeUiNode.SetMeasurePolicy)
                AnchoredGroupPath.set_impl(impl, map, ComposeUiNode.SetResolvedCompositionLocals)
                // The key-hash step runs only while inserting or when the remembered value no
                // longer equals compoundKeyHash, so an unchanged node skips it.
                if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                    `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl, compoundKeyHash, ComposeUiNode.SetCompositeKeyHash)
                }
                AnchoredGroupPath.set_impl(impl, modifier1, ComposeUiNode.SetModifier)
                val l = TimetableScreenKt.Hairline
                // A hairline divider with 6 below it separates the card header from the slot rows.
                // It is emitted once, before the loop.
                CardKt.HorizontalDivider_9IZ8Weo(
                    OffsetKt.padding_qDBjuR0(companion1, 0f, 0f, 0f, 6f),
                    0f,
                    l,
                    impl,
                    390,
                    2,
                )
                // The loop emits a varying number of LessonRow calls, so it is wrapped in a
                // replace group with a fixed key. The end(false) after the loop closes it.
                impl.startReplaceGroup(482766384)
                // Each slot scans the whole lesson list, so the work grows as slots times lessons.
                // A slot with no matching lesson still gets a row with an empty list. A slot
                // matched by several lessons receives all of them, in list order.
                for (slot in o5 as ArrayList<BellSlot>) {
                    val list = ArrayList<Any?>()
                    val iterator = (o4 as List<*>).iterator()
                    while (iterator.hasNext()) {
                        val o8 = iterator.next()
                        // Lessons are compared to the slot with ==, so a lesson whose lesson value
                        // is null matches only a slot whose lesson is also null.
                        if ((o8 as TimetableLessonDto).lesson == slot.lesson) {
                            list.add(o8)
                        }
                    }
                    // Missing slot times fall back to the first lesson in that slot.
                    var start: String? = slot.start
                    // s will hold the effective end time. It stays null when both the slot and its
                    // first lesson lack one.
                    var s: String? = null
                    if (start == null) {
                        val dto = CollectionsKt.firstOrNull(list) as TimetableLessonDto?
                        start = dto?.start
                    }
                    // The end time follows the same rule as the start: slot value first, then the
                    // first matched lesson's end, otherwise null.
                    val end = slot.end
                    if (end == null) {
                        val dto = CollectionsKt.firstOrNull(list) as TimetableLessonDto?
                        if (dto != null) {
                            s = dto.end
                        }
                    } else {
                        s = end
                    }
                    // Both times go through toMinutes. A null result for either, or a null nowMin,
                    // makes the current-slot flag false.
                    val integer = TimetableScreenKt.`_access$toMinutes`(start)
                    val integer1 = TimetableScreenKt.`_access$toMinutes`(s)
                    val integer2 = o3 as Int?
                    val z = integer2 != null && integer != null && integer1 != null && RangesKt.until(integer, integer1).contains(integer2)
                    // LessonRow receives the slot's lesson key, the effective start, the matched
                    // lessons and the current flag. The effective end is used only for the
                    // highlight test.
                    TimetableScreenKt.LessonRow(slot.lesson, start, list, z, impl, 0)
                }
                // Closes the slot replace group with end(false) and then the column node with
                // end(true). This reverses the order in which they were opened.
                impl.end(false)
                impl.end(true)
            }
            1 -> {
                // Branch 1 fills the admin picker sheet. Here nowMin holds the UI state, bells the
                // view model and lessons a selection callback.
                val instance = o as ColumnScopeInstance
                val impl = o1 as ComposerImpl
                val intValue = (o2 as Number).toInt()
                // When the masked flags equal 16 and the composer reports it may skip, the whole
                // block is skipped and the previous output stays. Otherwise the block recomposes.
                if ((intValue and 0x11) == 16 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // Reading state.value during composition ties this block to the state, so a
                    // new SupportSendersUiState makes the block recompose.
                    val state = o3 as State<SupportSendersUiState>
                    val pickerLoading = state.value.pickerLoading
                    val pickerError = state.value.pickerError
                    val admins = state.value.admins
                    val pickerQuery = state.value.pickerQuery
                    impl.startReplaceGroup(-147040982)
                    val model = o5 as SupportSendersViewModel
                    val changedInstance = impl.changedInstance(model)
                    var o6 = impl.rememberedValue()
                    // The bound reference to updatePickerQuery is rebuilt only when the view model
                    // instance changes or the slot is empty. Otherwise the stored function object
                    // is reused, which keeps the argument stable for AdminPickerSheet.
                    if (changedInstance || o6 == policy) {
                        o6 = model::updatePickerQuery as Function1<String, Unit>
                        impl.updateRememberedValue(o6)
                    }
                    val function = o6 as Function1<String, Unit>
                    impl.end(false)
                    impl.startReplaceGroup(-147039356)
                    val changedInstance1 = impl.changedInstance(model)
                    val function1 = o4 as Function1<*, *>
                    // The second callback captures both the view model and the caller's function,
                    // so it is rebuilt if either changes. The constant 27 is passed through as
                    // given.
                    val z = changedInstance1 or impl.changed(function1)
                    var o7 = impl.rememberedValue()
                    if (z || o7 == policy) {
                        o7 = `LessonVideoKt$$ExternalSyntheticLambda0`(model, 27, function1)
                        impl.updateRememberedValue(o7)
                    }
                    val function2 = o7 as Function1<Int, Unit>
                    impl.end(false)
                    // Both remembered callbacks and the four picker fields read from one state
                    // snapshot go to AdminPickerSheet.
                    MainActivityKt.AdminPickerSheet(pickerLoading, pickerError, admins, pickerQuery, function, function2, impl, 0)
                }
            }
            2 -> {
                // Branch 2 draws the large title header of a lazy list item. bells holds a
                // MutableState, lessons a callback and nowMin the attendance view model.
                val impl = o as LazyItemScopeImpl
                val impl1 = o1 as ComposerImpl
                val intValue = (o2 as Number).toInt()
                if ((intValue and 0x11) == 16 && impl1.skipping) {
                    impl1.skipToGroupEnd()
                } else {
                    impl1.startReplaceGroup(-1380461477)
                    val state = o5 as MutableState<*>
                    val changed = impl1.changed(state)
                    val function = o4 as Function0<Unit>
                    val z = impl1.changed(function) or changed
                    var o6 = impl1.rememberedValue()
                    // The first header callback wraps the caller's function together with the
                    // state. It is rebuilt when either changes.
                    if (z || o6 == policy) {
                        o6 = `HomeScreenKt$$ExternalSyntheticLambda22`(function, state, 19)
                        impl1.updateRememberedValue(o6)
                    }
                    val function1 = o6 as Function0<Unit>
                    impl1.end(false)
                    impl1.startReplaceGroup(-1380458834)
                    val model = o3 as TeacherAttendanceViewModel
                    val z1 = impl1.changedInstance(model) or impl1.changed(state)
                    var o7 = impl1.rememberedValue()
                    // The second callback pairs the view model with the same state. Its keys are
                    // the model instance and the state, so it is rebuilt when either is replaced.
                    if (z1 || o7 == policy) {
                        o7 = `TeacherAttendanceScreenKt$TeacherAttendanceScreen$6$4$$ExternalSyntheticLambda0`(model, state, 1)
                        impl1.updateRememberedValue(o7)
                    }
                    val function2 = o7 as Function0<Unit>
                    impl1.end(false)
                    TeacherAttendanceScreenKt.LargeTitleHeader(function1, function2, impl1, 0)
                }
            }
            3 -> {
                val impl = o as LazyItemScopeImpl
                val impl1 = o1 as ComposerImpl
                val intValue = (o2 as Number).toInt()
                if ((intValue and 0x11) == 16 && impl1.skipping) {
                    impl1.skipToGroupEnd()
                } else {
                    // z is true only while the map state has no department id. It goes to BaChip
                    // with the label in bells, the remembered callback and the apartment icon.
                    val z = (o4 as TeacherMapState).departmentId == null
                    impl1.startReplaceGroup(-389430706)
                    val model = o3 as TeacherAttendanceMapViewModel
                    val changedInstance = impl1.changedInstance(model)
                    var o6 = impl1.rememberedValue()
                    // The chip's callback depends only on the view model instance, so it survives
                    // recompositions that change just the label or the department.
                    if (changedInstance || o6 == policy) {
                        o6 = `TeacherAttendanceMapScreenKt$$ExternalSyntheticLambda2`(model, 1)
                        impl1.updateRememberedValue(o6)
                    }
                    val function = o6 as Function0<Unit>
                    impl1.end(false)
                    val apartment: ImageVector = MathHelpersKt.getApartment()
                    TransportUiKt.BaChip_FV1VA1c(o5 as String, z, function, apartment, null, null, impl1, 0, 48)
                }
            }
            4 -> {
                // Branch 4's receiver is a Modifier rather than a scope, so its change bit is
                // worked out here. If the caller left the bits under mask 6 empty,
                // changed(modifier) adds 4 when the modifier changed or 2 when it did not.
                val modifier = o as Modifier
                val impl = o1 as ComposerImpl
                var intValue = (o2 as Number).toInt()
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (impl.changed(modifier)) 4 else 2)
                }
                // Worked example: an incoming 16 with an unchanged modifier becomes 18. 18 and
                // 0x13 equals 18, so the block skips while the composer is skipping. A changed
                // modifier gives 20, masked to 16, and the list recomposes.
                if ((intValue and 0x13) == 18 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    val point: GeoPoint = TeacherAttendanceMapScreenKt.DefaultPos
                    // AttendanceList is drawn from the current map state, labels, view model and
                    // the receiver modifier. The flags are shifted left 9 and masked with 0x1c00,
                    // which moves the modifier's bits into that slot. For example, 20 becomes
                    // 2048.
                    TeacherAttendanceMapScreenKt.AttendanceList(
                        (o3 as MutableState<TeacherMapState>).value,
                        o5 as MapLabels,
                        o4 as TeacherAttendanceMapViewModel,
                        modifier,
                        impl,
                        intValue shl 9 and 0x1c00,
                    )
                }
            }
            5 -> {
                // Branch 5 draws a centered error panel. nowMin is the retry callback, lessons the
                // message text and bells the extended colors.
                val instance = o as ColumnScopeInstance
                val impl = o1 as ComposerImpl
                val intValue = (o2 as Number).toInt()
                if ((intValue and 0x11) == 16 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // The column fills the width and centers each child horizontally, so short and
                    // long messages both center.
                    val modifier = SizeKt.fillMaxWidth(companion, 1f)
                    val policy1 = ColumnKt.columnMeasurePolicy(
                        Arrangement.Top,
                        Alignment.CenterHorizontally,
                        impl,
                        48,
                    )
                    val compoundKeyHash = impl.compoundKeyHash
                    val map = impl.currentCompositionLocalScope()
                    val modifier1 = Modifier_jvmKt.materializeModifier(impl, modifier)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(ComposeUiNode.Constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl, policy1, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl, map, ComposeUiNode.SetResolvedCompositionLocals)
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl, compoundKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl, modifier1, ComposeUiNode.SetModifier)
                    val sp = TextUnitKt.getSp(36)
                    val weight = FontWeight.Black
                    // A large "!" in a fixed color, size 36sp with Black weight, heads the panel.
                    TextKt.Text__4IGK_g(
                        "!",
                        null,
                        ColorKt.Color(4292943176L),
                        sp,
                        null,
                        weight,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        impl,
                        200070,
                        0,
                        131026,
                    )
                    OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 10f))
                    // The heading comes from tr with an English fallback and uses the strong ink
                    // color at 19sp bold.
                    val s = TrKt.tr(54, impl, "m2.dd98453f", "Couldn't load sessions")
                    val sp1 = TextUnitKt.getSp(19)
                    val weight1 = FontWeight.Bold
                    val colors = o5 as ExtendedColors
                    TextKt.Text__4IGK_g(
                        s,
                        null,
                        colors.inkStrong,
                        sp1,
                        null,
                        weight1,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        impl,
                        199680,
                        0,
                        131026,
                    )
                    OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 6f))
                    val sp2 = TextUnitKt.getSp(15)
                    // The caller's message is shown as given, in the secondary ink color at 15sp,
                    // with no localization.
                    TextKt.Text__4IGK_g(
                        o4 as String,
                        null,
                        colors.inkSub,
                        sp2,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        impl,
                        3072,
                        0,
                        131058,
                    )
                    OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 12f))
                    val lambda3 = `ComposableSingletons$TeacherClassSessionsScreenKt`.lambda_3
                    // The TextButton calls the retry callback from nowMin. Its label is the shared
                    // lambda_3 content, so the text is not built in this block.
                    CardKt.TextButton(
                        o3 as Function0<Unit>,
                        null,
                        false,
                        null,
                        null,
                        null,
                        lambda3,
                        impl,
                        805306368,
                        510,
                    )
                    // Closes the centered column node opened at the start of the branch.
                    impl.end(true)
                }
            }
            6 -> {
                // Branch 6 draws the summary screen's top bar. It has a back button on the left
                // and, on the right, a loading spinner and a circular calendar button.
                val impl = o as LazyItemScopeImpl
                val impl1 = o1 as ComposerImpl
                val intValue = (o2 as Number).toInt()
                if ((intValue and 0x11) == 16 && impl1.skipping) {
                    impl1.skipToGroupEnd()
                } else {
                    val modifier = SizeKt.fillMaxWidth(companion, 1f)
                    val f = 8f
                    // The outer row fills the width, with padding 4 start, 6 top, 8 end and 0
                    // bottom, and centers its children vertically.
                    val modifier1 = OffsetKt.padding_qDBjuR0(modifier, 4f, 6f, f, 0f)
                    val vertical = Alignment.CenterVertically
                    val overflow = Arrangement.Start
                    val policy1 = RowKt.rowMeasurePolicy(overflow, vertical, impl1, 48)
                    val compoundKeyHash = impl1.compoundKeyHash
                    val map = impl1.currentCompositionLocalScope()
                    val modifier2 = Modifier_jvmKt.materializeModifier(impl1, modifier1)
                    impl1.startReusableNode()
                    if (impl1.inserting) {
                        impl1.createNode(ComposeUiNode.Constructor)
                    } else {
                        impl1.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl1, policy1, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl1, map, ComposeUiNode.SetResolvedCompositionLocals)
                    if (impl1.inserting || impl1.rememberedValue() != compoundKeyHash) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl1, compoundKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl1, modifier2, ComposeUiNode.SetModifier)
                    val f1 = 10f
                    // clip comes before clickable, so press feedback stays inside the 10-radius
                    // rounded shape. The 8 padding added after clickable lies inside the clickable
                    // area, which enlarges the touch target around the icon and label.
                    val modifier3 = OffsetKt.padding_VpY3zN4(
                        ImageKt.`clickable_XHw0xAI$default`(
                            BlurKt.clip(companion, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(f1)),
                            false,
                            null,
                            null,
                            o5 as Function0<Unit>,
                            7,
                        ),
                        f,
                        f,
                    )
                    val policy2 = RowKt.rowMeasurePolicy(overflow, vertical, impl1, 48)
                    val compoundKeyHash1 = impl1.compoundKeyHash
                    val map1 = impl1.currentCompositionLocalScope()
                    val modifier4 = Modifier_jvmKt.materializeModifier(impl1, modifier3)
                    impl1.startReusableNode()
                    if (impl1.inserting) {
                        impl1.createNode(ComposeUiNode.Constructor)
                    } else {
                        impl1.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl1, policy2, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl1, map1, ComposeUiNode.SetResolvedCompositionLocals)
                    if (impl1.inserting || impl1.rememberedValue() != compoundKeyHash1) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash1, impl1, compoundKeyHash1, ComposeUiNode.SetCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl1, modifier4, ComposeUiNode.SetModifier)
                    val arrowBackIos: ImageVector = RectKt.getArrowBackIos()
                    val l = TeacherClassSummaryScreenKt.TsBlue
                    // The 18-size back arrow and the "Back" label share TsBlue, so the icon and
                    // text read as one control.
                    IconKt.Icon_ww6aTOc(3504, 0, l, impl1, SizeKt.size_3ABfNKs(companion, 18f), arrowBackIos, null)
                    TextKt.Text__4IGK_g(
                        TrKt.tr(54, impl1, "common.back", "Back"),
                        null,
                        l,
                        TextUnitKt.getSp(16),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        impl1,
                        3456,
                        0,
                        131058,
                    )
                    // Closes only the inner back-button row; the outer bar row is still open.
                    impl1.end(true)
                    // The weighted spacer takes all remaining width. This pushes the spinner and
                    // calendar button to the far edge whatever the label width.
                    OffsetKt.Spacer(impl1, LayoutWeightElement(1f, true))
                    impl1.startReplaceGroup(-621980233)
                    val state = o4 as State<TeacherSummaryUiState>
                    // The small spinner shows only when a load is running and items already exist.
                    // During a first load with an empty list, this bar shows no spinner.
                    if (state.value.loading && state.value.items.isNotEmpty()) {
                        ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(
                            SizeKt.size_3ABfNKs(companion, 16f),
                            l,
                            2f,
                            0L,
                            0,
                            impl1,
                            438,
                            24,
                        )
                        // A 10-wide gap keeps the spinner off the calendar button. It is emitted
                        // only together with the spinner.
                        OffsetKt.Spacer(impl1, SizeKt.width_3ABfNKs(companion, f1))
                    }
                    impl1.end(false)
                    // The calendar button is a 38-size circle. Clipping before clickable keeps the
                    // touch ripple round.
                    val modifier5 = BlurKt.clip(
                        SizeKt.size_3ABfNKs(companion, 38f),
                        RoundedCornerShapeKt.CircleShape,
                    )
                    impl1.startReplaceGroup(-621971026)
                    var o11 = impl1.rememberedValue()
                    // This callback is built only when the slot is empty. It is not keyed on the
                    // MutableState in nowMin, so the state captured on first composition stays in
                    // use for this slot.
                    if (o11 == policy) {
                        o11 = `PlanFileViewsKt$$ExternalSyntheticLambda0`(o3 as MutableState<*>, 18)
                        impl1.updateRememberedValue(o11)
                    }
                    val function = o11 as Function0<Unit>
                    impl1.end(false)
                    val modifier6 = ImageKt.`clickable_XHw0xAI$default`(modifier5, false, null, null, function, 7)
                    // Centers the 22-size calendar icon inside the 38 circle.
                    val policy3 = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val compoundKeyHash2 = impl1.compoundKeyHash
                    val map2 = impl1.currentCompositionLocalScope()
                    val modifier7 = Modifier_jvmKt.materializeModifier(impl1, modifier6)
                    impl1.startReusableNode()
                    if (impl1.inserting) {
                        impl1.createNode(ComposeUiNode.Constructor)
                    } else {
                        impl1.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl1, policy3, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl1, map2, ComposeUiNode.SetResolvedCompositionLocals)
                    if (impl1.inserting || impl1.rememberedValue() != compoundKeyHash2) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash2, impl1, compoundKeyHash2, ComposeUiNode.SetCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl1, modifier7, ComposeUiNode.SetModifier)
                    val calendarMonth: ImageVector = MetadataListReader.getCalendarMonth()
                    IconKt.Icon_ww6aTOc(
                        3504,
                        0,
                        l,
                        impl1,
                        SizeKt.size_3ABfNKs(companion, 22f),
                        calendarMonth,
                        null,
                    )
                    // Closes the circle box and then the outer bar row, matching the two nodes
                    // still open.
                    impl1.end(true)
                    impl1.end(true)
                }
            }
            7 -> {
                // Branch 7 forwards the summary in bells, the string in lessons and the day detail
                // in nowMin to TeacherDaySheet's Header, in that order.
                val impl = o as LazyItemScopeImpl
                val impl1 = o1 as ComposerImpl
                val intValue = (o2 as Number).toInt()
                if ((intValue and 0x11) == 16 && impl1.skipping) {
                    impl1.skipToGroupEnd()
                } else {
                    val dto = o3 as TeacherDayDetailDto
                    TeacherDaySheetKt.Header(o5 as TeacherSummary, o4 as String, dto, impl1, 0)
                }
            }
            8 -> {
                // Branch 8 draws the empty state for a day with no check-ins. It contains an icon
                // badge, a title, a body line and a pill that reveals staff anyway.
                val impl = o as LazyItemScopeImpl
                val impl1 = o1 as ComposerImpl
                val intValue = (o2 as Number).toInt()
                if ((intValue and 0x11) == 16 && impl1.skipping) {
                    impl1.skipToGroupEnd()
                } else {
                    val modifier = OffsetKt.padding_3ABfNKs(
                        SizeKt.fillMaxWidth(companion, 1f),
                        16f,
                    )
                    val f = 24f
                    // The order of the modifier chain sets the look. Outer 16 padding comes first,
                    // then a 24-radius clip, then the cardElevated background. The background is
                    // drawn inside the clip, so its corners are round. Next comes a 1-wide
                    // glassBorder on the same radius, then 26 inner padding.
                    val modifier1 = BlurKt.clip(
                        modifier,
                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(f),
                    )
                    val colors = o5 as ExtendedColors
                    val cardElevated = colors.cardElevated
                    val companion1 = ColorKt.RectangleShape
                    val modifier2 = ImageKt.background_bw27NRU(modifier1, cardElevated, companion1)
                    val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(f)
                    val modifier3 = OffsetKt.padding_3ABfNKs(
                        ImageKt.border_xT4_qwU(modifier2, 1f, colors.glassBorder, shape),
                        26f,
                    )
                    val policy1 = ColumnKt.columnMeasurePolicy(
                        Arrangement.Top,
                        Alignment.CenterHorizontally,
                        impl1,
                        48,
                    )
                    val compoundKeyHash = impl1.compoundKeyHash
                    val map = impl1.currentCompositionLocalScope()
                    val modifier4 = Modifier_jvmKt.materializeModifier(impl1, modifier3)
                    impl1.startReusableNode()
                    if (impl1.inserting) {
                        impl1.createNode(ComposeUiNode.Constructor)
                    } else {
                        impl1.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl1, policy1, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl1, map, ComposeUiNode.SetResolvedCompositionLocals)
                    if (impl1.inserting || impl1.rememberedValue() != compoundKeyHash) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl1, compoundKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl1, modifier4, ComposeUiNode.SetModifier)
                    // The icon badge is a 64 circle filled with the primary color at 10% alpha,
                    // with the icon in full primary on top.
                    val modifier5 = BlurKt.clip(
                        SizeKt.size_3ABfNKs(companion, 64f),
                        RoundedCornerShapeKt.CircleShape,
                    )
                    val scheme = o4 as ColorScheme
                    val primary = scheme.primary
                    val modifier6 = ImageKt.background_bw27NRU(
                        modifier5,
                        Color.`copy_wmQWz5c$default`(0.1f, primary),
                        companion1,
                    )
                    val policy2 = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val compoundKeyHash1 = impl1.compoundKeyHash
                    val map1 = impl1.currentCompositionLocalScope()
                    val modifier7 = Modifier_jvmKt.materializeModifier(impl1, modifier6)
                    impl1.startReusableNode()
                    if (impl1.inserting) {
                        impl1.createNode(ComposeUiNode.Constructor)
                    } else {
                        impl1.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl1, policy2, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl1, map1, ComposeUiNode.SetResolvedCompositionLocals)
                    if (impl1.inserting || impl1.rememberedValue() != compoundKeyHash1) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash1, impl1, compoundKeyHash1, ComposeUiNode.SetCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl1, modifier7, ComposeUiNode.SetModifier)
                    val eventBusy: ImageVector = `ImageSource$Metadata`.getEventBusy()
                    val modifier8 = SizeKt.size_3ABfNKs(companion, 32f)
                    // A 32-size EventBusy icon centered in the badge. The following end(true)
                    // closes only the badge box.
                    IconKt.Icon_ww6aTOc(432, 0, scheme.primary, impl1, modifier8, eventBusy, null)
                    impl1.end(true)
                    val f1 = 12f
                    OffsetKt.Spacer(impl1, SizeKt.height_3ABfNKs(companion, f1))
                    // The title and body come from tr with English fallbacks. They use strong and
                    // secondary ink at 17sp bold and 13sp.
                    val s = TrKt.tr(54, impl1, "staffatt.no_checkins", "No check-ins on this day")
                    val sp = TextUnitKt.getSp(17)
                    val weight = FontWeight.Bold
                    TextKt.Text__4IGK_g(
                        s,
                        null,
                        colors.inkStrong,
                        sp,
                        null,
                        weight,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        impl1,
                        199680,
                        0,
                        131026,
                    )
                    OffsetKt.Spacer(impl1, SizeKt.height_3ABfNKs(companion, 4f))
                    val s1 = TrKt.tr(54, impl1, "staffatt.no_checkins_body", "Probably a weekend or a holiday — nobody checked in.")
                    val sp1 = TextUnitKt.getSp(13)
                    TextKt.Text__4IGK_g(
                        s1,
                        null,
                        colors.inkSub,
                        sp1,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        impl1,
                        3072,
                        0,
                        131058,
                    )
                    OffsetKt.Spacer(impl1, SizeKt.height_3ABfNKs(companion, f1))
                    val s2 = TrKt.tr(54, impl1, "staffatt.show_anyway", "Show staff anyway")
                    val sp2 = TextUnitKt.getSp(13)
                    // The "Show staff anyway" pill uses the primary color at 8% alpha as
                    // background, clipped to a rounded shape before the click handler is attached.
                    val modifier9 = ImageKt.background_bw27NRU(
                        BlurKt.clip(companion, RoundedCornerShapeKt.RoundedCornerShape()),
                        Color.`copy_wmQWz5c$default`(0.08f, primary),
                        companion1,
                    )
                    impl1.startReplaceGroup(-1813199089)
                    val state = o3 as MutableState<*>
                    val changed = impl1.changed(state)
                    var o11 = impl1.rememberedValue()
                    // The pill's callback wraps the MutableState from nowMin and is rebuilt
                    // whenever that state object changes.
                    if (changed || o11 == policy) {
                        o11 = `PlanFileViewsKt$$ExternalSyntheticLambda0`(state, 23)
                        impl1.updateRememberedValue(o11)
                    }
                    val function = o11 as Function0<Unit>
                    impl1.end(false)
                    // Padding of 14 across and 8 down is added after clickable, so the whole
                    // tinted pill, padding included, responds to taps.
                    TextKt.Text__4IGK_g(
                        s2,
                        OffsetKt.padding_VpY3zN4(
                            ImageKt.`clickable_XHw0xAI$default`(modifier9, false, null, null, function, 7),
                            14f,
                            8f,
                        ),
                        scheme.primary,
                        sp2,
                        null,
                        weight,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        impl1,
                        199680,
                        0,
                        131024,
                    )
                    // Closes the empty-state column. With that, every node this branch opened is
                    // closed.
                    impl1.end(true)
                }
            }
            9 -> {
                // The plan detail sheet is long, so it lives in its own method that reads the
                // fields directly.
                invokePlanDetailSheet(o, o1, o2)
            }
            10 -> {
                // Branch 10 passes the current AddSource, the glass colors in bells and an enabled
                // flag to Segmented. The flag is true only while the plan state in nowMin is not
                // submitting.
                val impl = o as LazyItemScopeImpl
                val impl1 = o1 as ComposerImpl
                val intValue = (o2 as Number).toInt()
                if ((intValue and 0x11) == 16 && impl1.skipping) {
                    impl1.skipToGroupEnd()
                } else {
                    val state = o4 as MutableState<AddSource>
                    val value = state.value
                    val z = !(o3 as State<TeacherPlanUiState>).value.submitting
                    impl1.startReplaceGroup(1973012010)
                    val changed = impl1.changed(state)
                    var o6 = impl1.rememberedValue()
                    // The selection callback is built around the AddSource state and rebuilt when
                    // that state object changes.
                    if (changed || o6 == policy) {
                        o6 = `SwitchUserScreenKt$$ExternalSyntheticLambda0`(state, 10)
                        impl1.updateRememberedValue(o6)
                    }
                    val function = o6 as Function1<AddSource, Unit>
                    impl1.end(false)
                    zzb.Segmented(
                        value,
                        o5 as GlassColors,
                        z,
                        function,
                        impl1,
                        0,
                    )
                }
            }
            11 -> {
                // Branch 11 fills a department dropdown. bells holds the timetable state, lessons
                // the view model and nowMin a MutableState used by each item's click.
                val instance = o as ColumnScopeInstance
                val impl = o1 as ComposerImpl
                val intValue = (o2 as Number).toInt()
                if ((intValue and 0x11) == 16 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    val state = o5 as TimetableUiState
                    // One DropdownMenuItem is emitted per department, in list order, and an empty
                    // list emits none. Each item's text is a remembered composable lambda that
                    // captures the department and the state.
                    for (dto in state.departments as List<TimetableDepartmentDto>) {
                        val impl1 = ThreadMap_jvmKt.rememberComposableLambda(
                            -296442127,
                            `AppThemeKt$RalvavikTheme$1$1`(dto, 7, state),
                            impl,
                        )
                        impl.startReplaceGroup(-683276997)
                        val model = o4 as TimetableViewModel
                        // An item's click handler is rebuilt when the view model instance or that
                        // department changes. It also captures the MutableState from nowMin and a
                        // false flag.
                        val z = impl.changedInstance(model) or impl.changed(dto)
                        var o6 = impl.rememberedValue()
                        if (z || o6 == policy) {
                            o6 = `ProfileScreenKt$$ExternalSyntheticLambda72`(29, model, dto, o3 as MutableState<*>, false)
                            impl.updateRememberedValue(o6)
                        }
                        val function = o6 as Function0<Unit>
                        impl.end(false)
                        AndroidMenu_androidKt.DropdownMenuItem(
                            impl1,
                            function,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            impl,
                            6,
                            508,
                        )
                    }
                }
            }
            12 -> {
                // Branch 12 draws the timetable header in a helper.
                invokeTimetableScreen(o, o1, o2)
            }
            13 -> {
                // Branch 13 draws the class subject dropdown in a helper.
                invokeClassSubjectDropdown(o, o1, o2)
            }
            14 -> {
                // Branch 14 draws one subject's weekly report card in a helper.
                invokeSubjectReportCard(o, o1, o2)
            }
            else -> {
                // Default branch: the expanded body of a weekly report detail row. bells holds the
                // colors, lessons the StudentReportDetailRow and nowMin an optional MarksTableDto.
                val scope = o as AnimatedVisibilityScope
                val impl = o1 as ComposerImpl
                (o2 as Number).toInt()
                val companion1 = Modifier.Companion
                val o6 = Arrangement.Top
                val horizontal = Alignment.Start
                val policy1 = ColumnKt.columnMeasurePolicy(o6, horizontal, impl, 0)
                val compoundKeyHash = impl.compoundKeyHash
                val map = impl.currentCompositionLocalScope()
                val modifier = Modifier_jvmKt.materializeModifier(impl, companion1)
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(ComposeUiNode.Constructor)
                } else {
                    impl.useNode()
                }
                AnchoredGroupPath.set_impl(impl, policy1, ComposeUiNode.SetMeasurePolicy)
                AnchoredGroupPath.set_impl(impl, map, ComposeUiNode.SetResolvedCompositionLocals)
                if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                    `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl, compoundKeyHash, ComposeUiNode.SetCompositeKeyHash)
                }
                AnchoredGroupPath.set_impl(impl, modifier, ComposeUiNode.SetModifier)
                val f = 16f
                // A 0.5-thick divider in glassBorder, inset 16 on each side, separates this body
                // from the row above.
                CardKt.HorizontalDivider_9IZ8Weo(
                    OffsetKt.padding_VpY3zN4(companion1, f, 0f),
                    0.5f,
                    (o5 as ExtendedColors).glassBorder,
                    impl,
                    54,
                    0,
                )
                val f1 = 12f
                // The skill list sits in its own column with padding 16, 6, 16, 12. The column is
                // closed right after SkillList.
                val modifier1 = OffsetKt.padding_qDBjuR0(
                    companion1,
                    f,
                    6f,
                    f,
                    f1,
                )
                val policy2 = ColumnKt.columnMeasurePolicy(o6, horizontal, impl, 0)
                val compoundKeyHash1 = impl.compoundKeyHash
                val map1 = impl.currentCompositionLocalScope()
                val modifier2 = Modifier_jvmKt.materializeModifier(impl, modifier1)
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(ComposeUiNode.Constructor)
                } else {
                    impl.useNode()
                }
                AnchoredGroupPath.set_impl(impl, policy2, ComposeUiNode.SetMeasurePolicy)
                AnchoredGroupPath.set_impl(impl, map1, ComposeUiNode.SetResolvedCompositionLocals)
                if (impl.inserting || impl.rememberedValue() != compoundKeyHash1) {
                    `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash1, impl, compoundKeyHash1, ComposeUiNode.SetCompositeKeyHash)
                }
                AnchoredGroupPath.set_impl(impl, modifier2, ComposeUiNode.SetModifier)
                val row = o4 as StudentReportDetailRow
                WeeklyReportDetailScreenKt.SkillList(
                    WeeklyReportDetailScreenKt.marks(row),
                    null,
                    true,
                    impl,
                    384,
                    2,
                )
                impl.end(true)
                var s: String? = null
                // Blank scores count as missing. A quiz score of "  " becomes null and gets no
                // chip, while a non-blank monthly exam is kept in s.
                var quizScore = row.quizScore
                if (quizScore == null || StringsKt.isBlank(quizScore)) {
                    quizScore = null
                }
                val monthlyExam = row.monthlyExam
                if (monthlyExam != null && !StringsKt.isBlank(monthlyExam)) {
                    s = monthlyExam
                }
                impl.startReplaceGroup(654934314)
                // The chip row appears only when at least one score exists. Each chip has weight
                // 1, so a single chip fills the row and two chips split it equally, 8 apart.
                if (quizScore != null || s != null) {
                    val modifier3 = OffsetKt.padding_qDBjuR0(
                        companion1,
                        f,
                        0f,
                        f,
                        f1,
                    )
                    val policy3 = RowKt.rowMeasurePolicy(Arrangement.spacedBy_0680j_4(8f), Alignment.Top, impl, 6)
                    val compoundKeyHash2 = impl.compoundKeyHash
                    val map2 = impl.currentCompositionLocalScope()
                    val modifier4 = Modifier_jvmKt.materializeModifier(impl, modifier3)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(ComposeUiNode.Constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl, policy3, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl, map2, ComposeUiNode.SetResolvedCompositionLocals)
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash2) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash2, impl, compoundKeyHash2, ComposeUiNode.SetCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl, modifier4, ComposeUiNode.SetModifier)
                    val instance = RowScopeInstance.INSTANCE
                    impl.startReplaceGroup(222156605)
                    if (quizScore != null) {
                        WeeklyReportDetailScreenKt.ScoreChip(
                            AutoCloseableKt.getQuiz(),
                            TrKt.tr(54, impl, "weeklyreport.quiz_score_label", "Quiz"),
                            quizScore,
                            instance.weight(companion1, 1f, true),
                            impl,
                            0,
                        )
                    }
                    impl.end(false)
                    impl.startReplaceGroup(222161123)
                    if (s != null) {
                        WeeklyReportDetailScreenKt.ScoreChip(
                            _Lifecycles.getToday(),
                            TrKt.tr(54, impl, "weeklyreport.monthly_exam_label", "Monthly"),
                            s,
                            instance.weight(companion1, 1f, true),
                            impl,
                            0,
                        )
                    }
                    impl.end(false)
                    impl.end(true)
                }
                impl.end(false)
                impl.startReplaceGroup(654955082)
                val alignment = Alignment.TopStart
                // With no marks table, the whole marks section is left out.
                val dto = o3 as MarksTableDto?
                if (dto != null) {
                    val studentId = row.studentId
                    // When WorkKt.student finds no entry for this student id, nothing is drawn for
                    // marks, though the replace groups still open and close.
                    val dto1 = WorkKt.student(studentId, dto)
                    impl.startReplaceGroup(654956831)
                    if (dto1 != null) {
                        // An exempt student gets ExemptMarks with the reason text inside a padded
                        // box instead of the marks grid. Each case has its own replace-group key,
                        // so switching between them replaces the content.
                        if (dto1.exempt) {
                            impl.startReplaceGroup(-788586825)
                            val modifier3 = OffsetKt.padding_qDBjuR0(
                                companion1,
                                f,
                                0f,
                                f,
                                f1,
                            )
                            val policy3 = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
                            val compoundKeyHash2 = impl.compoundKeyHash
                            val map2 = impl.currentCompositionLocalScope()
                            val modifier4 = Modifier_jvmKt.materializeModifier(impl, modifier3)
                            impl.startReusableNode()
                            if (impl.inserting) {
                                impl.createNode(ComposeUiNode.Constructor)
                            } else {
                                impl.useNode()
                            }
                            AnchoredGroupPath.set_impl(impl, policy3, ComposeUiNode.SetMeasurePolicy)
                            AnchoredGroupPath.set_impl(impl, map2, ComposeUiNode.SetResolvedCompositionLocals)
                            if (impl.inserting || impl.rememberedValue() != compoundKeyHash2) {
                                `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash2, impl, compoundKeyHash2, ComposeUiNode.SetCompositeKeyHash)
                            }
                            AnchoredGroupPath.set_impl(impl, modifier4, ComposeUiNode.SetModifier)
                            MarksGridKt.ExemptMarks(dto1.exemptReasonText, impl, 0)
                            impl.end(true)
                            impl.end(false)
                        } else {
                            impl.startReplaceGroup(-788582669)
                            // StudentMarksView receives the full table and the student id rather
                            // than the entry already found, and does its own lookup.
                            WeeklyReportDetailScreenKt.StudentMarksView(dto, studentId, impl, 0)
                            impl.end(false)
                        }
                    }
                    impl.end(false)
                }
                impl.end(false)
                // Prefer the server's note lines; otherwise build them from the teacher comment.
                var list: ArrayList<String>? = StudentReportsRulesKt.serverNoteLines(row.commentLines, row.commentLineKeys)
                if (list == null) {
                    // The fallback wraps the teacher comment in a list and pairs it with
                    // teacherCommentKeys to produce the note lines.
                    val list1 = PieChartKt.listOf(row.teacherComment)
                    list = StudentReportsRulesKt.noteLinesOf(row.teacherCommentKeys, list1)
                }
                impl.startReplaceGroup(654981879)
                // With no note lines, only the replace group and then the outer column are closed.
                // The other path closes its note box first, so both paths leave the composer
                // balanced.
                if (list.isEmpty()) {
                    impl.end(false)
                    impl.end(true)
                } else {
                    // Notes sit in a full-width box with padding 16, 0, 16, 14, drawn after the
                    // scores and marks.
                    val modifier3 = SizeKt.fillMaxWidth(
                        OffsetKt.padding_qDBjuR0(companion1, f, 0f, f, 14f),
                        1f,
                    )
                    val policy3 = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
                    val compoundKeyHash2 = impl.compoundKeyHash
                    val map2 = impl.currentCompositionLocalScope()
                    val modifier4 = Modifier_jvmKt.materializeModifier(impl, modifier3)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(ComposeUiNode.Constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl, policy3, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl, map2, ComposeUiNode.SetResolvedCompositionLocals)
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash2) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash2, impl, compoundKeyHash2, ComposeUiNode.SetCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl, modifier4, ComposeUiNode.SetModifier)
                    StudentWeeklyReportScreenKt.NoteRows(list, impl, 0)
                    impl.end(true)
                    impl.end(false)
                    impl.end(true)
                }
            }
        }
    }

    /**
     * Draws a teacher plan's detail sheet. lessons holds the title text, bells the TeacherPlanDto
     * and nowMin the GlassColors. The sheet shows a title row with status, optional history,
     * rejection reason and note, then the file list.
     */
    private fun invokePlanDetailSheet(o: Any?, o1: Any?, o2: Any?) {
        val instance = o as ColumnScopeInstance
        val impl = o1 as ComposerImpl
        val intValue = (o2 as Number).toInt()
        // Same skip test as the inline branches: masked flags equal to 16 while skipping leaves
        // the old sheet in place.
        if ((intValue and 0x11) == 16 && impl.skipping) {
            impl.skipToGroupEnd()
        } else {
            val companion = Modifier.Companion
            val modifier = OffsetKt.padding_3ABfNKs(
                SizeKt.fillMaxWidth(companion, 1f),
                20f,
            )
            // The outer column fills the width with 20 padding on all sides and puts 12 between
            // its children, so the separate spacers below are not needed.
            val policy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy_0680j_4(12f), Alignment.Start, impl, 6)
            val compoundKeyHash = impl.compoundKeyHash
            val map = impl.currentCompositionLocalScope()
            val modifier1 = Modifier_jvmKt.materializeModifier(impl, modifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(ComposeUiNode.Constructor)
            } else {
                impl.useNode()
            }
            AnchoredGroupPath.set_impl(impl, policy, ComposeUiNode.SetMeasurePolicy)
            AnchoredGroupPath.set_impl(impl, map, ComposeUiNode.SetResolvedCompositionLocals)
            if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl, compoundKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            AnchoredGroupPath.set_impl(impl, modifier1, ComposeUiNode.SetModifier)
            val vertical = Alignment.CenterVertically
            val policy1 = RowKt.rowMeasurePolicy(Arrangement.spacedBy_0680j_4(10f), vertical, impl, 54)
            val compoundKeyHash1 = impl.compoundKeyHash
            val map1 = impl.currentCompositionLocalScope()
            val modifier2 = Modifier_jvmKt.materializeModifier(impl, companion)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(ComposeUiNode.Constructor)
            } else {
                impl.useNode()
            }
            AnchoredGroupPath.set_impl(impl, policy1, ComposeUiNode.SetMeasurePolicy)
            AnchoredGroupPath.set_impl(impl, map1, ComposeUiNode.SetResolvedCompositionLocals)
            if (impl.inserting || impl.rememberedValue() != compoundKeyHash1) {
                `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash1, impl, compoundKeyHash1, ComposeUiNode.SetCompositeKeyHash)
            }
            AnchoredGroupPath.set_impl(impl, modifier2, ComposeUiNode.SetModifier)
            val local = TypographyKt.LocalTypography
            val titleLarge = (impl.consume(local) as Typography).titleLarge
            val weight = FontWeight.Bold
            // The title takes weight 1 without fill, which lets the status pill keep its natural
            // width at the row's end.
            val element = LayoutWeightElement(1f, false)
            TextKt.Text__4IGK_g(
                lessons as String,
                element,
                0L,
                0L,
                null,
                weight,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                titleLarge,
                impl,
                196608,
                0,
                65500,
            )
            val dto = bells as TeacherPlanDto
            val status = dto.status
            // Status strings are matched exactly and by case. null gives NOT_SENT, "Approved"
            // gives APPROVED and "Rejected" gives REJECTED. Any other value, such as "approved" or
            // "Pending", shows as SENT.
            zzb.StatusPill(
                when {
                    status == null -> WeekCardState.NOT_SENT
                    status == "Approved" -> WeekCardState.APPROVED
                    status == "Rejected" -> WeekCardState.REJECTED
                    else -> WeekCardState.SENT
                },
                nowMin as GlassColors,
                impl,
                0,
            )
            impl.end(true)
            // When historyTimes returns a value, it is shown in bodySmall under the title row;
            // when it returns null, nothing is shown.
            val s = zzb.historyTimes(dto, impl)
            impl.startReplaceGroup(-886322968)
            if (s != null) {
                TextKt.Text__4IGK_g(
                    s,
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    (impl.consume(local) as Typography).bodySmall,
                    impl,
                    0,
                    0,
                    65534,
                )
            }
            impl.end(false)
            impl.startReplaceGroup(-886320513)
            // The rejection reason appears only when the status is exactly "Rejected" and the
            // reason is non-blank. It is passed as the only format argument to a tr template whose
            // English fallback is "Rejected: %s".
            if (dto.status == "Rejected") {
                val rejectReason = dto.rejectReason
                if (rejectReason != null && !StringsKt.isBlank(rejectReason)) {
                    TextKt.Text__4IGK_g(
                        TrKt.tr("plan.rejected_reason", "Rejected: %s", arrayOf<Any?>(rejectReason), impl),
                        null,
                        ColorKt.Color(4291176488L),
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        impl,
                        384,
                        0,
                        131066,
                    )
                }
            }
            impl.end(false)
            impl.startReplaceGroup(-886314501)
            val note = dto.note
            // A note that is null or blank is hidden. A non-blank note is shown as-is in the
            // default style.
            if (note != null && !StringsKt.isBlank(note)) {
                TextKt.Text__4IGK_g(
                    dto.note,
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    impl,
                    0,
                    0,
                    131070,
                )
            }
            impl.end(false)
            // The "Files" heading is always shown, even when there are no files, and is followed
            // by either a hint or the buttons.
            TextKt.Text__4IGK_g(
                TrKt.tr(54, impl, "plan.files", "Files"),
                null,
                0L,
                0L,
                null,
                FontWeight.SemiBold,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                impl,
                196608,
                0,
                131038,
            )
            impl.startReplaceGroup(-886309992)
            val files = dto.files
            // An empty file list shows "No files." in bodySmall instead of buttons.
            if (files.isEmpty()) {
                val s1 = TrKt.tr(54, impl, "plan.no_files", "No files.")
                val bodySmall = (impl.consume(local) as Typography).bodySmall
                TextKt.Text__4IGK_g(
                    s1,
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    bodySmall,
                    impl,
                    0,
                    0,
                    65534,
                )
            }
            impl.end(false)
            impl.startReplaceGroup(-886305810)
            // One PlanFileButton per file, in list order, each given its URL, name and MIME type.
            for (dto1 in files) {
                SharedCall.PlanFileButton(dto1.fileUrl, dto1.fileName, dto1.mimeType, impl, 0)
            }
            impl.end(false)
            // An 8-high spacer at the end, added to the column's 12 spacing, puts 20 below the
            // last item before the outer column closes.
            OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 8f))
            impl.end(true)
        }
    }

    /**
     * Draws the timetable header for a lazy list item. nowMin holds the MutableState of
     * TimetableUiState, lessons the view model and bells a callback passed straight to Header.
     */
    private fun invokeTimetableScreen(o: Any?, o1: Any?, o2: Any?) {
        val impl = o as LazyItemScopeImpl
        val impl1 = o1 as ComposerImpl
        val intValue = (o2 as Number).toInt()
        if ((intValue and 0x11) == 16 && impl1.skipping) {
            impl1.skipToGroupEnd()
        } else {
            val style: TextStyle = TimetableScreenKt.LtrStyle
            // Reading the state's value here ties recomposition of the header to timetable state
            // changes.
            val value = (nowMin as MutableState<TimetableUiState>).value
            impl1.startReplaceGroup(209631210)
            val model = lessons as TimetableViewModel
            val changedInstance = impl1.changedInstance(model)
            var o3 = impl1.rememberedValue()
            if (changedInstance || o3 == Composer.Empty) {
                // The bound reference to toggleGrid is remembered against the view model instance.
                // A new model instance produces a new reference, while recompositions with the
                // same model reuse the stored one.
                o3 = model::toggleGrid
                impl1.updateRememberedValue(o3)
            }
            impl1.end(false)
            val function = o3 as Function0<Unit>
            TimetableScreenKt.Header(value, bells as Function0<Unit>, function, impl1, 0)
        }
    }

    /**
     * Fills a subject dropdown menu. lessons holds the TeacherClassSubject list, bells the
     * selection callback and nowMin a MutableState that every item's click also receives.
     */
    private fun invokeClassSubjectDropdown(o: Any?, o1: Any?, o2: Any?) {
        val instance = o as ColumnScopeInstance
        val impl = o1 as ComposerImpl
        val intValue = (o2 as Number).toInt()
        // This is the usual skip test, inverted: content is emitted unless the masked flags equal
        // 16 while the composer is skipping.
        if ((intValue and 0x11) != 16 || !impl.skipping) {
            impl.startReplaceGroup(-123370776)
            val list = lessons as List<TeacherClassSubject>
            val iterator = list.iterator()
            val policy = Composer.Empty
            val state = nowMin as MutableState<*>
            while (iterator.hasNext()) {
                val subject = iterator.next()
                // Each item's text is a remembered composable lambda that captures that subject,
                // so one lambda is created per subject in list order.
                val impl1 = ThreadMap_jvmKt.rememberComposableLambda(
                    566851751,
                    `CallActivity$onCreate$1`(24, subject),
                    impl,
                )
                impl.startReplaceGroup(2123964819)
                val function = bells as Function1<TeacherClassSubject, Unit>
                // A click handler is rebuilt when the selection callback or that subject changes.
                // The MutableState is captured but not checked, so replacing only the state keeps
                // the old handler.
                val z = impl.changed(function) or impl.changed(subject)
                var o3 = impl.rememberedValue()
                if (z || o3 == policy) {
                    o3 = `AcademicCalendarScreenKt$MonthGridCard$1$$ExternalSyntheticLambda0`(function, subject, state, 2)
                    impl.updateRememberedValue(o3)
                }
                val function1 = o3 as Function0<Unit>
                impl.end(false)
                AndroidMenu_androidKt.DropdownMenuItem(
                    impl1,
                    function1,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    impl,
                    6,
                    508,
                )
            }
            impl.end(false)
            // An empty subject list still shows a single item, using the shared lambda_11 content.
            // Its click handler is built once and captures only the state.
            if (list.isEmpty()) {
                val lambda11 = `ComposableSingletons$CreateWeeklyReportScreenKt`.lambda_11
                impl.startReplaceGroup(-123357752)
                var o3 = impl.rememberedValue()
                if (o3 == policy) {
                    o3 = `CreateWeeklyReportScreenKt$$ExternalSyntheticLambda6`(state, 7)
                    impl.updateRememberedValue(o3)
                }
                val function = o3 as Function0<Unit>
                impl.end(false)
                AndroidMenu_androidKt.DropdownMenuItem(
                    lambda11,
                    function,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    impl,
                    54,
                    508,
                )
            }
        } else {
            impl.skipToGroupEnd()
        }
    }

    /**
     * Draws one subject's weekly report card. lessons holds the StudentWeeklyReportRow, bells an
     * optional list of SemBox and nowMin the extended colors used for the dividers.
     */
    private fun invokeSubjectReportCard(o: Any?, o1: Any?, o2: Any?) {
        val instance = o as ColumnScopeInstance
        val impl = o1 as ComposerImpl
        val intValue = (o2 as Number).toInt()
        if ((intValue and 0x11) == 16 && impl.skipping) {
            impl.skipToGroupEnd()
        } else {
            val companion = Modifier.Companion
            val row = lessons as StudentWeeklyReportRow
            val subjectId = row.subjectId
            val formatter: DateTimeFormatter = StudentReportsRulesKt.DayMonthYear
            // createdAt goes through parseServerTime, and only its date part is kept.
            val time: LocalDateTime? = StudentReportsRulesKt.parseServerTime(row.createdAt)
            val s: String?
            // Fall back to the week start date when the creation time is unparseable.
            var date: LocalDate? = time?.toLocalDate()
            if (date == null) {
                date = try {
                    // The first ten characters of weekStartDate are parsed as an ISO local date.
                    // Any exception, such as a malformed or shorter value, is caught and leaves
                    // date null, so no date label is shown.
                    LocalDate.parse(StringsKt.take(row.weekStartDate, 10))
                } catch (e: Throwable) {
                    null
                }
            }
            // The label is the day of the month and the month number joined by a slash. Neither is
            // zero-padded and no year is included.
            s = if (date == null) null else date.dayOfMonth.toString() + "/" + date.monthValue
            // The teacher name and date label are joined with " · " through bidiJoin and shown in
            // the subject bar with the subject id and name.
            val s1 = BidiKt.bidiJoin(" · ", CollectionsKt.listOf(row.teacherName, s))
            StudentWeeklyReportScreenKt.SubjectBar(subjectId, row.subjectName, s1, impl, 0)
            val f = 16f
            val f1 = 12f
            // The card body is a column padded 16 at the start, 12 at the top, 16 at the end and
            // 16 at the bottom.
            val modifier = OffsetKt.padding_qDBjuR0(
                companion,
                f,
                f1,
                f,
                f,
            )
            val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, impl, 0)
            val compoundKeyHash = impl.compoundKeyHash
            val map = impl.currentCompositionLocalScope()
            val modifier1 = Modifier_jvmKt.materializeModifier(impl, modifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(ComposeUiNode.Constructor)
            } else {
                impl.useNode()
            }
            AnchoredGroupPath.set_impl(impl, policy, ComposeUiNode.SetMeasurePolicy)
            AnchoredGroupPath.set_impl(impl, map, ComposeUiNode.SetResolvedCompositionLocals)
            if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl, compoundKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            AnchoredGroupPath.set_impl(impl, modifier1, ComposeUiNode.SetModifier)
            var quizScore = row.quizScore
            if (quizScore == null || StringsKt.isBlank(quizScore)) {
                quizScore = null
            }
            var monthlyExam = row.monthlyExam
            if (monthlyExam == null || StringsKt.isBlank(monthlyExam)) {
                monthlyExam = null
            }
            // A null box list is treated as empty. Boxes are then split in two: those without a
            // held value become score cells, and the held values go to the held lines shown under
            // the strip.
            val iterable: List<SemBox> = (bells as ArrayList<SemBox>?) ?: emptyList()
            val list = ArrayList<SemBox>()
            for (o5 in iterable) {
                if (o5.held == null) {
                    list.add(o5)
                }
            }
            val list1 = ArrayList<HeldSemester>()
            for (box in iterable) {
                val held = box.held
                if (held != null) {
                    list1.add(held)
                }
            }
            impl.startReplaceGroup(-934231438)
            // The score strip appears when there is a quiz score, a monthly exam or at least one
            // box without a held value. Boxes that all carry held values do not show the strip on
            // their own.
            if (quizScore != null || monthlyExam != null || list.isNotEmpty()) {
                impl.startReplaceGroup(-934225306)
                // Each localized label is read inside its own replace group, so the tr calls stay
                // balanced whether or not the score exists.
                val pair: Pair<String, String>? = if (quizScore == null) {
                    null
                } else {
                    Pair(
                        TrKt.tr(
                            54,
                            impl,
                            "weeklyreport.quiz",
                            "Quiz",
                        ),
                        quizScore,
                    )
                }
                impl.end(false)
                impl.startReplaceGroup(-934223098)
                val pair1: Pair<String, String>? = if (monthlyExam == null) {
                    null
                } else {
                    Pair(
                        TrKt.tr(
                            54,
                            impl,
                            "weeklyreport.exam",
                            "Exam",
                        ),
                        monthlyExam,
                    )
                }
                impl.end(false)
                // filterNotNull keeps quiz before exam. If only the exam exists, the list holds
                // just the exam pair.
                val list2 = ArraysKt.filterNotNull(arrayOf(pair, pair1))
                val list3 = ArrayList<Pair<String, String>>(list.size)
                for (box in list) {
                    val label = box.label
                    val total: BigDecimal? = box.total
                    // A box with no total shows "—". Otherwise it shows formatMark of the total, a
                    // slash and the box's max; a max of 20 gives the formatted total followed by
                    // "/20".
                    val s2: String = if (total == null) {
                        "—"
                    } else {
                        WorkKt.formatMark(total) + "/" + box.max
                    }
                    list3.add(Pair(label, s2))
                }
                // Cell order is quiz, then exam, then the boxes in their original order.
                val list4 = CollectionsKt.plus(list2, list3)
                val modifier2 = OffsetKt.height(
                    SizeKt.fillMaxWidth(companion, 1f),
                )
                val vertical = Alignment.CenterVertically
                val policy1 = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, impl, 48)
                val compoundKeyHash1 = impl.compoundKeyHash
                val map1 = impl.currentCompositionLocalScope()
                val modifier3 = Modifier_jvmKt.materializeModifier(impl, modifier2)
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(ComposeUiNode.Constructor)
                } else {
                    impl.useNode()
                }
                AnchoredGroupPath.set_impl(impl, policy1, ComposeUiNode.SetMeasurePolicy)
                AnchoredGroupPath.set_impl(impl, map1, ComposeUiNode.SetResolvedCompositionLocals)
                if (impl.inserting || impl.rememberedValue() != compoundKeyHash1) {
                    `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash1, impl, compoundKeyHash1, ComposeUiNode.SetCompositeKeyHash)
                }
                AnchoredGroupPath.set_impl(impl, modifier3, ComposeUiNode.SetModifier)
                impl.startReplaceGroup(666831886)
                var i = 0
                // i counts the cells already drawn so that a divider goes before every cell but
                // the first. Three cells get two dividers.
                for (o7 in list4) {
                    val i1 = i + 1
                    val pair2 = o7 as Pair<String, String>
                    val first = pair2.first
                    val second = pair2.second
                    impl.startReplaceGroup(666833601)
                    // Thin divider between neighbouring score cells.
                    if (i > 0) {
                        // A divider is 1 wide and fills the row height minus 4 at the top and
                        // bottom, drawn in glassBorder.
                        BoxKt.Box(
                            ImageKt.background_bw27NRU(
                                OffsetKt.`padding_VpY3zN4$default`(
                                    SizeKt.fillMaxHeight(
                                       SizeKt.width_3ABfNKs(companion, 1f),
                                        1f,
                                    ),
                                    0f,
                                    4f,
                                    1,
                                ),
                                (nowMin as ExtendedColors).glassBorder,
                                ColorKt.RectangleShape,
                            ),
                            impl,
                            0,
                        )
                    }
                    impl.end(false)
                    // Every cell has weight 1 with fill, so the cells split the row width equally
                    // whatever their text length.
                    StudentWeeklyReportScreenKt.ScoreCell(first, second, LayoutWeightElement(1f, true), impl, 0)
                    i = i1
                }
                impl.end(false)
                impl.end(true)
                // The gap under the strip is 14 when no held lines follow and 8 when they do. The
                // held lines then add their own 14 below.
                OffsetKt.Spacer(
                    impl,
                    SizeKt.height_3ABfNKs(
                        companion,
                        if (list1.isEmpty()) 14f else 8f,
                    ),
                )
            }
            impl.end(false)
            impl.startReplaceGroup(-934202486)
            // Held semester lines appear only when at least one box carried a held value.
            if (list1.isNotEmpty()) {
                StudentWeeklyReportScreenKt.HeldLines(0, impl, list1)
                OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 14f))
            }
            impl.end(false)
            // The skill section is always drawn, from marksList of the row, after any scores and
            // held lines.
            ReportCardSkillsKt.SkillCardSection(0, impl, StudentReportsRulesKt.marksList(row))
            // Teacher and detail comments that are not null go, in that order, with commentKeys to
            // noteLinesOf. An empty result becomes null, so neither the 12 spacer nor NoteRows is
            // drawn.
            val list2 = ArraysKt.filterNotNull(arrayOf(row.teacherComment, row.detailComment))
            var list3: ArrayList<String>? = StudentReportsRulesKt.noteLinesOf(row.commentKeys, list2)
            if (list3.isEmpty()) {
                list3 = null
            }
            impl.startReplaceGroup(-934186792)
            if (list3 != null) {
                OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, f1))
                StudentWeeklyReportScreenKt.NoteRows(list3, impl, 0)
            }
            impl.end(false)
            impl.end(true)
        }
    }
}

/**
 * One day's card: a compact header (name · Today chip · lesson count ·
 * chevron) that toggles the day's details.
 */
@Composable
fun DayCardLambda(
    onToggle: () -> Unit,
    expanded: Boolean,
    day: DaySlot,
    isToday: Boolean,
    count: Int,
    lessonsLbl: String,
    arrow: State<Float>,
    bells: ArrayList<*>,
    lessons: List<*>,
    nowMin: Int?,
) {
    // The header row is drawn first and the details column below it. The details are mounted only
    // while expanded is true.
    Column {
        // header
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onToggle)
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The day name is drawn in Ink at 17sp bold and is always the first element of the
            // row.
            Text(day.name, color = Ink, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            // The Today chip and the 8 gap before it appear only when isToday is true, so other
            // days' headers have no gap there.
            if (isToday) {
                Spacer(Modifier.width(8.dp))
                Chip(tr("timetable.today", "Today"), Navy, Color.White)
            }
            // The weighted spacer takes the remaining width, pushing the lesson count and chevron
            // to the end of the row.
            Spacer(Modifier.weight(1f))
            // The count and the caller's label are joined with one space. A count of 5 with
            // "lessons" shows "5 lessons"; the label is not singularized for a count of 1.
            Text(
                "$count $lessonsLbl",
                color = InkSub,
                fontSize = 13.sp,
            )
            Spacer(Modifier.width(6.dp))
            // The chevron is rotated by arrow.value degrees, read from the State each time. A
            // caller animating that value from 0 to 180 turns the chevron smoothly as the card
            // opens.
            Icon(
                _FileSystems.getExpandMore(),
                contentDescription = null,
                modifier = Modifier.rotate(
                    arrow.value,
                ),
                tint = InkSub,
            )
        }

        // AnimatedVisibility animates the details in and out as expanded changes. DayCardDetails
        // gets bells, lessons and nowMin unchanged.
        AnimatedVisibility(expanded) {
            DayCardDetails(
                bells,
                lessons,
                nowMin,
            )
        }
    }
}
