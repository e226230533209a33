/*
 * Process-wide shared flow of integer pairs with eight extra buffer slots.
 */
package com.ralvavik.school.features.announcement.presentation

import kotlinx.coroutines.flow.MutableSharedFlow

object AnnouncementReadEvents {
    val flow = MutableSharedFlow<Pair<Int, Int>>(extraBufferCapacity = 8)
}
