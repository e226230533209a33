/*
 * Supplies the avatar customisation page as lambdas for the caller to invoke. One fills the area
 * inside the outer padding with a single LazyColumn holding the editor, and the other draws one
 * gallery style as a pickable card. Both take the current draft, the colours, the enabled flag and
 * the actions, and they send user choices back only through CustomizeActions.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.classpoints.data.GalleryStyle
import com.ralvavik.school.features.classpoints.domain.CreatureAvatar
import com.ralvavik.school.features.teacherplan.presentation.GlassColors

// Page content inside the given padding: the avatar editor as one LazyColumn.
internal fun customizeAvatarPageContent(
    draft: CustomizeState,
    colors: GlassColors,
    enabled: Boolean,
    actions: CustomizeActions,
    avatar: CreatureAvatar
): @Composable (PaddingValues) -> Unit = { pad ->
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(pad),
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 6.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // Any rows creatureAvatarEditor adds in this list scope are spaced 14dp apart. They sit
        // inside both the outer pad and the content padding of 16dp at the sides, 6dp at the top
        // and 20dp at the bottom.
        creatureAvatarEditor(draft, colors, enabled, actions, avatar)
    }
}

// One gallery style; it is shown as picked when its id matches the draft's style.
internal fun customizeAvatarStyleCard(
    avatar: CreatureAvatar,
    draft: CustomizeState,
    colors: GlassColors,
    enabled: Boolean,
    actions: CustomizeActions
): @Composable (GalleryStyle) -> Unit = { style ->
    PickCard(
        style.name,
        resolveImageUrl(style.imageUrl),
        avatar,
        style.styleId == draft.styleId,
        colors,
        enabled,
        { actions.onPickStyle(style) }
    )
}
