/*
 * Renders the leave-group entry of the members sheet as one lazy-list item. It is a SheetActionRow
 * with the auto-mirrored logout icon and a label from tr under the key chat.group.leave, and taps
 * go to the injected onLeave.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Logout
import androidx.compose.runtime.Composable

import com.ralvavik.school.localization.tr

/** "Leave group" row of the members sheet. */
internal class LeaveGroupItem(
    private val onLeave: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * The scope parameter only satisfies the function type, and the body never reads it.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) =
    SheetActionRow(
        Icons.AutoMirrored.Rounded.Logout,
        tr("chat.group.leave", "Leave group"),
        onLeave,
    ) }
