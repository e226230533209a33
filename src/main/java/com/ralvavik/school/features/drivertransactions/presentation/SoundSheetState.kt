/*
 * Holds the targets, chosen option, send progress and int-keyed results, defaulting to a closed,
 * unsent sheet.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import java.time.LocalDateTime

data class SoundSheetState(
    val targets: List<SoundTarget>,
    val chosen: String = "start",
    val confirming: Boolean = false,
    val sending: Boolean = false,
    val sentAt: LocalDateTime? = null,
    val accepted: Map<Int, InboxRequest?> = emptyMap(),
    val steps: Map<Int, StepTxs?> = emptyMap(),
    val error: String? = null,
    val open: Boolean = false
) {
    /**
     * Derived from sentAt, so sending alone never counts as sent.
     */
    val sent: Boolean get() = sentAt != null
}
