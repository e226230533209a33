/*
 * Calls CreatureOptionCard (classId 0) or BentoFilter (classId 1) again, with arguments stored
 * untyped and cast back in each branch. The two constructors fill the shared fields differently:
 * the BentoFilter one puts its state in value and its Modifier in tint. As a result, each field's
 * type depends on classId. Each branch passes a fixed constant to updateChangedFlags instead of a
 * stored flag.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.features.weeklyreport.presentation.CreateWeeklyReportUiState

// Restart lambda for the creature option card (classId 0) or the weekly report bento filter.
class CustomizeSheetLambda14 private constructor(
    private val classId: Int,
    private val value: Any?,
    private val label: Any?,
    private val options: Any?,
    private val hint: Any?,
    private val tint: Any?,
    private val enabled: Boolean,
    private val onSelect: (Any?) -> Any?,
    private val onChange: (Any?) -> Any?,
) : (Any?, Any?) -> Any? {

    constructor(
        text: String,
        labelText: String,
        items: List<*>,
        hintText: String,
        colors: GlassColors,
        enabled: Boolean,
        onSelect: (Any?) -> Any?,
        onChange: (Any?) -> Any?,
        unused: Int,
    ) : this(0, text, labelText, items, hintText, colors, enabled, onSelect, onChange)

    /**
     * Parameter order here differs from field order. label and hint are one-argument functions and
     * options is a no-argument callback, and all three are cast back in the BentoFilter branch.
     */
    constructor(
        state: CreateWeeklyReportUiState,
        onSelect: (Any?) -> Any?,
        onChange: (Any?) -> Any?,
        label: (Any?) -> Any?,
        hint: (Any?) -> Any?,
        options: () -> Unit,
        enabled: Boolean,
        modifier: Modifier,
        unused: Int,
    ) : this(1, state, label, options, hint, modifier, enabled, onSelect, onChange)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val impl = p1 as ComposerImpl
                p2 as Int
                // Each constructor fixes its own classId, so the casts in a branch match the types
                // that constructor stored. 49 here and 12582913 below are passed as given.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(49)
                CreatureOptionCard(value as String, label as String, options as List<*>, hint as String, tint as GlassColors, enabled, onSelect, onChange, impl, updateChangedFlags)
                return Unit
            }
            else -> {
                val impl = p1 as ComposerImpl
                p2 as Int
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(12582913)
                val modifier = tint as Modifier
                com.ralvavik.school.features.weeklyreport.presentation.BentoFilter(
                    value as CreateWeeklyReportUiState, onSelect, onChange,
                    label as (Any?) -> Any?, hint as (Any?) -> Any?, options as () -> Unit,
                    enabled, modifier, impl, updateChangedFlags
                )
                return Unit
            }
        }
    }
}
