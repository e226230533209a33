/*
 * Emits one lazy list item of the customize page. classId 0 draws TabsCard from the draft's tab
 * and actions.onTab. Any other classId draws PreviewCard for the avatar being previewed. The
 * preview card's inner content is a CustomizeAvatarPageLambda built with the same draft, colors,
 * enabled flag and actions, so its random button reads the same state as this item.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ThreadMap_jvmKt

import coil.network.HttpException

import com.ralvavik.school.features.classpoints.data.AvatarChoice
import com.ralvavik.school.features.teacherplan.presentation.GlassColors

// Lazy list items of the customize page: the tabs card (classId 0) or the avatar preview card.
class CustomizeAvatarItemLambda(
    private val draft: CustomizeState,
    private val colors: GlassColors,
    private val enabled: Boolean,
    private val actions: CustomizeActions,
    private val classId: Int,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                val impl = p1 as LazyItemScopeImpl
                val impl1 = p2 as ComposerImpl
                val intValue = (p3 as Number).toInt()
                // p3 holds the item's changed flags. With 16, the mask 16 and 0x11 gives 16, and a
                // skipping composer keeps its previous output. With 17, the mask gives 17 and
                // TabsCard is called again.
                if ((intValue and 0x11) == 16 && impl1.skipping) {
                    impl1.skipToGroupEnd()
                } else {
                    val tab = draft.tab
                    val onTab = actions.onTab
                    TabsCard(tab, colors, enabled, onTab, impl1, 0)
                }
                return Unit
            }
            else -> {
                val impl = p1 as LazyItemScopeImpl
                val impl1 = p2 as ComposerImpl
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && impl1.skipping) {
                    impl1.skipToGroupEnd()
                } else {
                    val state = draft
                    val choice = state.choice
                    // A chosen avatar is previewed without gallery image unless it comes from the gallery.
                    val avatar = if (choice != null) {
                        val base = choice.base
                        val builder = base.copy(imageUrl = null, styleId = null)
                        when (choice) {
                            is AvatarChoice.Creature -> builder
                            is AvatarChoice.Gallery -> builder.copy(imageUrl = choice.imageUrl, styleId = choice.styleId)
                            else -> throw HttpException(false)
                        }
                    } else {
                        // When no choice has been made, the draft's stored creature is previewed
                        // as it is.
                        state.creature
                    }
                    val colors = this.colors
                    val z = enabled
                    val actions = this.actions
                    // The inner lambda goes through rememberComposableLambda with a fixed key on
                    // impl1, so the same lambda object is reused across recompositions. 384 is
                    // passed unchanged as PreviewCard's last argument.
                    PreviewCard(avatar, colors, ThreadMap_jvmKt.rememberComposableLambda(-1121329843, CustomizeAvatarPageLambda(state, colors, z, actions), impl1), impl1, 384)
                }
                return Unit
            }
        }
    }
}
