package com.ralvavik.school.features.classpoints.presentation

/** A payload for the celebration overlay — the students to animate, whether the give was
 *  positive, and the nonce that lets identical successive gives replay the animation. */
internal data class GiveFx(
    val studentIds: Set<Long>,
    val positive: Boolean,
    val nonce: Long,
)
