/*
 * Renders one announcement row of a lazy list from its index and wraps the card in a staggered
 * entrance driven by that index. The edit and open callbacks receive the row's announcement.
 * Delete does not act on its own: it only stores the announcement in the shared pendingDelete
 * state, so whatever reads that state decides what happens next.
 */
package com.ralvavik.school.features.announcement.presentation.list

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.announcement.domain.model.Announcement

private class ItemsIndexedContent(
    private val items: List<Announcement>,
    private val device: DeviceClass,
    private val onEdit: (Announcement) -> Unit,
    private val onOpen: (Announcement) -> Unit,
    private val locked: Boolean,
    private val pendingDelete: MutableState<Announcement?>,
) : @Composable LazyItemScope.(index: Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must fall inside items. The lazy list supplies it, so items must be the same
        // list whose size was given to it.
        val announcement = items[index]
        StaggeredAppearance(
            position = index,
        ) {
            // Horizontal padding comes from the device class, while vertical padding is a fixed
            // 6dp, so each pair of neighbouring cards sits 12dp apart.
            AnnouncementCard(
                announcement = announcement,
                onEdit = {
                    onEdit(announcement)
                },
                onDelete = {
                    pendingDelete.value = announcement
                },
                modifier = Modifier
                    .padding(
                        horizontal = device.hPadding,
                        vertical = 6.dp,
                    ),
                onOpen = {
                    onOpen(announcement)
                },
                locked = locked,
            )
        }
    }
}
