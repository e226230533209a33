/*
 * Loads the signed-in teacher's class sessions for their school and exposes them as one immutable
 * UI state. Each load reads the current user once from the session, then shows a cached preview if
 * nothing is on screen yet, then replaces it with the repository result. Construction starts the
 * first load and refresh() runs the same path again; setQuery only stores the text.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.teacherclasssessions.data.repository.TeacherClassSessionRepository
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class TeacherClassSessionsViewModel @Inject constructor(
    private val repo: TeacherClassSessionRepository,
    private val session: SessionManager,
) : ViewModel() {

    /**
     * Every change replaces the whole value through copy(), so collectors of state see each step
     * (preview, loading, result).
     */
    private val _state = MutableStateFlow(TcsUiState())
    val state: StateFlow<TcsUiState> = _state.asStateFlow()

    init { load() }

    /**
     * By now `all` is usually filled, so the cached preview step is skipped and only the
     * repository load runs.
     */
    fun refresh() = load()

    fun setQuery(q: String) {
        _state.value = _state.value.copy(query = q)
    }

    private fun load() {
        viewModelScope.launch {
            val user = session.user.first()
            // With no user, schoolId falls back to 1 and me to 0, so only sessions whose userId is
            // 0 pass the filters.
            val schoolId = user?.schoolId ?: 1
            val me = user?.id ?: 0 // ID del docente autenticado

            // Muestra primero lo que haya en caché mientras se carga
            if (_state.value.all.isEmpty()) {
                // A failing cache read is turned into null, so the preview is simply skipped
                // instead of ending the coroutine.
                val cached = runCatching { repo.getCachedBySchool(schoolId) }.getOrNull()
                if (cached?.first?.isNotEmpty() == true) {
                    _state.value = _state.value.copy(
                        error = null,
                        all = cached.first.filter { it.userId == me }, // solo míos
                        me = me,
                        fromCache = true,
                        updatedAt = cached.second
                    )
                }
            }

            // `me` is set here as well, since the preview block may not have run.
            _state.value = _state.value.copy(isLoading = true, error = null, me = me)
            val r = repo.loadCacheFirst(schoolId)
            // Three outcomes: success shows fresh data and clears updatedAt; an error with cached
            // items hides the error and shows their timestamp; otherwise only the message changes.
            _state.value = if (r.error == null) {
                _state.value.copy(
                    isLoading = false, error = null,
                    all = r.items.filter { it.userId == me }, // filtra también aquí
                    fromCache = false, updatedAt = null
                )
            } else if (r.fromCache) {
                _state.value.copy(
                    isLoading = false, error = null,
                    all = r.items.filter { it.userId == me },
                    fromCache = true, updatedAt = r.updatedAt
                )
            } else {
                // `all` keeps its previous value, so an earlier cached preview stays visible under
                // the error.
                _state.value.copy(isLoading = false, error = r.error.toUserMessage())
            }
        }
    }
}
