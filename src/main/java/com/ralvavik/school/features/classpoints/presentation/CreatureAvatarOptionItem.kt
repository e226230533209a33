/*
 * Builds the composable body for one row of the avatar editor list and chooses the card by its
 * card number. Card 0 edits the colour. Cards 1 to 5 map to body, eyes, mouth, top and pattern.
 * Every other number, negative ones included, falls through to the accessory card. Each option
 * card gets two things: a CreatureAvatarFieldUpdate, which only returns a copy of the avatar with
 * that field set, and a callback that reports such a copy through actions.onAvatarChange.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.classpoints.domain.CreatureAvatar
import com.ralvavik.school.features.classpoints.domain.CreatureOptions
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.localization.tr

// Content of one item of the avatar editor list: the colour card (0) or one of the option cards (1-6).
internal fun creatureAvatarOptionItem(
    avatar: CreatureAvatar,
    colors: GlassColors,
    enabled: Boolean,
    actions: CustomizeActions,
    card: Int
): @Composable LazyItemScope.() -> Unit = {
    when (card) {
        // The new colour replaces only col, and every other field is copied from the avatar
        // captured when this item was built.
        0 -> ColourCard(avatar.col, colors, enabled, { actions.onAvatarChange(avatar.copy(col = it)) })
        // The field index given to CreatureAvatarFieldUpdate is always the card number minus one,
        // so card 1 uses field 0, which sets body. The index and the copy in the callback must
        // name the same field, or the two would produce different avatars.
        1 -> CreatureOptionCard(
            tr("cp.body", "Body"),
            "body",
            CreatureOptions.BODY,
            avatar.body,
            colors,
            enabled,
            CreatureAvatarFieldUpdate(avatar, 0),
            { actions.onAvatarChange(avatar.copy(body = it)) }
        )
        2 -> CreatureOptionCard(
            tr("cp.eyes", "Eyes"),
            "eyes",
            CreatureOptions.EYES,
            avatar.eyes,
            colors,
            enabled,
            CreatureAvatarFieldUpdate(avatar, 1),
            { actions.onAvatarChange(avatar.copy(eyes = it)) }
        )
        3 -> CreatureOptionCard(
            tr("cp.mouth", "Mouth"),
            "mouth",
            CreatureOptions.MOUTH,
            avatar.mouth,
            colors,
            enabled,
            CreatureAvatarFieldUpdate(avatar, 2),
            { actions.onAvatarChange(avatar.copy(mouth = it)) }
        )
        4 -> CreatureOptionCard(
            tr("cp.top", "Top"),
            "top",
            CreatureOptions.TOP,
            avatar.top,
            colors,
            enabled,
            CreatureAvatarFieldUpdate(avatar, 3),
            { actions.onAvatarChange(avatar.copy(top = it)) }
        )
        5 -> CreatureOptionCard(
            tr("cp.pattern", "Pattern"),
            "pat",
            CreatureOptions.PAT,
            avatar.pat,
            colors,
            enabled,
            CreatureAvatarFieldUpdate(avatar, 4),
            { actions.onAvatarChange(avatar.copy(pat = it)) }
        )
        else -> CreatureOptionCard(
            tr("cp.accessory", "Accessory"),
            "acc",
            CreatureOptions.ACC,
            avatar.acc,
            colors,
            enabled,
            CreatureAvatarFieldUpdate(avatar, 5),
            { actions.onAvatarChange(avatar.copy(acc = it)) }
        )
    }
}
