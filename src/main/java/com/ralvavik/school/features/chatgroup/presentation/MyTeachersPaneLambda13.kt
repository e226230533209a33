/*
 * Draws the class chips for one teacher by calling ClassChips with teacher.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.ralvavik.school.features.chatgroup.data.VpTeacher
import kotlin.TuplesKt

class MyTeachersPaneClassChipsItem(
    val teacher: VpTeacher,
    flags: Int,
    val variant: Int,
) : (ComposerImpl, Int) -> Unit {

    /**
     * Both branches make the same ClassChips call with updateChangedFlags(1), so variant does not
     * change what is drawn. The flags constructor argument is not kept.
     */
    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (variant) {
            0 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                TuplesKt.ClassChips(teacher, composer, updateChangedFlags)
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                TuplesKt.ClassChips(teacher, composer, updateChangedFlags)
            }
        }
    }
}
