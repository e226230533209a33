package com.ralvavik.school.features.classpoints.presentation

import java.time.LocalDate

/** Inclusive range check on the day [pointsDateOf] gives for [iso]. */
internal fun inRange(iso: String?, from: LocalDate, to: LocalDate): Boolean {
    // When pointsDateOf gives null, the item falls outside every range.
    val d = pointsDateOf(iso) ?: return false
    return !d.isBefore(from) && !d.isAfter(to)
}
