/*
 * Holds one reusable no-argument callback whose action is chosen by an integer code when it is
 * built. When invoked, it casts its two captured values to the types that code expects and either
 * forwards one value to a captured callback, writes into a Compose state holder, updates a view
 * model's state flow, or starts work such as a scan, a preference write or an external link.
 * Nothing is shared between cases, so each instance behaves as one fixed handler. A wrong type for
 * either value in the chosen case causes a cast failure at invoke time.
 */
package com.ralvavik.school.features.problems

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.ralvavik.school.core.problems.ProblemLog
import com.ralvavik.school.features.common.presentation.StudentRef
import com.ralvavik.school.features.missingsessions.data.MsDay
import com.ralvavik.school.features.missingsessions.presentation.MissingSessionsViewModel
import com.ralvavik.school.features.mybus.data.MyBusStudent
import com.ralvavik.school.features.mysalary.data.MySalaryConfirmDto
import com.ralvavik.school.features.mysalary.presentation.MySalaryUiState
import com.ralvavik.school.features.mysalary.presentation.MySalaryViewModel
import com.ralvavik.school.features.phonereceipts.data.PrInstallmentDto
import com.ralvavik.school.features.phonereceipts.data.PrStudentLiteDto
import com.ralvavik.school.features.phonereceipts.data.PrTypeDto
import com.ralvavik.school.features.phonereceipts.presentation.PhoneReceiptsViewModel
import com.ralvavik.school.features.salaryadjustment.presentation.SaFilter
import com.ralvavik.school.features.semestermarks.domain.SmKey
import com.ralvavik.school.features.semestermarks.presentation.SemesterMarksViewModel
import com.ralvavik.school.features.sessionattendance.data.remote.dto.LateReasonDto
import com.ralvavik.school.features.sessionattendance.presentation.SortMode
import com.ralvavik.school.features.sessiontype.SessionType
import com.ralvavik.school.features.settings.presentation.StorageViewModel
import com.ralvavik.school.features.studentattendance.domain.model.TeacherRecordedAttendanceRow
import com.ralvavik.school.features.studentattendance.presentation.AttFilter
import com.ralvavik.school.features.studentcontacts.domain.model.StudentContact
import com.ralvavik.school.features.studentcontacts.presentation.openExternal
import com.ralvavik.school.features.studentevaluation.presentation.EvFilter
import com.ralvavik.school.features.studentevaluation.presentation.EvStartTab
import com.ralvavik.school.features.studentevaluation.presentation.EvalInboxViewModel
import com.ralvavik.school.features.studentevaluation.presentation.InboxFolder
import com.ralvavik.school.features.studentevaluation.presentation.ThreadEntry
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherClassSubject
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import kotlinx.coroutines.flow.update

/**
 * Shared no-argument callback for several screens; [classId] selects which action runs
 * with the two captured values [first] and [second].
 */
