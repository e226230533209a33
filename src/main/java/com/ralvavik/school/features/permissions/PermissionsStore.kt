package com.ralvavik.school.features.permissions

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Singleton applicatif contenant la liste des permissions du user courant.
 */
@Singleton
class PermissionsStore @Inject constructor() {

    /**
     * An empty list also means "not loaded", and primeFromCache fills the store only then.
     */
    private val _permissions = MutableStateFlow<List<Permission>>(emptyList())
    val permissions: StateFlow<List<Permission>> = _permissions.asStateFlow()

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    /**
     * The whole list is replaced. Collectors are not notified when the new list equals the current
     * one.
     */
    fun set(list: List<Permission>) { _permissions.value = list }
    fun setLoading(v: Boolean) { _loading.value = v }
    /**
     * Clearing makes the store look "not loaded", so the next primeFromCache can fill it again.
     */
    fun clear() { _permissions.value = emptyList() }

    /** Permissions regroupées par groupe ("General" si aucun groupe). */
    fun grouped(): Map<String, List<Permission>> =
        _permissions.value.groupBy { it.groupName ?: "General" }

    /** Existence d'un tag (insensible à la casse). */
    fun has(tag: String): Boolean =
        _permissions.value.any { it.tagName.equals(tag, ignoreCase = true) }

    /** Vrai si AU MOINS une des permissions listées est active. */
    fun hasAny(vararg tags: String): Boolean =
        _permissions.value.any { p -> tags.any { p.tagName.equals(it, ignoreCase = true) } }

    /** Vrai si TOUTES les permissions listées sont actives. */
    fun hasAll(vararg tags: String): Boolean = tags.all { has(it) }

    /** Le user peut éditer cette ressource ? `can_edit` de la perm correspondante.
     *  Retourne `false` par défaut si le tag n'est pas trouvé. */
    fun canEdit(tag: String): Boolean =
        _permissions.value.firstOrNull { it.tagName.equals(tag, ignoreCase = true) }
            ?.canEdit ?: false

    /** Idem pour la suppression. */
    fun canDelete(tag: String): Boolean =
        _permissions.value.firstOrNull { it.tagName.equals(tag, ignoreCase = true) }
            ?.canDelete ?: false
}
