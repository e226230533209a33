/*
 * Re-invokes a creature composable with the avatar, modifier and flags captured at construction,
 * acting as a function of (ComposerImpl, Int). A classId of 0 or 1 calls CreatureView, and any
 * other value calls CreatureCanvas. Each branch passes the same composer it receives.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.ralvavik.school.features.classpoints.domain.CreatureAvatar

/**
 * Recompose lambda for the creature composables; [classId] selects which composable
 * is re-invoked with the captured arguments.
 */
class CreatureKtExternalSyntheticLambda0(
    val avatar: CreatureAvatar,
    val modifier: Modifier,
    val changed: Int,
    val classId: Int,
) : Function2<ComposerImpl, Int, Unit> {

    override fun invoke(composer: ComposerImpl, force: Int) {
        when (classId) {
            0 -> {
                // The captured flags get their lowest bit set before updateChangedFlags sees them.
                // For example, a changed value of 4 becomes 5 and 5 stays 5.
                val updatedChangedFlags = updateChangedFlags(changed or 1)
                val modifier = this.modifier
                CreatureView(avatar, modifier, composer, updatedChangedFlags)
            }
            1 -> {
                val updatedChangedFlags = updateChangedFlags(changed or 1)
                CreatureView(avatar, modifier, composer, updatedChangedFlags)
            }
            else -> {
                val updatedChangedFlags = updateChangedFlags(changed or 1)
                // Every classId other than 0 and 1 reaches this branch, including negative values.
                CreatureCanvas(avatar, modifier, composer, updatedChangedFlags)
            }
        }
    }
}
