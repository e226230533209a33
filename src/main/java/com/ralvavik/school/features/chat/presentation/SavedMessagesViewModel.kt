/*
 * Keeps the saved-messages screen's whole state in one StateFlow that the screen observes, and
 * every method changes it by copying the current value. Loading starts at construction and refresh
 * reloads the list. Unsave removes a row at once and puts the earlier list back unless the toggle
 * confirms the removal. Toasts stay in the state until clearToast is called. classSubjectFor finds
 * the chat of a saved row among the cached class chats or builds a stub for it.
 */
package com.ralvavik.school.features.chat.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.chat.SavedMessage
import com.ralvavik.school.core.chat.SavedMessagesRepository
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Saved messages screen. Lists saved chat messages and lets the user
 * unsave them. Loads on creation; [refresh] reloads on demand.
 */
class SavedMessagesViewModel @Inject constructor(
    private val repo: SavedMessagesRepository,
    private val classRepo: ClassChatRepository,
    private val session: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow(SavedMessagesUiState())
    val state: StateFlow<SavedMessagesUiState> = _state.asStateFlow()

    init {
        load(initial = true)
    }

    fun refresh() = load(initial = false)

    private fun load(initial: Boolean) = viewModelScope.launch {
        // The full loading flag is set only on the first load while the list is empty, so a
        // refresh keeps the rows visible and shows refreshing instead; any old error is cleared
        // before the request.
        _state.value = _state.value.copy(
            loading = initial && _state.value.items.isEmpty(),
            refreshing = !initial,
            error = null,
        )
        // Any result other than Success or Error only clears both flags, so items and error keep
        // their current values.
        when (val res = repo.list()) {
            is ApiResult.Success -> _state.value = _state.value.copy(
                loading = false, refreshing = false,
                items = res.data,
            )
            is ApiResult.Error -> _state.value = _state.value.copy(
                loading = false, refreshing = false,
                error = res.message,
            )
            else -> _state.value = _state.value.copy(
                loading = false, refreshing = false,
            )
        }
    }

    fun unsave(item: SavedMessage) = viewModelScope.launch {
        // Optimistic — the row disappears immediately and we revert
        // on failure.
        val prev = _state.value.items
        // A row matches only when both context and messageId are equal, so a message with the same
        // id in another context stays in the list.
        _state.value = _state.value.copy(
            items = prev.filterNot {
                it.context == item.context && it.messageId == item.messageId
            },
        )
        // The toggle result is true when the message is now saved, which means this call saved it
        // again instead of removing it.
        when (val res = repo.toggle(item.context, item.messageId)) {
            is ApiResult.Success -> {
                // The toggle said "saved" — meaning we just re-saved it.
                // Put the row back.
                if (res.data) {
                    _state.value = _state.value.copy(items = prev)
                } else {
                    toast("chat.saved.removed", "Removed from saved messages")
                }
            }
            else -> {
                _state.value = _state.value.copy(items = prev)
                toast("chat.saved.remove_failed", "Couldn't remove — try again")
            }
        }
    }

    /**
     * Finds the [ClassChatSubject] for a row's chat in the cached class
     * chats, falling back to a minimal stub built from the saved
     * message's fields.
     */
    suspend fun classSubjectFor(item: SavedMessage): ClassChatSubject? {
        val user = session.currentUser()
        // A missing user and a failed cache lookup both give an empty list, so the code falls
        // through to the stub.
        val cached = user?.id
            ?.let { runCatching { classRepo.getCachedMyChats(it) }.getOrNull() }
            ?: emptyList()
        val from = cached.firstOrNull { it.classGroupId == item.chatId }
        if (from != null) return from

        // The stub takes its id and name from the saved message and its school id from the user,
        // or 0 when there is no user; all other fields are zero or null.
        return ClassChatSubject(
            item.chatId,
            0,
            item.chatName,
            null,
            null,
            null,
            0,
            user?.schoolId ?: 0,
        )
    }

    /**
     * Called after the screen shows a toast, so the same toast does not appear again when the
     * state is collected later.
     */
    fun clearToast() {
        _state.value = _state.value.copy(toast = null)
    }

    private fun toast(key: String, fallback: String) {
        _state.value = _state.value.copy(toast = InboxToast(key, fallback))
    }
}
