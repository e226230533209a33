package com.ralvavik.school.features.feed.presentation

/**
 * How long a poll stays open. [days] is the number of days it stays open; [NEVER] has no
 * duration (null).
 */
enum class PollEnd(val days: Long?) {
    /**
     * A null days value means the poll never closes.
     */
    NEVER(null),
    ONE_DAY(1),
    THREE_DAYS(3),
    ONE_WEEK(7),
}
