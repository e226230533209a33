/*
 * Draws one row of a lazy list. For each index it asks the composer whether the scope or index
 * changed. It skips the row when neither changed and the composer is skipping. Otherwise it draws
 * the TeacherDayExtraDto at that index with ExtraRow, wrapped in trace events while a trace is
 * running.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.ralvavik.school.features.teacherclasssummary.data.remote.dto.TeacherDayExtraDto

class ExtraItemLambda(
    private val items: List<Any?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        // Mark which of scope and index changed so the row can be skipped when neither did
        var dirty: Int
        // The composer is asked about scope only when the caller's flags leave that bit pair
        // unset; otherwise the caller's value is kept as is.
        if (changed and 0x6 == 0) {
            dirty = changed or (if (composer.changed(scope)) 0x4 else 0x2)
        } else {
            dirty = changed
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or (if (composer.changed(index)) 0x20 else 0x10)
        }
        if (dirty and 0x93 == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            // Every item must be a TeacherDayExtraDto, since any other type makes this cast throw.
            val dto = items[index] as TeacherDayExtraDto
            composer.startReplaceGroup(-6332622)
            ExtraRow(dto, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
