package com.ralvavik.school.features.calls.domain

/**
 * Calls configuration for the viewer.
 *
 * @property missed missed-call count.
 * @property windowOpen whether lines are currently callable.
 * @property userId viewer's id.
 */
data class CallsConfig(
    val userId: Int = 0,
    val enabled: Boolean = false,
    val missed: Int = 0,
    val hoursText: String? = null,
    val windowOpen: Boolean = true,
    val meetingUrl: String? = null,
    val ringSeconds: Int = 40,
    val heartbeatSeconds: Int = 30,
    val quickReplies: List<QuickReply> = emptyList(),
    val schoolDayEnd: String? = null,
    val isStudent: Boolean = false,
    // Reconnect window in seconds.
    val reconnectSeconds: Int = 30,
    // Whether the calling provider is connected in advance.
    val prewarm: Boolean = false,
    // Post-call rating: prompt title (null → no rating) and optional quick-note chips.
    val ratingTitle: String? = null,
    val ratingChips: List<Pair<String, String>> = emptyList(),
)
