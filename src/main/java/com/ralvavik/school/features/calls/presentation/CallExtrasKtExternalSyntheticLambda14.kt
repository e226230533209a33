/*
 * Replays one of three icon-and-label composables (PillButton_cf5BqRc, BigAction_cf5BqRc or
 * SheetAction_T042LqI) with the same captured color, modifier, icon, label and click callback.
 * Every branch passes these in one order after the flags and composer, so only the called function
 * differs by classId.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.ralvavik.school.features.classchat.presentation.MemberProfileContentKt
import com.ralvavik.school.features.studentcontacts.presentation.StudentContactsScreenKt

class CallExtrasKtExternalSyntheticLambda14 : Function2<Any?, Any?, Any?> {
    // Selects which captured composable call this instance performs.
    val classId: Int
    val icon: ImageVector
    val label: String
    /**
     * Passed unchanged, as the second argument, to whichever composable classId selects.
     */
    val color: Long
    val modifier: Modifier
    val onClick: Function0<*>
    /**
     * invoke sets bit 0 of these flags, so 2 becomes 3.
     */
    val changedFlags: Int

    constructor(
        changedFlags: Int,
        classId: Int,
        color: Long,
        modifier: Modifier,
        icon: ImageVector,
        label: String,
        onClick: Function0<*>
    ) {
        // Any classId other than 0 or 1 selects SheetAction_T042LqI.
        this.classId = classId
        this.icon = icon
        this.label = label
        this.color = color
        this.modifier = modifier
        this.onClick = onClick
        this.changedFlags = changedFlags
    }

    override fun invoke(composer: Any?, flags: Any?): Any? {
        when (this.classId) {
            0 -> {
                val impl = composer as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.changedFlags or 1)
                val label = this.label
                val icon = this.icon
                CallExtrasKt.PillButton_cf5BqRc(updateChangedFlags, this.color, impl, this.modifier, icon, label, this.onClick)
            }
            1 -> {
                val impl = composer as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.changedFlags or 1)
                val icon = this.icon
                val label = this.label
                val modifier = this.modifier
                val onClick = this.onClick
                MemberProfileContentKt.BigAction_cf5BqRc(
                    updateChangedFlags, this.color, impl, modifier, icon, label,
                    onClick
                )
            }
            else -> {
                val impl = composer as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.changedFlags or 1)
                val icon = this.icon
                val label = this.label
                val modifier = this.modifier
                val onClick = this.onClick
                StudentContactsScreenKt.SheetAction_T042LqI(
                    updateChangedFlags, this.color, impl, modifier, icon, label,
                    onClick
                )
            }
        }
        return Unit
    }

    /**
     * Fixes the PillButton_cf5BqRc variant, whatever flags the caller passes.
     */
    constructor(icon: ImageVector, label: String, color: Long, modifier: Modifier, onClick: Function0<*>, changedFlags: Int) {
        this.classId = 0
        this.label = label
        this.icon = icon
        this.color = color
        this.modifier = modifier
        this.onClick = onClick
        this.changedFlags = changedFlags
    }
}
