package com.ralvavik.school.features.support.presentation

import com.ralvavik.school.features.support.domain.model.SupportSender

/** Holds the selected sender and chat target across navigation. */
object SelectedSenderHolder {
    /**
     * Process-wide and kept only in memory; it stays null until something assigns it.
     */
    var sender: SupportSender? = null

    /** The one person to chat with, when a single chat target was chosen. */
    var chatTargetUserId: Int? = null
    var chatTargetName: String? = null
}
