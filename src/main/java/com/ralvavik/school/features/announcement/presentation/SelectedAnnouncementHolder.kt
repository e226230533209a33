/*
 * Process-wide mutable slot for one selected announcement and a pending id.
 */
package com.ralvavik.school.features.announcement.presentation

import com.ralvavik.school.features.announcement.domain.model.Announcement

object SelectedAnnouncementHolder {
    var announcement: Announcement? = null
    var pendingId: Int? = null
}
