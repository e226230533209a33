package com.ralvavik.school.features.chatgroup.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.chat.ChatSettingsRepository
import com.ralvavik.school.core.chat.TranslationRepository
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GroupRoomViewModel(
    private val repo: ChatGroupRepository,
    private val chatSettingsRepo: ChatSettingsRepository,
    private val translationRepo: TranslationRepository
) : ViewModel() {
    private val _state = MutableStateFlow(GroupRoomUiState())
    val state: StateFlow<GroupRoomUiState> = _state.asStateFlow()

    fun openTagDialog(targetUserId: Int) {
        if (!_state.value.iAmAdmin) return
        _state.update { it.copy(tagDialogUserId = targetUserId) }
    }

    fun closeTagDialog() = _state.update { it.copy(tagDialogUserId = null) }

    fun setMemberTag(targetUserId: Int, tag: String): Job = viewModelScope.launch {
        val st = _state.value
        // A blank or all-space tag becomes null, which clears the member's tag.
        val cleaned = tag.trim().ifEmpty { null }
        _state.update { s ->
            s.copy(
                members = s.members.map { if (it.userId == targetUserId) it.copy(adminTag = cleaned) else it }
            )
        }
        // The member list was already changed before this call, so both outcomes reload it
        // silently to match what the server holds.
        when (val r = repo.setMemberTag(st.chatGroupId, st.myUserId, targetUserId, cleaned)) {
            is ApiResult.Success -> {
                _state.update { it.copy(notice = GroupRoomNotice.TAG_SAVED) }
                reloadMembers(silent = true)
            }
            is ApiResult.Error -> {
                _state.update { it.copy(error = r.message) }
                reloadMembers(silent = true)
            }
            else -> Unit
        }
    }

    fun toggleSave(messageId: Int): Job = viewModelScope.launch {
        val st = _state.value
        // A message already in saveBusyIds ignores further taps until its request ends, so two
        // toggles cannot race.
        if (messageId in st.saveBusyIds) return@launch
        // The request sends the opposite of wasSaved, which is read before the call, so savedIds
        // changes only once the server accepts.
        val wasSaved = messageId in st.savedIds
        _state.update { it.copy(saveBusyIds = it.saveBusyIds + messageId) }
        when (val r = repo.setSaved(st.chatGroupId, st.myUserId, messageId, !wasSaved)) {
            is ApiResult.Success -> _state.update {
                it.copy(
                    savedIds = if (wasSaved) it.savedIds - messageId else it.savedIds + messageId,
                    saveBusyIds = it.saveBusyIds - messageId
                )
            }
            is ApiResult.Error -> _state.update {
                it.copy(saveBusyIds = it.saveBusyIds - messageId, error = r.message)
            }
            else -> _state.update { it.copy(saveBusyIds = it.saveBusyIds - messageId) }
        }
    }

    fun saveChatSettings(restrictForwarding: Boolean, welcomeMessage: String?, onlyAdminsPost: Boolean?) {
        val st = _state.value
        // settingsSaving is set before launching, so a second tap is dropped while one save runs.
        if (st.chatGroupId == 0 || st.settingsSaving) return
        _state.update { it.copy(settingsSaving = true) }
        viewModelScope.launch {
            when (val r = chatSettingsRepo.set(
                "group", st.chatGroupId, restrictForwarding,
                welcomeMessage?.trim()?.takeIf { it.isNotEmpty() }, onlyAdminsPost
            )) {
                is ApiResult.Success -> _state.update {
                    // The settings panel closes only on success, so it stays open for a retry
                    // after an error.
                    it.copy(settingsOpen = false, settingsSaving = false, notice = GroupRoomNotice.SETTINGS_SAVED)
                }
                is ApiResult.Error -> _state.update {
                    it.copy(settingsSaving = false, error = r.message)
                }
                else -> _state.update { it.copy(settingsSaving = false) }
            }
        }
    }

    /** Traduit (ou masque la traduction d') un message. */
    fun translate(messageId: Int) {
        val st = _state.value
        if (messageId <= 0 || messageId in st.translating) return
        // Tapping a message that already has a translation hides it instead of translating again.
        if (st.translations.containsKey(messageId)) { hideTranslation(messageId); return }
        // Missing or blank text returns here, before the message is marked as translating.
        val text = findMessage(messageId)?.messageText?.takeIf { it.isNotBlank() } ?: return
        _state.update { it.copy(translating = it.translating + messageId) }
        viewModelScope.launch {
            val result = translationRepo.translate("group", messageId, text, translationRepo.targetLang())
            _state.update { s ->
                when (result) {
                    is ApiResult.Success -> s.copy(
                        translations = s.translations + (messageId to result.data),
                        translating = s.translating - messageId
                    )
                    is ApiResult.Error -> s.copy(
                        translating = s.translating - messageId,
                        error = result.message
                    )
                    else -> s.copy(translating = s.translating - messageId)
                }
            }
        }
    }

    /** Masque la traduction sans relancer d'appel réseau. */
    fun hideTranslation(messageId: Int) {
        _state.update { it.copy(translations = it.translations - messageId, translating = it.translating - messageId) }
    }
}
