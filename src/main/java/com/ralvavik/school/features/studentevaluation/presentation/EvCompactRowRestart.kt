/*
 * Keeps every argument of EvCompactRow so it can be called again with a given Composer. The row,
 * edit and expand flags, optional status and three callbacks are passed through in constructor
 * order.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.ralvavik.school.features.studentevaluation.data.EvalStatusRowDto

class EvCompactRowRestart(
    private val row: EvRow,
    private val canEdit: Boolean,
    private val expanded: Boolean,
    private val compact: Boolean,
    private val status: EvalStatusRowDto?,
    private val onToggle: () -> Unit,
    private val onHistory: () -> Unit,
    private val onStatus: (EvalStatusRowDto?) -> Unit,
    changed: Int
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, flags: Int) {
        // The changed value from the constructor is not stored; the call always uses
        // updateChangedFlags(1).
        EvCompactRow(row, canEdit, expanded, compact, status, onToggle, onHistory, onStatus, composer, updateChangedFlags(1))
    }
}
