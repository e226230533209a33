/*
 * Stores every argument of EvStudentCell: the row, edit, expand and compact flags, subject and
 * subject choices, and the reset, level, subject, status, history and selection callbacks. This
 * lets the cell be called again with a given Composer. Arguments pass through in constructor
 * order.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class EvStudentCellRestart(
    private val row: EvRow,
    private val canEdit: Boolean,
    private val expanded: Boolean,
    private val subject: String,
    private val subjectPicks: List<String>,
    private val compact: Boolean,
    private val onToggle: () -> Unit,
    private val onReset: () -> Unit,
    private val onLevel: (Int?) -> Unit,
    private val onSubject: (String?) -> Unit,
    private val onStatus: (EvStatus?) -> Unit,
    private val onHistory: () -> Unit,
    private val onSelect: (Boolean) -> Unit,
    changed: Int
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, flags: Int) {
        // The constructor's changed value is not kept, and the flags argument of invoke is not
        // read; the call always passes updateChangedFlags(1).
        EvStudentCell(
            row, canEdit, expanded, subject, subjectPicks, compact, onToggle, onReset, onLevel, onSubject,
            onStatus, onHistory, onSelect, composer, updateChangedFlags(1)
        )
    }
}
