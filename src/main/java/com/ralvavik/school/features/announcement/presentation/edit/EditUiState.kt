/*
 * Holds the editor screen state: the announcement being edited, plus flags for the image choice,
 * saving and saved.
 */
package com.ralvavik.school.features.announcement.presentation.edit

import com.ralvavik.school.features.announcement.domain.model.Announcement
import java.io.File

data class EditUiState(
    val a: Announcement = Announcement(),
    val pickedImage: File? = null,
    val removeImage: Boolean = false,
    val saving: Boolean = false,
    val saved: Boolean = false,
) {
    val isNew: Boolean get() = a.id == 0
    /**
     * removeImage overrides both image sources, and a blank imageUrl with no picked file also
     * gives false.
     */
    val hasImage: Boolean get() = !removeImage && (pickedImage != null || !a.imageUrl.isNullOrBlank())
}
