package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.data.AvatarChoice
import com.ralvavik.school.features.classpoints.data.AvatarOptions
import com.ralvavik.school.features.classpoints.domain.CreatureAvatar

/**
 * The state for the 'customize' screen: the selected tab, the creature, the picked gallery
 * styleId, and the lazily-loaded options with their loading/failed flags.
 */
data class CustomizeState(
    val tab: CustomizeTab,
    val creature: CreatureAvatar,
    val styleId: String?,
    val options: AvatarOptions?,
    val optionsLoading: Boolean,
    val optionsFailed: Boolean,
) {
    /** The choice Save would submit, or null on the gallery tab when no styleId is picked.
     *  The gallery image URL is null when the options haven't loaded or lack the styleId. */
    val choice: AvatarChoice?
        get() = when (tab) {
            // The creature tab always yields a choice, even while options are still loading or
            // have failed.
            CustomizeTab.Creature -> AvatarChoice.Creature(creature)
            // Only the styleId decides whether a gallery choice exists; an unloaded or unmatched
            // image URL still yields one.
            CustomizeTab.Gallery -> styleId?.let { id ->
                AvatarChoice.Gallery(creature, id, options?.gallery?.find { it.styleId == id }?.imageUrl)
            }
        }
}
