/*
 * Renders the delete-group entry of the members sheet as one lazy-list item. It is a
 * SheetActionRow with the delete-forever icon and a label from tr under the key chat.group.delete,
 * and taps go to the injected onDeleteGroup.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DeleteForever
import androidx.compose.runtime.Composable

import com.ralvavik.school.localization.tr

/** "Delete group" row of the members sheet. */
internal class DeleteGroupItem(
    private val onDeleteGroup: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * The scope parameter only satisfies the function type, and the body never reads it.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) =
    SheetActionRow(
        Icons.Rounded.DeleteForever,
        tr("chat.group.delete", "Delete group"),
        onDeleteGroup,
    ) }
