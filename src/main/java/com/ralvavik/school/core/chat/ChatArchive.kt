/*
 * Keeps the set of archived conversation scopes for this device. It loads the set once from
 * private SharedPreferences into a StateFlow and writes every change back before publishing it.
 * archive, unarchive, toggle and clear all go through write, so the stored set and the flow stay
 * in step.
 */
package com.ralvavik.school.core.chat

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Conversaciones archivadas. Es preferencia de dispositivo, asi que vive en
 * SharedPreferences local: archivar es reversible y solo afecta a este telefono.
 */
@Singleton
class ChatArchive @Inject constructor(@ApplicationContext ctx: Context) {
    private val prefs = ctx.getSharedPreferences("chat_archive", Context.MODE_PRIVATE)
    /**
     * Copies the stored set, because a set returned by SharedPreferences must not be modified. A
     * null result falls back to empty.
     */
    private val _archived = MutableStateFlow(prefs.getStringSet(KEY, emptySet())?.toSet() ?: emptySet())
    val archived: StateFlow<Set<String>> = _archived.asStateFlow()

    fun isArchived(scope: String): Boolean = scope in _archived.value

    fun archive(scope: String) = write(_archived.value + scope)
    fun unarchive(scope: String) = write(_archived.value - scope)
    /**
     * Returns the new state. An unarchived scope becomes archived, and the method returns true.
     */
    fun toggle(scope: String): Boolean {
        val nowArchived = isArchived(scope)
        if (nowArchived) unarchive(scope) else archive(scope)
        return !nowArchived
    }
    fun clear() = write(emptySet())

    private fun write(set: Set<String>) {
        // apply() saves in the background, while the flow updates at once.
        prefs.edit().putStringSet(KEY, HashSet(set)).apply()
        _archived.value = set
    }

    private companion object { const val KEY = "scopes" }
}
