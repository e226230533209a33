/*
 * Pairs a calendar date with its plus and minus point counts.
 */
package com.ralvavik.school.features.classpoints.presentation

import java.time.LocalDate

data class WeekDay(val date: LocalDate, val plus: Int, val minus: Int)