class AppProblemsScreenKtExternalSyntheticLambda3(
    val first: Any?,
    val classId: Int,
    val second: Any?,
) : () -> Unit {

    /**
     * Takes the second value before the first and maps both to the primary constructor; marker
     * does not affect which action runs.
     */
    constructor(second: Any?, first: Any?, marker: Boolean, classId: Int) : this(first, classId, second)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Any code outside 0 to 28 falls to the last branch, which inverts a nullable flag. For
        // example, with second null or false the callback receives true, and with true it receives
        // false.
        when (classId) {
            0 -> {
                // Wraps the single problem in a one-element list so it goes through the same text
                // conversion as the full list in case 10.
                copy(first as Context, ProblemLog.asText(listOf(second as ProblemLog.Problem)))
            }
            1 -> {
                val day = second as MsDay
                val model = first as MissingSessionsViewModel
                val date = day.date
                val state = model._state
                if (state.value.openDay == date) {
                    // Tapping the open day closes it and stops its loading.
                    state.update { it.copy(openDay = null, dayGrid = null) }
                    model.dayJob?.cancel()
                } else {
                    // Clearing dayGrid before loading keeps the previous day's grid from showing
                    // under the newly opened date.
                    state.update { it.copy(openDay = date, dayGrid = null) }
                    model.loadDayGrid()
                }
            }
            2 -> {
                (first as (MyBusStudent) -> Unit)(second as MyBusStudent)
            }
            3 -> {
                // Selects the entry after the current one, so a selected value of 2 calls
                // select(3); no upper bound is checked here.
                val next = (second as MutableState<MySalaryUiState>).value.selected + 1
                (first as MySalaryViewModel).select(next)
            }
            4 -> {
                val id = (first as MySalaryConfirmDto).id
                (second as MutableState<Int?>).value = id
            }
            5 -> {
                val id = (second as PrStudentLiteDto).id
                (first as PhoneReceiptsViewModel).open(id)
            }
            6 -> {
                val context = first as Context
                val model = second as PhoneReceiptsViewModel
                // Only purely numeric scan results are looked up.
                val onScanned: (String) -> Unit = { raw ->
                    if (raw.all { it.isDigit() }) {
                        model.find(raw)
                    }
                }
                // runCatching only absorbs exceptions thrown while obtaining the client or
                // starting the scan. Only a successful result is handled, and that listener runs
                // on the main thread.
                runCatching {
                    GmsBarcodeScanning.getClient(context)
                        .startScan()
                        .addOnSuccessListener(TaskExecutors.MAIN_THREAD) { barcode ->
                            barcode.rawValue?.let(onScanned)
                        }
                }
            }
            7 -> {
                val code = (second as PrTypeDto).code
                val model = first as PhoneReceiptsViewModel
                // Writes the chosen type code straight into the view model's state without calling
                // any loader.
                model._state.update { it.copy(typeCode = code) }
            }
            8 -> {
                (first as PhoneReceiptsViewModel).installment((second as PrInstallmentDto).number)
            }
            9 -> {
                val openId = first as MutableState<String?>
                val id = (second as ProblemLog.Problem).id
                // Toggles the expanded problem. If "a" is open, tapping "a" sets null, while
                // tapping "b" opens "b".
                openId.value = if (openId.value != id) id else null
            }
            10 -> {
                // Reads the list at tap time, so the text reflects whatever the state holds when
                // the action runs.
                val current = (second as MutableState<List<ProblemLog.Problem>>).value
                copy(first as Context, ProblemLog.asText(current))
            }
            11 -> {
                (first as (SaFilter) -> Unit)(second as SaFilter)
            }
            12 -> {
                (first as (TeacherClassSubject) -> Unit)(second as TeacherClassSubject)
            }
            13 -> {
                (first as FocusManager).clearFocus()
                (second as SemesterMarksViewModel).save()
            }
            14 -> {
                (first as (SmKey) -> Unit)(second as SmKey)
            }
            15 -> {
                (first as (SortMode) -> Unit)(second as SortMode)
            }
            16 -> {
                val code = (first as LateReasonDto).code
                (second as MutableState<String?>).value = code
            }
            17 -> {
                (first as (SessionType) -> Unit)(second as SessionType)
            }
            18 -> {
                val model = first as StorageViewModel
                val code = second as String
                val mediaSettings = model.mediaSettings
                // Normalises the code, so " EN " becomes "en"; a blank input becomes "auto".
                var target = code.trim().lowercase()
                if (target.isBlank()) {
                    target = "auto"
                }
                // The preference is queued for writing with apply, which does not wait for the
                // disk write. The in-memory value is then set so observers see the same target.
                mediaSettings.prefs.edit().putString("translate_target", target).apply()
                mediaSettings._translationTarget.value = target
            }
            19 -> {
                (first as (AttFilter) -> Unit)(second as AttFilter)
            }
            20 -> {
                val row = first as TeacherRecordedAttendanceRow
                // A missing student name becomes an empty string so the reference always carries a
                // non-null name.
                val ref = StudentRef(row.studentId, row.studentName ?: "", row.imageUrl)
                (second as MutableState<StudentRef?>).value = ref
            }
            21 -> {
                val contact = first as StudentContact
                // Unavailable contacts leave the state unchanged, so nothing is selected for them.
                if (contact.isAvailable()) {
                    (second as MutableState<StudentContact?>).value = contact
                }
            }
            22 -> {
                val phone = (second as StudentContact).phone
                // A null phone does nothing.
                if (phone != null) {
                    // Keeps digits only, so "+1 (555) 010" becomes "1555010" before it is appended
                    // to the link.
                    val digits = phone.replace(Regex("[^0-9]"), "")
                    openExternal(first as Context, "https://wa.me/" + digits)
                }
            }
            23 -> {
                (first as (InboxFolder) -> Unit)(second as InboxFolder)
            }
            24 -> {
                (second as MutableState<Boolean>).value = false
                (first as EvalInboxViewModel).readAll()
            }
            25 -> {
                val item = (second as ThreadEntry.Item).item
                (first as EvalInboxViewModel).approve(item.id, null)
            }
            26 -> {
                // Stores only the item's id, not the whole entry.
                val item = (first as ThreadEntry.Item).item
                (second as MutableState<Any?>).value = item.id
            }
            27 -> {
                (first as (EvStartTab) -> Unit)(second as EvStartTab)
            }
            28 -> {
                (first as (EvFilter) -> Unit)(second as EvFilter)
            }
            else -> {
                (first as (Boolean) -> Unit)((second as Boolean?) != true)
            }
        }
    }
}
