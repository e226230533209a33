/*
 * Renders the evaluation start header from shared mutable states, reading them again on each run.
 * It derives the sorted role list, loading flag, unread count and total item count, then passes
 * them to EvStartHeader. The callbacks write the selected tab, clear pending apply work before
 * leaving, and refresh data after changes.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

private class StudentEvaluationStartHeader(
    private val tab: MutableState<EvStartTab>,
    private val inboxUnread: MutableState<Int?>,
    private val confirm: MutableState<EvConfirm?>,
    private val onBack: () -> Unit,
    private val state: MutableState<StudentEvaluationUiState>,
    private val viewModel: StudentEvaluationViewModel,
    private val yearText: String,
    private val inboxVm: EvalInboxViewModel?,
    private val hasInbox: Boolean,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        // The header is skipped only when the flags masked with 0x3 equal 0x2 and the composer
        // allows skipping.
        if (changed and 0x3 == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Roles from the classes plus "teacher" when there are subjects, ordered by rank.
        val roles = state.value.classes.mapNotNull { it.myRole } +
            (if (state.value.subjects.isNotEmpty()) listOf("teacher") else emptyList())
        val lowererRoles = listOf("admin", "principal", "socialworker", "mentor", "teacher")
        // Unknown roles rank as Int.MAX_VALUE, so they sort last, and the stable sort keeps their
        // order: ["mentor","guest","admin"] becomes ["admin","mentor","guest"].
        val sortedRoles = roles.distinct().sortedBy { lowererRoles.indexOf(it).let { if (it == -1) Int.MAX_VALUE else it } }
        // When an inbox view model exists, loading is always false; otherwise it follows
        // loadingClasses.
        val loadingBool = inboxVm?.let { false } ?: state.value.loadingClasses
        val tabVal = tab.value
        val unreadVal = inboxUnread.value ?: 0
        // The total counts both classes and subjects: 2 classes and 3 subjects give 5.
        val totalCount = state.value.classes.size + state.value.subjects.size
        // On back, clearPendingApply runs before onBack. After a change, refreshClasses runs when
        // inboxVm is null.
        EvStartHeader(
            yearText      = yearText,
            roles         = sortedRoles,
            loading       = loadingBool,
            hasInbox      = hasInbox,
            tab           = tabVal,
            inboxUnread   = unreadVal,
            totalCount    = totalCount,
            onBack        = {
                clearPendingApply(viewModel)
                onBack()
            },
            onSelectTab   = { tab.value = it },
            onAfterMutate = { inboxVm?.refreshInbox() ?: viewModel.refreshClasses() },
        )
    
    }
}
