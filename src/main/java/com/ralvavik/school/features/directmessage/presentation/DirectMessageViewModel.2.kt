package com.ralvavik.school.features.directmessage.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.presence.PresenceRepository
import com.ralvavik.school.core.reactions.ReactionsRepository
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class DirectMessageViewModel(
    private val repo: DirectMessageRepository,
    private val reactionsRepo: ReactionsRepository,
    private val presenceRepo: PresenceRepository,
) : ViewModel() {
    private var reactionsJob: Job? = null

    // Le premier non lu n'est résolu qu'une fois par session.
    private var unreadResolved = false

    private var presenceJob: Job? = null

    private val _state = MutableStateFlow(DirectMessageUiState())
    val state: StateFlow<DirectMessageUiState> = _state

    private val _messages =
        MutableStateFlow<StateFlow<List<DirectMessage>>>(MutableStateFlow(emptyList()))
    val messages: StateFlow<StateFlow<List<DirectMessage>>> = _messages

    // Fenêtre glissante : nombre de messages affichés.
    private val visibleLimit = MutableStateFlow(80)
    private var loadingOlder = false
    private var olderExhausted = false

    /**
     * Remonte la fenêtre : soit on a déjà caché la suite, soit on exploite
     * la page serveur suivante.
     */
    fun loadOlder() {
        val s = _state.value
        if (loadingOlder || s.myUserId == 0 || s.otherUserId == 0) return
        loadingOlder = true
        viewModelScope.launch {
            try {
                val cached = repo.countCached(s.myUserId, s.otherUserId)
                if (cached > messages.value.value.size) {
                    // Déjà caché : juste afficher.
                    visibleLimit.value += 80
                }
                // Serveur seulement si on n'a RIEN de plus à montrer ni à cacher.
                if (cached > visibleLimit.value || olderExhausted) return@launch
                val res = repo.loadOlderPage(s.myUserId, s.otherUserId)
                if (res is ApiResult.Success) {
                    if (res.data == 0) {
                        olderExhausted = true
                    } else if (cached + res.data > visibleLimit.value) {
                        visibleLimit.value += 80
                    }
                }
            } finally {
                loadingOlder = false
            }
        }
    }

    /**
     * Garantit que [messageId] est dans la fenêtre affichée.
     * Renvoie false si le message n'est pas dans le cache local.
     */
    suspend fun ensureVisible(messageId: Int): Boolean {
        if (messages.value.value.any { it.id == messageId }) return true
        val s = _state.value
        if (s.myUserId == 0 || s.otherUserId == 0) return false
        val cachedFlag = repo.isCached(s.myUserId, s.otherUserId, messageId)
        if (!cachedFlag) return false

        // Dimensionner la fenêtre autour de ce message (cible dans le bloc
        // visible) puis attendre, au plus 1,5 s, qu'il apparaisse dans la liste.
        val newer = repo.countNewerThan(s.myUserId, s.otherUserId, messageId)
        val target = newer + 1
        if (target > visibleLimit.value) {
            visibleLimit.value = ((target + 40) / 80 + 1) * 80
        }
        return withTimeoutOrNull(1500) {
            messages.value.first { list -> list.any { it.id == messageId } }
        } != null
    }

    /**
     * Détermine l'ID du premier message non lu dans le salon, le mémorise dans
     * l'état puis l'amène dans la fenêtre affichée. Une fois déterminé, il
     * reste fixé pour la session.
     */
    private suspend fun resolveFirstUnread(myId: Int, otherId: Int, complete: Boolean) {
        if (unreadResolved) return
        val firstUnread = repo.firstUnreadId(myId, otherId)
        if (firstUnread != null || complete) unreadResolved = true
        val id = firstUnread ?: return
        _state.value = _state.value.copy(firstUnreadId = id)
        ensureVisible(id)
    }

    fun react(messageId: Int, emoji: String) {
        if (messageId <= 0) return
        viewModelScope.launch {
            val toggle = reactionsRepo.toggle("dm", messageId, emoji)
            if (toggle is ApiResult.Error) {
                _state.value = _state.value.copy(error = toggle.message)
            }
        }
    }

    private fun startReactionsSync() {
        reactionsJob?.cancel()
        reactionsJob = viewModelScope.launch {
            _messages.value
                .map { list -> list.filter { it.id > 0 }.map { it.id } }
                .distinctUntilChanged()
                .collect { ids ->
                    ids.forEach { id -> reactionsRepo.sync("dm", id) }
                }
        }
    }

    /** Suit la présence de l'interlocuteur. */
    private fun startPresence(otherId: Int) {
        presenceJob?.cancel()
        presenceJob = viewModelScope.launch {
            launch { repo.loadPresenceDetails(otherId) }
            presenceRepo.observe(otherId).collect { ps ->
                _state.value = _state.value.copy(otherIsOnline = ps.isOnline, otherLastSeenAt = ps.lastSeenAt)
            }
        }
    }

}
