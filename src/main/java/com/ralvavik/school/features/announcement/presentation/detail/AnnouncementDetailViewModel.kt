package com.ralvavik.school.features.announcement.presentation.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.announcement.data.AnnouncementRepository
import com.ralvavik.school.features.announcement.domain.model.Announcement
import com.ralvavik.school.features.announcement.presentation.AnnouncementReadEvents
import com.ralvavik.school.features.permissions.PermissionsStore
import com.ralvavik.school.session.SessionManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel do detalhe da comunicação. Marca como lida ao abrir, lê a contagem
 * atual e carrega a lista de leitores. [marked] evita marcar duas vezes a mesma
 * comunicação.
 */
class AnnouncementDetailViewModel @Inject constructor(
    private val repo: AnnouncementRepository,
    private val session: SessionManager,
    permissions: PermissionsStore,
) : ViewModel() {
    /** Quem administra comunicados vê quem leu; as demais pessoas não. */
    val canSeeReaders: Boolean = permissions.canEdit("Announcements")

    private val _state = MutableStateFlow(AnnouncementDetailUiState())
    val state: StateFlow<AnnouncementDetailUiState> = _state.asStateFlow()

    /**
     * Id of the last announcement sent to markRead; -1 stands for none.
     */
    private var marked = -1

    fun open(a: Announcement) {
        // Semeia a contagem com o valor que já temos para não piscar 0 antes do round-trip.
        _state.update { it.copy(readCount = maxOf(it.readCount, a.readCount)) }
        if (marked == a.id) return
        // Set before the request, so repeated opens while it runs don't mark twice; a failed mark
        // is not retried for this id.
        marked = a.id
        viewModelScope.launch {
            val u = session.user.first() ?: return@launch
            // A null count keeps the seeded value.
            val count = repo.markRead(a.id, u.id) ?: return@launch
            _state.update { it.copy(readCount = count) }
            // Publica a nova contagem de leituras desta comunicação.
            AnnouncementReadEvents.flow.tryEmit(a.id to count)
        }
    }

    /**
     * Resolve uma comunicação só pelo id. Procura primeiro na lista em cache; se não
     * achar, busca a lista no servidor. Se nada existir, marca `missing`.
     */
    fun loadById(id: Int) {
        if (id <= 0) { _state.update { it.copy(missing = true) }; return }
        // A different id requested while one is loading is ignored, not queued.
        if (_state.value.loaded?.id == id || _state.value.loadingById) return
        // Clears an earlier miss so it doesn't show during the new lookup.
        _state.update { it.copy(loadingById = true, missing = false) }
        viewModelScope.launch {
            val u = session.user.first()
            val schoolId = u?.schoolId ?: 0
            if (schoolId <= 0) { _state.update { it.copy(loadingById = false, missing = true) }; return@launch }
            // Cache first, then server; an exception in either lookup counts as not found, so
            // failures end as missing.
            val found = runCatching { repo.getCachedList(schoolId)?.first?.firstOrNull { it.id == id } }.getOrNull()
                ?: runCatching { repo.list(schoolId, u?.id).firstOrNull { it.id == id } }.getOrNull()
            _state.update { it.copy(loaded = found, loadingById = false, missing = found == null) }
        }
    }

    fun openReaders(id: Int) {
        _state.update { it.copy(readersOpen = true, readersLoading = true) }
        viewModelScope.launch {
            val list = repo.readers(id)
            // A lista é mais fresca que o contador conhecido — sobe a contagem se preciso.
            _state.update { it.copy(readers = list, readersLoading = false, readCount = maxOf(it.readCount, list.size)) }
        }
    }

    /**
     * Keeps the fetched readers, so reopening shows them while the new request runs.
     */
    fun closeReaders() { _state.update { it.copy(readersOpen = false) } }
}
