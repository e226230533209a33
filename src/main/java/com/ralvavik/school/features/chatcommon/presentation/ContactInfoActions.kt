package com.ralvavik.school.features.chatcommon.presentation

/**
 * Callbacks for the contact-info screen; the optional ones may be null.
 */
class ContactInfoActions(
    val onBack: () -> Unit,
    val onMessage: () -> Unit,
    val onSearch: (() -> Unit)?,
    val onOpenPhoto: (String?) -> Unit,
    val onMedia: (() -> Unit)?,
    val onScheduled: (() -> Unit)?,
    val onGroup: ((chatId: Int, title: String) -> Unit)?,
    val onMute: ((String) -> Unit)?,
    val onClear: (() -> Unit)?,
)
