package com.ralvavik.school.features.weeklyreport.data.repository

import com.ralvavik.school.features.weeklyreport.data.remote.MarksTableDto

/** Outcome of a marks write. */
sealed interface MarksSave {
    /** Write accepted: how many rows + any returned table. */
    data class Saved(val saved: Int, val table: MarksTableDto?) : MarksSave
    /** Write refused, with the message and per-row errors. */
    data class Refused(val message: String?, val errors: List<String>) : MarksSave
    /** The write failed with [error]. */
    data class Failed(val error: Exception) : MarksSave
}
