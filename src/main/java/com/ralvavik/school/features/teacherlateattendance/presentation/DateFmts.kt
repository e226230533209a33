/*
 * Bundles a single date formatter so it travels as one value.
 */
package com.ralvavik.school.features.teacherlateattendance.presentation

import java.time.format.DateTimeFormatter

internal data class DateFmts(val fullDate: DateTimeFormatter)
