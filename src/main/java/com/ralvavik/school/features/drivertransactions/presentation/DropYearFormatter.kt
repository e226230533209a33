/*
 * Turns a date into month-day text by cutting the year and dash from its ISO string.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import java.time.LocalDate

private object DropYearFormatter : (LocalDate) -> CharSequence {
    override fun invoke(it: LocalDate): CharSequence =
        it.toString().substring(5) // MM-DD
}
