/*
 * Runs one of thirty no-argument view model actions, ids 0 through 28 plus a fallback, picked by
 * classId. The receiver is held as Any and each branch casts it to the view model type that branch
 * expects, so a mismatched id and receiver throws ClassCastException. Most branches call an
 * existing view model method or replace fields in its state flow through copy; some cancel a
 * running job before clearing state or starting new work.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.cartypes.presentation.CarTypeForm
import com.ralvavik.school.features.cartypes.presentation.CarTypesViewModel
import com.ralvavik.school.features.certificates.presentation.CertificatesViewModel
import com.ralvavik.school.features.chatcommon.presentation.MessageInfoViewModel
import com.ralvavik.school.features.classchat.presentation.ClassChatRoomViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** No-argument view model actions (load, search, recording, sheets), chosen by [classId]. */
internal class StaffPaneAction constructor(
    private val classId: Int,
    private val receiver: Any,
) : () -> Unit {
    /**
     * Accepts only ClassChatRoomViewModel, so ids 15 through 28 or any other value reaching the
     * fallback are the ones that cast correctly.
     */
    constructor(model: ClassChatRoomViewModel, classId: Int) : this(classId, model as Any)

    override fun invoke() {
        // Any classId outside 0..28, negative ones included, takes the else branch and closes the
        // schedule.
        when (classId) {
            0 -> (receiver as StaffViewModel).load()
            1 -> (receiver as CarTypesViewModel).load()
            2 -> (receiver as CarTypesViewModel).load()
            3 -> (receiver as CarTypesViewModel).edit { null }
            4 -> run {
                val vm = receiver as CarTypesViewModel
                vm.editingOriginal = null
                // A school id of 0 means none is selected; fall back to the first listed school.
                val schoolId = vm._state.value.schoolId.takeIf { it != 0 } ?: vm._state.value.schools.firstOrNull()?.id ?: 0
                // With schoolId 0 and schools listing ids 7 then 9, the form gets 7; with no
                // schools it gets 0.
                vm.edit { CarTypeForm(schoolId = schoolId) }
            }
            // Cancels the previous fetch before launching, so only the newest fetchCertificates
            // call keeps running and job always refers to it.
            5 -> run { val vm = receiver as CertificatesViewModel; vm.job?.cancel(); vm.job = vm.viewModelScope.launch { vm.fetchCertificates() } }
            6 -> (receiver as MessageInfoViewModel).refresh()
            7 -> (receiver as MessageInfoViewModel).refresh()
            8 -> run {
                val vm = receiver as GroupRoomViewModel
                vm.searchJob?.cancel()
                // Query, hits and index are reset in one update, so the index is never left
                // pointing into a cleared hit list.
                vm._state.update { it.copy(searchActive = false, searchQuery = "", searchHits = emptyList(), searchIndex = 0) }
            }
            9 -> (receiver as GroupRoomViewModel).stepSearch(1)
            10 -> (receiver as GroupRoomViewModel).stepSearch(-1)
            11 -> run {
                val vm = receiver as GroupRoomViewModel
                // The tick job is cancelled first so it cannot bump recordingSeconds after the
                // reset to 0 below.
                vm.recordingTickJob?.cancel()
                vm.audioRecorder.cancel()
                vm._state.value = vm._state.value.copy(recordingKind = null, recordingSeconds = 0)
            }
            12 -> (receiver as GroupRoomViewModel).cancelReply()
            13 -> (receiver as GroupRoomViewModel).cancelEdit()
            14 -> (receiver as StaffViewModel).load()
            15 -> run {
                val vm = receiver as ClassChatRoomViewModel
                vm.searchJob?.cancel()
                vm._state.value = vm._state.value.copy(searchActive = false, searchQuery = "", searchHits = emptyList(), searchIndex = 0)
            }
            16 -> run {
                val flow = (receiver as ClassChatRoomViewModel)._state
                val s = flow.value
                // Adding the hit count keeps the left operand non-negative: index 0 with 3 hits
                // gives (0 - 1 + 3) % 3 = 2. An empty list is skipped, avoiding modulo by zero.
                if (s.searchHits.isNotEmpty()) flow.value = s.copy(searchIndex = (s.searchIndex - 1 + s.searchHits.size) % s.searchHits.size)
            }
            17 -> run {
                val flow = (receiver as ClassChatRoomViewModel)._state
                val s = flow.value
                // Wraps forward: index 2 with 3 hits gives 0.
                if (s.searchHits.isNotEmpty()) flow.value = s.copy(searchIndex = (s.searchIndex + 1) % s.searchHits.size)
            }
            18 -> run {
                val flow = (receiver as ClassChatRoomViewModel)._state
                flow.value = flow.value.copy(showSchedule = true)
            }
            19 -> (receiver as ClassChatRoomViewModel).cancelRecording()
            20 -> run {
                val flow = (receiver as ClassChatRoomViewModel)._state
                flow.value = flow.value.copy(reportTarget = null)
            }
            21 -> (receiver as ClassChatRoomViewModel).cancelEdit()
            22 -> (receiver as ClassChatRoomViewModel).closeMembers()
            23 -> (receiver as ClassChatRoomViewModel).openMembers()
            24 -> run {
                val flow = (receiver as ClassChatRoomViewModel)._state
                flow.value = flow.value.copy(profileMember = null, profile = null, profileError = null, profileLoading = false)
            }
            25 -> run {
                val vm = receiver as ClassChatRoomViewModel
                val flow = vm._state
                val s = flow.value
                // Proceeds only with a pending confirmation, a positive subject id and no
                // exclusion already in progress; otherwise the state is left unchanged.
                val conf = s.exclusionConfirm ?: return@run
                val subject = s.subjectId?.takeIf { it > 0 } ?: return@run
                if (s.exclusionBusy) return@run
                // Marking busy before launching makes a repeated invocation stop at the busy
                // check; excludeMember receives the snapshot taken before this flag was set.
                flow.value = s.copy(exclusionBusy = true)
                vm.viewModelScope.launch {
                    vm.excludeMember(s, subject, conf)
                }
            }
            26 -> (receiver as ClassChatRoomViewModel).cancelExclusion()
            27 -> run {
                val flow = (receiver as ClassChatRoomViewModel)._state
                flow.value = flow.value.copy(readByTarget = null, readBy = emptyList(), readByLoading = false)
            }
            28 -> (receiver as ClassChatRoomViewModel).closePinnedList()
            else -> (receiver as ClassChatRoomViewModel).closeSchedule()
        }
    }
}
