package com.ralvavik.school.features.chatgroup.presentation

// Queued outgoing message job; only text is queued for groups.
internal sealed class GroupSendJob {
    /**
     * All job kinds carry this, so queued jobs can be identified without matching on subtype.
     */
    abstract val pendingId: Int

    data class Text(
        override val pendingId: Int,
        val text: String,
    ) : GroupSendJob()
}
