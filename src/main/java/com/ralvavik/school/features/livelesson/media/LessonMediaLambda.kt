/*
 * Picks one of many behaviours by caseId: it builds a JSON track entry, attaches a player
 * listener, handles an activity result, maps a report row, fills lazy lists, draws gradients,
 * places children, or changes several view models' state. The three captured values are untyped.
 * Each branch casts them, and the argument p1, to the types it needs, so whoever creates an
 * instance must supply values that match the case id or the casts fail. The two secondary
 * constructors only reorder their arguments into the primary one. Most branches return Unit, but
 * case 1 and the fallback branch return the result of the call they make.
 */
package com.ralvavik.school.features.livelesson.media

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collection.replaceLanguageTranslations
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.graphics.RadialGradient
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Placeable
import androidx.datastore.core.SimpleActor
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.compose.`NavHostKt$NavHost$27$1$invoke$$inlined$onDispose$1`
import androidx.navigation.compose.`NavHostKt$NavHost$32`
import com.ralvavik.school.features.chatbroadcast.presentation.ConfirmSheetLambda
import com.ralvavik.school.features.chatcommon.presentation.ReadBySheetItems
import com.ralvavik.school.features.drivertransactions.presentation.DriverGpsReportLambda
import com.ralvavik.school.features.feed.presentation.CommentsListItems
import com.ralvavik.school.features.feed.presentation.PendingListItems
import com.ralvavik.school.features.feed.presentation.VideoFeedListener
import com.ralvavik.school.features.home.presentation.SearchFieldLambda
import com.ralvavik.school.features.livelesson.presentation.ChatSheetLambda
import com.ralvavik.school.features.livelesson.presentation.LiveLessonStartShare
import com.ralvavik.school.features.livelesson.presentation.LiveLessonViewModel
import com.ralvavik.school.features.mentorreports.data.MrClassDto
import com.ralvavik.school.features.mentorreports.data.MrReportDto
import com.ralvavik.school.features.mentorreports.data.MrSubjectDto
import com.ralvavik.school.features.mybus.data.MyBusRulesLambda
import com.ralvavik.school.features.notifications.presentation.NotificationsUiState
import com.ralvavik.school.features.notifications.presentation.NotificationsViewModel
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentFormViewModel
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentLambda
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentUiState
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentViewModel
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryDateComparator
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryDayLambda
import com.ralvavik.school.features.semestermarks.domain.SmTerm
import com.ralvavik.school.features.semestermarks.presentation.SemesterMarksViewModel
import com.ralvavik.school.features.semestermarks.presentation.SmLeave
import com.ralvavik.school.features.sessionattendance.presentation.PendingSyncUiState
import com.ralvavik.school.features.sessionattendance.presentation.PendingSyncViewModel
import com.ralvavik.school.features.studentevaluation.presentation.EvalInboxApproveAll
import com.ralvavik.school.features.studentevaluation.presentation.EvalInboxUiState
import com.ralvavik.school.features.studentevaluation.presentation.EvalInboxViewModel
import com.ralvavik.school.features.studentexcuse.presentation.AddExcuseLambda
import com.ralvavik.school.features.studentexcuse.presentation.ClassGroupOption
import com.ralvavik.school.features.teacherattendancemap.presentation.MapLabels
import com.ralvavik.school.features.teacherattendancemap.presentation.TeacherAttendanceMapViewModel
import com.ralvavik.school.features.teacherattendancemap.presentation.TeacherMapState
import com.ralvavik.school.features.timetable.presentation.DayCardLambda
import com.ralvavik.school.features.timetable.presentation.TimetableHeaderLambda
import com.ralvavik.school.features.timetable.presentation.WeekDaysItems
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherWeeklyReportRow
import com.ralvavik.school.navigation.AppNavGraphLambda
import com.ralvavik.school.ui.academiccalendar.CalendarBodyIndexedItems
import com.ralvavik.school.ui.academiccalendar.FilterChipItems
import kotlinx.coroutines.`CoroutineContextKt$$ExternalSyntheticLambda0`
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlin.coroutines.Continuation

