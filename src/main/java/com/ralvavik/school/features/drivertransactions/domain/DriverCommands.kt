/*
 * Shares one formatter that renders times as 24-hour hours and minutes.
 */
package com.ralvavik.school.features.drivertransactions.domain

import java.time.format.DateTimeFormatter

object DriverCommands {
    val HHMM: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
}
