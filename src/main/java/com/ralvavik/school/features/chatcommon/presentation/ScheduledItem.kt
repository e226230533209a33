/*
 * Holds one scheduled message: id, text, send instant and repeat setting string.
 */
package com.ralvavik.school.features.chatcommon.presentation

import java.time.Instant

data class ScheduledItem(val id: Int, val text: String, val sendAt: Instant, val repeat: String)
