/*
 * Ranks each track 0 if its userId equals host, else 1, so host tracks sort first; a stable sort
 * keeps the others' order.
 */
package com.ralvavik.school.features.livelesson.presentation

import com.ralvavik.school.features.livelesson.domain.LlTrack

/** Orders the host's tracks before everyone else's. */
class GroupStageRemoteComparator(
    private val host: Int,
) : Comparator<LlTrack> {

    override fun compare(o1: LlTrack, o2: LlTrack): Int =
        (if (o1.userId == host) 0 else 1).compareTo(if (o2.userId == host) 0 else 1)
}
