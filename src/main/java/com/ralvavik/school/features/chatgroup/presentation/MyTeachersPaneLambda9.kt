/*
 * Draws one selectable label through one of four composables chosen by variant: TabLabel for 0,
 * TabPill for 1, TranslationBlock for 2, and Segment for any other value. Every branch gets the
 * same modifier, label, onClick and selected, and passes updateChangedFlags(1) in place of the
 * incoming changed value.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import com.ralvavik.school.features.chatcommon.presentation.MessageInfoSheetKt
import com.ralvavik.school.features.timetable.presentation.TimetableScreenKt
import dagger.hilt.EntryPoints
import kotlin.TuplesKt

class MyTeachersPaneTab private constructor(
    val variant: Int,
    val label: String,
    val selected: Boolean,
    val modifier: Modifier,
    val onClick: () -> Unit,
) : (ComposerImpl, Int) -> Unit {

    /**
     * This constructor always gives variant 2 and does not keep flags.
     */
    constructor(flags: Int, modifier: Modifier, label: String, onClick: () -> Unit, selected: Boolean) :
        this(2, label, selected, modifier, onClick)

    /**
     * Here the caller picks the variant. Any value other than 0, 1 or 2 falls through to Segment,
     * and 2 behaves exactly like the constructor above.
     */
    constructor(label: String, selected: Boolean, modifier: Modifier, onClick: () -> Unit, flags: Int, variant: Int) :
        this(variant, label, selected, modifier, onClick)

    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (variant) {
            0 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                TuplesKt.TabLabel(updateChangedFlags, composer, modifier, label, onClick, selected)
            }
            1 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                MessageInfoSheetKt.TabPill(updateChangedFlags, composer, modifier, label, onClick, selected)
            }
            2 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                EntryPoints.TranslationBlock(updateChangedFlags, composer, modifier, label, onClick, selected)
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                TimetableScreenKt.Segment(updateChangedFlags, composer, modifier, label, onClick, selected)
            }
        }
    }
}
