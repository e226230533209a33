/*
 * Renders one entry at index idx of a history list inside a lazy list. It compares the entry's
 * academic level with the next entry to pick a trend arrow. It builds an optional semester label.
 * It shows a section header only when the year or term differs from the previous entry, and a
 * spacer otherwise. Entries of the same year and term must sit next to each other in the list, or
 * their header repeats.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.studentevaluation.data.EvHistoryDto
import com.ralvavik.school.features.studentexcuse.presentation.LessonPickerContent
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

class EvHistoryItemContent(
    private val list: List<EvHistoryDto>,
    private val colors: ExtendedColors
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        items: LazyItemScope,
        idx: Int,
        composer: Composer,
        changed: Int
    ) {
        var changed = changed
        // If the index bits are not yet set, they are filled from composer.changed(idx), with 32
        // when it changed and 16 when not.
        if ((changed and 0x30) == 0) {
            changed = changed or (if (composer.changed(idx)) 32 else 16)
        }
        if ((changed and 0x91) == 0x90 && composer.skipping) composer.skipToGroupEnd()
        else {
            val row = list[idx]
            // The last entry has no next one, so its trend stays null.
            val next = list.getOrNull(idx + 1)
            val level = row.academicLevel
            val nextLevel = next?.academicLevel
            // Arrow showing how the level compares with the following entry
            val trend = if (nextLevel != null && level != null) {
                // For example, level 3 with a next level of 4 gives the up arrow, 5 with 4 gives
                // the down arrow, and equal levels give no arrow.
                if (level < nextLevel) "\u25b2" else if (level > nextLevel) "\u25bc" else null
            } else null
            val termNo = row.term
            composer.startReplaceGroup(-1743682153)
            // A term of 2 gives "  ·  Semester 2" with the default text; a null term leaves no
            // suffix.
            val termLabel = if (termNo == null) null else "  ·  " + tr("subjeval.semester", "Semester %d", arrayOf<Any?>(termNo), composer)
            composer.endReplaceGroup()
            val label = termLabel ?: ""
            val yearLabel = row.yearLabel
            // A header is shown only where the school year or term changes
            if (idx != 0 && list[idx - 1].yearLabel == yearLabel && list[idx - 1].term == row.term) {
                composer.startReplaceGroup(-1743672167)
                // This gap replaces the header for an entry that continues the previous year and
                // term.
                Spacer(Modifier.height(10.dp), composer, 6)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1743675943)
                // A null year label is shown as an empty string inside the school-year text.
                EvSectionHeader(tr("studenteval.school_year", "School year %s", arrayOf<Any?>(yearLabel ?: ""), composer) + label, composer, 0)
                composer.endReplaceGroup()
            }
            // The row content is built from the entry, the colours, the index and the computed
            // trend.
            EvGroup(
                null,
                rememberComposableLambda(-582327438, true, LessonPickerContent(row, colors, idx, trend), composer, 54),
                composer,
                0x30
            )
        }
    }
}
