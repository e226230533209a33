package com.ralvavik.school.features.permissions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Expose à l'UI le store + opérations qui dépendent du user courant :
 * `refreshForCurrentUser()` charge les permissions depuis la session.
 */
@HiltViewModel
class PermissionsViewModel @Inject constructor(
    private val repo: PermissionRepository,
    private val store: PermissionsStore,
    private val session: SessionManager
) : ViewModel() {

    /**
     * These are the same singleton flows as the store, so every screen sees the same state.
     */
    val permissions: StateFlow<List<Permission>> = store.permissions
    val loading: StateFlow<Boolean> = store.loading

    /** Recharge les permissions pour un user+school donnés. */
    fun refresh(userTypeId: Int, schoolId: Int, userId: Int = 0) {
        // The Result is ignored. Failures show only through the store's list and loading flag.
        viewModelScope.launch { repo.loadFor(userTypeId, schoolId, userId) }
    }

    /** Variante pratique qui lit l'utilisateur courant depuis la session.
     *  Ne fait rien si aucun utilisateur n'est connecté ou si son userTypeId n'est pas valide. */
    fun refreshForCurrentUser() {
        viewModelScope.launch {
            // This reads only the current session value. A later login does not reload.
            val u = session.user.first()
            // A userTypeId of 0 or less is skipped, leaving the store unchanged.
            if (u != null && u.userTypeId > 0) {
                val uid = u.id
                repo.loadFor(u.userTypeId, u.schoolId, uid)
            }
        }
    }

    /** Vide les permissions (au logout). */
    fun clearOnLogout() { repo.clear() }

    // ─── Helpers UI rapides ───
    fun has(tag: String): Boolean = store.has(tag)
    /**
     * The spread operator forwards the vararg. Without it the array would be passed as one value.
     */
    fun hasAny(vararg tags: String): Boolean = store.hasAny(*tags)
}
