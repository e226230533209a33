package com.ralvavik.school.features.main.presentation

import android.os.SystemClock
import com.ralvavik.school.core.poll.SwitchTiming
import com.ralvavik.school.features.feed.data.FeedEvents

/** Selecting the Social tab asks the feed for fresh posts. */
internal fun FeedEvents.notifyFeedChanged(tab: MainTab) {
    if (tab == MainTab.SOCIAL) requestRefresh()
}

/** Starts timing a switch to [tab]; [SwitchTiming.finish] logs it once the new tab has drawn. */
internal fun SwitchTiming.launchRevealFor(tab: MainTab) {
    from = to
    to = tab.name
    startMs = SystemClock.uptimeMillis()
}
