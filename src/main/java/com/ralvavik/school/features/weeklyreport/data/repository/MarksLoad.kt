/*
 * Marks-load result: a decoded table, nothing available, or the exception that ended the load.
 */
package com.ralvavik.school.features.weeklyreport.data.repository

import com.ralvavik.school.features.weeklyreport.data.remote.MarksTableDto

sealed interface MarksLoad {
    data class Ok(val table: MarksTableDto) : MarksLoad
    data object None : MarksLoad
    data class Failed(val error: Exception) : MarksLoad
}
