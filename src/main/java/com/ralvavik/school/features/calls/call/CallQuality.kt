package com.ralvavik.school.features.calls.call

/** The measures that [qualityWatch] and [runMediaLostLoop] judge a call's media by. */
object CallQuality {
    /** Smooths a second-by-second bars reading; [weak] after three bad seconds, ok after three good. */
    class BarsMeter {
        /** The last five readings. */
        val last = ArrayDeque<Int>()
        var bad = 0
        var good = 0
        var weak = false

        /** Adds one reading; the bars to show: the median of the last five. */
        fun add(bars: Int): Int {
            last.addLast(bars)
            if (last.size > 5) last.removeFirst()
            if (bars <= 1) { bad++; good = 0 } else if (bars >= 3) { good++; bad = 0 }
            if (bad >= 3) weak = true else if (good >= 3) weak = false
            return last.sorted()[last.size / 2]
        }
    }

    object ReconnectPlan {
        /** The media session under way while reconnecting: its age and how far it got. */
        data class Attempt(val ageMs: Long, val failed: Boolean, val published: Boolean, val pulled: Boolean)
    }
}