// One function object shared by several screen callbacks: [caseId] picks the
// behaviour, the three captured values feed it.
@Suppress("UNCHECKED_CAST")
class LessonMediaLambda(
    val firstValue: Any?,
    val secondValue: Any?,
    val thirdValue: Any?,
    val caseId: Int,
) : (Any?) -> Any? {

    /**
     * Takes the case id first and the first value last, typed as a nullable string, then forwards
     * them in the primary order. The other two values stay untyped.
     */
    constructor(caseId: Int, secondValue: Any?, thirdValue: Any?, firstValue: String?) :
        this(firstValue, secondValue, thirdValue, caseId)

    /**
     * Fixes the case id to 2 and stores the title as the first value, the subtitle as the second
     * and the view model as the third, which is the layout that branch 2 casts back.
     */
    constructor(model: LiveLessonViewModel, title: String?, subtitle: String?) :
        this(title, subtitle, model, 2)

    /**
     * p1 is the callback's own argument and its type depends on caseId: a JSON array builder, an
     * activity result, a report DTO, lazy list content, a draw or placement scope, an index, a
     * string, an option or a continuation.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseId) {
            0 -> {
                val builder = p1 as JsonArrayBuilder
                // Nullable string values are put as JSON nulls, so a missing mid, track name or
                // kind still yields all four keys, and location is always local.
                val mid = firstValue as String?
                val element: JsonObject = buildJsonObject {
                    put("location", "local")
                    put("mid", mid)
                    put("trackName", secondValue as String?)
                    put("kind", thirdValue as String?)
                }
                // The object is appended to the caller's array, so one invocation adds exactly one
                // element.
                builder.add(element)
                Unit
            }
            1 -> {
                val listener = VideoFeedListener(
                    secondValue as MutableState<*>,
                    thirdValue as MutableState<*>,
                )
                val player = firstValue as ExoPlayer
                player.addListener(listener)
                // The object built here from the player, the number 20 and the same listener is
                // returned as the lambda's result, unlike the Unit returned by most branches.
                `NavHostKt$NavHost$27$1$invoke$$inlined$onDispose$1`(player, 20, listener)
            }
            2 -> {
                val result = p1 as ActivityResult
                // Cancelled or failed results, and OK results without an intent, do nothing. Only
                // an OK result that carries data launches LiveLessonStartShare in the view model's
                // scope.
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        val model = thirdValue as LiveLessonViewModel
                        // The title must be non-null on this path because the cast to String fails
                        // on null. The subtitle may be null.
                        val title = firstValue as String
                        val subtitle = secondValue as String?
                        model.viewModelScope.launch(
                            block = LiveLessonStartShare(model, title, subtitle, data, null),
                        )
                    }
                }
                Unit
            }
            3 -> {
                val dto = p1 as MrReportDto
                val subject = secondValue as MrSubjectDto
                val classDto = thirdValue as MrClassDto
                // A class group id of zero or below is passed on as null, so 0 becomes null while
                // 7 stays 7. Missing week dates become empty strings instead.
                val classGroupId = classDto.classGroupId
                // The row copies report fields directly, takes the subject name and id from the
                // subject DTO and the class and group names from the class DTO, and is then handed
                // to the callback stored as the first value.
                val row = TeacherWeeklyReportRow(
                    dto.reportId,
                    dto.weekStart ?: "",
                    dto.weekEnd ?: "",
                    subject.subjectName,
                    classDto.className,
                    classDto.groupName,
                    dto.teacherName,
                    dto.studentCount,
                    dto.isApproved,
                    dto.approvedByName,
                    dto.teacherComment,
                    if (classGroupId > 0) classGroupId else null,
                    subject.subjectId,
                )
                (firstValue as (TeacherWeeklyReportRow) -> Any?).invoke(row)
                Unit
            }
            4 -> {
                val content = p1 as LazyListIntervalContent
                val state = firstValue as MutableState<NotificationsUiState>
                // The cached-hint row is added only when the shown data came from cache, and
                // always ahead of the notification rows.
                if (state.value.fromCache) {
                    content.item(
                        key = "cached-hint",
                        content = ComposableLambdaImpl(TimetableHeaderLambda(state, 6), true, -1830724919),
                    )
                }
                // items is read once, so the count and the key, content-type and item lambdas all
                // capture the same list even if the state changes later.
                val items = state.value.items
                val keyOf = MyBusRulesLambda(10)
                val size = items.size
                val keys = CommentsListItems(keyOf, items, 23)
                val contentTypes = PendingListItems(9, items)
                val model = secondValue as NotificationsViewModel
                val onOpen = thirdValue as Function1<*, *>
                val itemContent = `NavHostKt$NavHost$32`(items, model, onOpen, 16)
                // Registers size rows at once. Keys and content types are looked up per index
                // through the two objects built above, and each row's composable gets the list,
                // the view model and the open callback.
                content.items(size, keys, contentTypes, ComposableLambdaImpl(itemContent, true, -632812321))
                Unit
            }
            5 -> {
                val scope = p1 as DrawScope
                // Each drawRect given only a brush fills the whole draw area, so the three
                // gradients stack in order and the third paints over the first two wherever it is
                // opaque.
                scope.drawRect(brush = firstValue as RadialGradient)
                scope.drawRect(brush = secondValue as RadialGradient)
                scope.drawRect(brush = thirdValue as RadialGradient)
                Unit
            }
            6 -> {
                val content = p1 as LazyListIntervalContent
                val state = firstValue as MutableState<*>
                val otherState = secondValue as MutableState<*>
                // Both rows share the first state. The employees row also receives the second
                // state, and the details row receives the form view model.
                content.item(
                    key = "employees",
                    content = ComposableLambdaImpl(AddExcuseLambda(state, otherState, 1), true, 982362210),
                )
                val model = thirdValue as SalaryAdjustmentFormViewModel
                content.item(
                    key = "details",
                    content = ComposableLambdaImpl(ChatSheetLambda(model, 15, state), true, -1020984167),
                )
                Unit
            }
            7 -> {
                val content = p1 as LazyListIntervalContent
                val model = secondValue as SalaryAdjustmentViewModel
                val onBack = firstValue as Function0<*>
                val state = thirdValue as MutableState<SalaryAdjustmentUiState>
                // The top row is added in every state, ahead of all others.
                content.item(
                    key = "top",
                    content = ComposableLambdaImpl(SearchFieldLambda(onBack, model, state, 14), true, -1245752700),
                )
                // The hero, filter and view toggle rows are hidden only during a first load, when
                // loading is true and nothing has arrived yet. For example, loading with three
                // adjustments already present still shows them.
                if (state.value.all.isNotEmpty() || !state.value.loading) {
                    content.item(
                        key = "hero",
                        content = ComposableLambdaImpl(TimetableHeaderLambda(state, 8), true, -103205089),
                    )
                    content.item(
                        key = "filter",
                        content = ComposableLambdaImpl(SalaryAdjustmentLambda(model, state, 0), true, -1917285930),
                    )
                    content.item(
                        key = "viewtoggle",
                        content = ComposableLambdaImpl(SalaryAdjustmentLambda(model, state, 1), true, 435572311),
                    )
                }
                // Exactly one of the following branches runs, checked in this order: first-load
                // spinner, error with no data, empty result, nothing matching the filter, grouped
                // list, flat list. An error with data already present falls through to the lists.
                if (state.value.loading && state.value.all.isEmpty()) {
                    content.item(
                        key = "loading",
                        content = com.ralvavik.school.features.salaryadjustment.presentation.ComposableSingletons.loadingItem,
                    )
                } else if (state.value.errorCode != null && state.value.all.isEmpty()) {
                    content.item(
                        key = "err",
                        content = ComposableLambdaImpl(SalaryAdjustmentLambda(model, state, 2), true, 598084517),
                    )
                } else if (state.value.all.isEmpty() && !state.value.loading) {
                    content.item(
                        key = "empty",
                        content = com.ralvavik.school.features.salaryadjustment.presentation.ComposableSingletons.emptyItem,
                    )
                } else if (state.value.filtered.isEmpty()) {
                    content.item(
                        key = "empty-filter",
                        content = com.ralvavik.school.features.salaryadjustment.presentation.ComposableSingletons.emptyFilterItem,
                    )
                } else if (state.value.groupByDay) {
                    // Both list branches key their header as section, but only one of them runs
                    // per call, so the key appears once.
                    content.item(
                        key = "section",
                        content = ComposableLambdaImpl(TimetableHeaderLambda(state, 9), true, -1084417982),
                    )
                    // Adjustments grouped by date, newest day first, with the day's deduction total.
                    val days = state.value.filtered
                        .groupBy { it.adjustmentDate }
                        .toList()
                        .sortedWith(SalaryDateComparator(0))
                        .map { (date, adjustments) ->
                            Triple(date, adjustments.sumOf { it.deductionAmount ?: 0.0 }, adjustments)
                        }
                    // Day totals treat a missing deduction as zero, so amounts 50.0, null and 25.5
                    // give 75.5. Each day adds its header row, keyed by the date, which groupBy
                    // keeps distinct, followed by its adjustments.
                    for ((date, total, adjustments) in days) {
                        content.item(
                            key = "day-$date",
                            content = ComposableLambdaImpl(SalaryDayLambda(date, adjustments, total), true, -80697731),
                        )
                        val keyOf = MyBusRulesLambda(18)
                        val size = adjustments.size
                        val keys = CommentsListItems(keyOf, adjustments, 26)
                        val contentTypes = PendingListItems(12, adjustments)
                        val itemContent = ReadBySheetItems(6, adjustments)
                        // Each day's rows are registered as a separate block sized to that day's
                        // adjustments. Lazy list keys must be unique across the whole list, so
                        // adjustment keys must still differ between days.
                        content.items(size, keys, contentTypes, ComposableLambdaImpl(itemContent, true, -632812321))
                    }
                } else {
                    content.item(
                        key = "section",
                        content = ComposableLambdaImpl(TimetableHeaderLambda(state, 10), true, 1599620933),
                    )
                    // The flat list shows the filtered adjustments in their existing order, with
                    // no day headers.
                    val filtered = state.value.filtered
                    val keyOf = MyBusRulesLambda(19)
                    val size = filtered.size
                    val keys = CommentsListItems(keyOf, filtered, 25)
                    val contentTypes = PendingListItems(11, filtered)
                    val itemContent = ReadBySheetItems(5, filtered)
                    content.items(size, keys, contentTypes, ComposableLambdaImpl(itemContent, true, -632812321))
                }
                Unit
            }
            8 -> {
                // p1 is an index into the term list held as the third value and must be within its
                // bounds. Focus is cleared before the checks below, so it is dropped even when the
                // tap is then ignored.
                val index = p1 as Int
                (firstValue as FocusOwner).clearFocus()
                val term = (thirdValue as List<SmTerm>)[index].term
                val model = secondValue as SemesterMarksViewModel
                val stateFlow = model._state
                val current = stateFlow.value
                // Taps are ignored while saving and when the chosen term is already the current
                // one.
                if (!current.saving) {
                    val currentTerm = current.term
                    if (currentTerm == null || currentTerm != term) {
                        val selected = current.selected
                        // With no selection the term is only recorded. With a selection and no
                        // unsaved edits, model.open is called with that selection and the new
                        // term.
                        if (selected == null) {
                            stateFlow.update { it.copy(term = term) }
                        } else if (current.unsaved) {
                            // Unsaved marks: remember the requested term and ask before leaving.
                            stateFlow.update { it.copy(pendingLeave = SmLeave.Term(term)) }
                        } else {
                            model.open(selected, term)
                        }
                    }
                }
                Unit
            }
            9 -> {
                val content = p1 as LazyListIntervalContent
                val state = firstValue as MutableState<PendingSyncUiState>
                val items = state.value.items
                val keyOf = MyBusRulesLambda(29)
                val size = items.size
                // Keys come from WeekDaysItems wrapping the key selector. Each row's composable
                // gets the list, the view model, the other state and the pending-sync state.
                val keys = WeekDaysItems(keyOf, items, 3)
                val contentTypes = PendingListItems(18, items)
                val model = secondValue as PendingSyncViewModel
                val otherState = thirdValue as MutableState<*>
                val itemContent = CalendarBodyIndexedItems(items, model, otherState, state, 11)
                content.items(size, keys, contentTypes, ComposableLambdaImpl(itemContent, true, -632812321))
                Unit
            }
            10 -> {
                // Places each child at its precomputed position, taking x from the second array
                // and y from the third at the same index. Both arrays therefore need at least as
                // many entries as there are placeables.
                val scope = p1 as Placeable.PlacementScope
                // placeRelative mirrors the x offset in right-to-left layouts, so the x values are
                // measured from the start edge.
                with(scope) {
                    (firstValue as ArrayList<Placeable>).forEachIndexed { i, placeable ->
                        placeable.placeRelative((secondValue as IntArray)[i], (thirdValue as IntArray)[i])
                    }
                }
                Unit
            }
            11 -> {
                // The comment may be null. The state held as the third value is cleared first, on
                // both paths.
                val comment = p1 as String?
                (thirdValue as MutableState<Any?>).value = null
                val target = firstValue as String
                val model = secondValue as EvalInboxViewModel
                // The literal *all* target approves everything in the current thread instead of a
                // single item. Without a current thread, nothing more happens.
                if (target == "*all*") {
                    val stateFlow = model._state
                    val threadFor = stateFlow.value.threadFor
                    if (threadFor != null) {
                        // approvingAll is set before the coroutine is launched, so a second call
                        // that arrives while the flag is still set returns without launching
                        // another.
                        if (!stateFlow.value.approvingAll) {
                            stateFlow.update { it.copy(approvingAll = true) }
                            model.viewModelScope.launch(
                                block = EvalInboxApproveAll(model, threadFor, comment, null),
                            )
                        }
                    }
                } else {
                    // Any other target is approved singly through the view model with the same
                    // comment.
                    model.approve(target, comment)
                }
                Unit
            }
            12 -> {
                val content = p1 as LazyListIntervalContent
                val list = firstValue as ArrayList<*>
                val size = list.size
                val keys = DriverGpsReportLambda(1, list)
                val model = secondValue as EvalInboxViewModel
                val state = thirdValue as MutableState<EvalInboxUiState>
                val itemContent = AppNavGraphLambda(list, model, state, 1)
                // No content type is given, so all rows share the default type. The footer row
                // keyed more follows only while loadingMore is set.
                content.items(
                    count = size,
                    key = keys,
                    itemContent = ComposableLambdaImpl(itemContent, true, -2054197510),
                )
                if (state.value.loadingMore) {
                    content.item(
                        key = "more",
                        content = com.ralvavik.school.features.studentevaluation.presentation.ComposableSingletons.loadingMoreItem,
                    )
                }
                Unit
            }
            13 -> {
                // Choosing an option stores it, resets the second state to null and sets the third
                // to false, all within one invocation.
                val option = p1 as ClassGroupOption
                (firstValue as MutableState<Any?>).value = option
                (secondValue as MutableState<Any?>).value = null
                (thirdValue as MutableState<Any?>).value = false
                Unit
            }
            14 -> {
                val content = p1 as LazyListIntervalContent
                val label = firstValue as String?
                val model = thirdValue as TeacherAttendanceMapViewModel
                // The nullable label from the first value goes to the all row together with the
                // state and the view model.
                val state = secondValue as TeacherMapState
                content.item(
                    key = "all",
                    content = ComposableLambdaImpl(DayCardLambda(label, state, model, 3), true, -1628318496),
                )
                // The all row comes first, then one row per department keyed by its id. Lazy list
                // keys must be unique, so no department id may repeat or equal all.
                for ((departmentId, name) in state.departments) {
                    content.item(
                        key = departmentId,
                        content = ComposableLambdaImpl(
                            ConfirmSheetLambda(name, state, departmentId, model),
                            true,
                            -1061864361,
                        ),
                    )
                }
                Unit
            }
            15 -> {
                val content = p1 as LazyListIntervalContent
                val state = firstValue as TeacherMapState
                val rows = state.rows
                val keyOf = `CoroutineContextKt$$ExternalSyntheticLambda0`(8)
                val size = rows.size
                val keys = WeekDaysItems(keyOf, rows, 16)
                val contentTypes = FilterChipItems(1, rows)
                val labels = secondValue as MapLabels
                val model = thirdValue as TeacherAttendanceMapViewModel
                // Rows use the captured state, labels and view model, while keys and content types
                // are derived per row through the wrapper objects above.
                val itemContent = CalendarBodyIndexedItems(rows, state, labels, model, 14)
                content.items(size, keys, contentTypes, ComposableLambdaImpl(itemContent, true, -1091073711))
                Unit
            }
            else -> {
                // Any caseId outside 0 to 15 lands here. The first value is passed as a nullable
                // string, and the call's result is returned unchanged.
                val continuation = p1 as Continuation<Any?>
                val actor = secondValue as SimpleActor<*>
                val list = thirdValue as ArrayList<*>
                // Suspending call resumed through the caller's continuation.
                val replace = ::replaceLanguageTranslations as
                    (SimpleActor<*>, String?, ArrayList<*>, Continuation<Any?>) -> Any?
                replace(actor, firstValue as String?, list, continuation)
            }
        }
    }
}
