/*
 * Holds the arguments of one of three composables that share a title, colour value, dark flag,
 * click callback and a slot that is either a Modifier or an ImageVector. invoke chooses the call
 * by classId. Two stored masks are handed on as the call's two changed arguments. The one written
 * into each call's leading slot is first OR-ed with 1, so changed = 6 becomes 7 before it is
 * passed on.
 */
package com.ralvavik.school.features.problems

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

import com.ralvavik.school.features.calls.presentation.CallExtrasKt
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseScreenKt

// One class serves several composable call sites; classId selects which one is recomposed.
class AppProblemsScreenLambda5 : (ComposerImpl, Int) -> Unit {
    /**
     * Only the first constructor fixes this, to 1. The second takes it as given, so 0 and 2 come
     * from there.
     */
    val classId: Int
    val accent: Long
    val isDark: Boolean
    val onClick: () -> Unit
    val title: String
    /**
     * Branches 0 and 1 cast this to Modifier and the last branch casts it to ImageVector, so it
     * must match classId.
     */
    val vector: Any?
    val changed: Int
    /**
     * Passed through unchanged except in branch 1, where this is the mask that gets OR-ed with 1.
     */
    val changed1: Int

    /**
     * Always yields classId 1, storing the modifier in vector for Legend_T042LqI to read back.
     */
    constructor(title: String, changed: Int, accent: Long, isDark: Boolean, modifier: Modifier, onClick: () -> Unit, changed1: Int) {
        this.classId = 1
        this.title = title
        this.changed = changed
        this.accent = accent
        this.isDark = isDark
        this.vector = modifier
        this.onClick = onClick
        this.changed1 = changed1
    }

    /**
     * Any classId other than 0 or 1 reaches the SheetRow branch, so vector must then be an
     * ImageVector.
     */
    constructor(title: String, accent: Long, vector: Any?, isDark: Boolean, onClick: () -> Unit, changed: Int, changed1: Int, classId: Int) {
        this.classId = classId
        this.title = title
        this.accent = accent
        this.vector = vector
        this.isDark = isDark
        this.onClick = onClick
        this.changed = changed
        this.changed1 = changed1
    }

    /**
     * The incoming changedFlags is not read. Both masks come from the fields, so each replay uses
     * the values fixed at construction.
     */
    override fun invoke(composer: ComposerImpl, changedFlags: Int) {
        when (classId) {
            0 -> {
                // changed is the updated mask here and changed1 passes through as is, matching the
                // parameter order of ActionButton_8V94_ZQ.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.changed or 1)
                AppProblemsScreenKt.ActionButton_8V94_ZQ(updateChangedFlags, this.changed1, this.accent, composer, this.vector as Modifier, this.title, this.onClick, this.isDark)
            }
            1 -> {
                // The roles swap here: changed1 is OR-ed with 1 and passed second, while changed
                // is passed first as stored.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.changed1 or 1)
                StudentExcuseScreenKt.Legend_T042LqI(this.changed, updateChangedFlags, this.accent, composer, this.vector as Modifier, this.title, this.onClick, this.isDark)
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.changed or 1)
                // Same mask handling as branch 0, with the ImageVector in place of a Modifier.
                CallExtrasKt.SheetRow_8V94_ZQ(updateChangedFlags, this.changed1, this.accent, composer, this.vector as ImageVector, this.title, this.onClick, this.isDark)
            }
        }
    }
}
