/*
 * Carries a live lesson's whole state as one value, mixing domain types with this package's
 * participant and current-user types.
 */
package com.ralvavik.school.features.livelesson.data

import com.ralvavik.school.features.livelesson.domain.LlChat
import com.ralvavik.school.features.livelesson.domain.LlCheck
import com.ralvavik.school.features.livelesson.domain.LlLesson
import com.ralvavik.school.features.livelesson.domain.LlTrack

/**
 * copy() is shallow, so copies share these ArrayLists.
 */
data class LlState(
    val lesson: LlLesson?, val people: ArrayList<LlParticipant>, val chat: ArrayList<LlChat>,
    val chatOn: Boolean, val check: LlCheck?, val tracks: ArrayList<LlTrack>, val me: LlMe?,
    val inCount: Int, val ended: Boolean, val texts: Map<String, String>,
)
