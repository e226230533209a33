/*
 * Immutable snapshot of the access screen: directory filters and results, the open user's server
 * grant list, and pending toggles. Pending toggles live in edits, keyed by school id, and are laid
 * over each grant's isGranted. Every derived property reads through effective, so the UI and save
 * see the edited view rather than the raw server rows.
 */
package com.ralvavik.school.features.schoolaccess.presentation

import com.ralvavik.school.features.schoolaccess.data.AccessSchool
import com.ralvavik.school.features.schoolaccess.data.AccessType
import com.ralvavik.school.features.schoolaccess.data.AccessUser
import com.ralvavik.school.features.schoolaccess.data.SchoolGrant

data class SchoolAccessUiState(
    val mySchools: List<AccessSchool> = emptyList(),
    val types: List<AccessType> = emptyList(),
    val query: String = "",
    val type: String? = null,
    val schoolId: Int? = null,
    val onlyExtra: Boolean = false,
    val loading: Boolean = true,
    val error: String? = null,
    val users: List<AccessUser> = emptyList(),
    val user: AccessUser? = null,
    val matrixLoading: Boolean = false,
    val matrixError: String? = null,
    val grants: List<SchoolGrant> = emptyList(),
    val edits: Map<Int, Boolean> = emptyMap(),
    val note: String = "",
    val saving: Boolean = false,
    val event: SaEvent? = null,
) {
    /**
     * An edit wins over the server value; e.g. isGranted=false with edits[7]=true reads as granted
     * for school 7.
     */
    fun effective(g: SchoolGrant): Boolean = edits[g.schoolId] ?: g.isGranted
    /**
     * Only changeable non-home rows whose edited value differs from the server count toward toAdd
     * or toRemove, so dirty ignores home and locked rows.
     */
    val toAdd: List<SchoolGrant> get() = grants.filter { !it.isHome && it.canChange && !it.isGranted && effective(it) }
    val toRemove: List<SchoolGrant> get() = grants.filter { !it.isHome && it.canChange && it.isGranted && !effective(it) }
    val dirty: Boolean get() = toAdd.isNotEmpty() || toRemove.isNotEmpty()
    /**
     * Includes home and locked rows, unlike the change lists.
     */
    val grantedCount: Int get() = grants.count { effective(it) }
    val changeable: List<SchoolGrant> get() = grants.filter { it.canChange && !it.isHome }
    /**
     * Locked excludes home rows, so home rows appear in neither changeable nor lockedCount.
     */
    val lockedCount: Int get() = grants.count { !it.canChange && !it.isHome }
}
