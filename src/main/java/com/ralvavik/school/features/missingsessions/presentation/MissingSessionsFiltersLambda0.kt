/*
 * Handles the filter panel's callbacks, decoding the untyped value by id: department, tab, PDF,
 * class or sort. Each branch casts the value to the type its caller sends, so a mismatched id
 * throws ClassCastException. Department and tab changes edit _state directly before delegating to
 * setFilters or setClass.
 */
package com.ralvavik.school.features.missingsessions.presentation

import com.ralvavik.school.features.missingsessions.data.MsFilters
import com.ralvavik.school.features.missingsessions.data.MsSort
import kotlinx.coroutines.flow.update

/**
 * Callbacks du panneau de filtres : département, onglet, PDF, classe et tri.
 */
class MissingSessionsFiltersLambda0(val model: MissingSessionsViewModel, val id: Int) : Function1<Any?, Unit?> {
    override fun invoke(value: Any?) {
        when (id) {
            0 -> {
                // Un département <= 0 signifie "tous"
                val newDept: Int? = (value as Int).takeIf { it > 0 }
                // The class is cleaned in state before setFilters runs. For example, class 7 in
                // department 2 survives a switch to department 2 or to 0, but is cleared for
                // department 3.
                model._state.update { state ->
                    val classId = state.classId
                    // La classe reste sélectionnée seulement si elle appartient au nouveau département
                    val keep = classId != null &&
                        (newDept == null || state.classes.any { it.id == classId && it.departmentId == newDept })
                    state.copy(classId = if (keep) classId else null)
                }
                // This is read after the update, so the copy starts from the latest filters.
                val filters: MsFilters = model._state.value.filters
                model.setFilters(filters.copy(departmentId = newDept))
            }
            1 -> {
                val tabIdx: Int = value as Int
                // The value is an ordinal, and an out-of-range index throws
                // IndexOutOfBoundsException.
                val tab: MsTab = MsTab.entries[tabIdx]
                model._state.update { it.copy(tab = tab) }
                // Entering the Class tab with no class chosen auto-selects one only when exactly
                // one class is visible. Zero or several visible classes leave it null.
                if (tab == MsTab.Class && model._state.value.classId == null) {
                    val single = model._state.value.visibleClasses.singleOrNull()
                    if (single != null) model.setClass(single.id)
                }
            }
            2 -> {
                val closing: Boolean = value as Boolean
                model.pdf(closing)
            }
            3 -> {
                val closing: Boolean = value as Boolean
                model.pdf(closing)
            }
            4 -> {
                val classId: Int = value as Int
                model.setClass(classId)
            }
            else -> {
                val sortIdx: Int = value as Int
                // The same ordinal rule applies to the sort index.
                val sort: MsSort = MsSort.entries[sortIdx]
                model._state.update { it.copy(sort = sort) }
            }
        }
    }
}
