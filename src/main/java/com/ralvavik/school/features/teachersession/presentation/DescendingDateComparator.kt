/*
 * Orders dates newest first by swapping the operands of compareTo.
 */
package com.ralvavik.school.features.teachersession.presentation

import java.time.LocalDate

/**
 * For example, 2 March sorts before 1 March.
 */
private val DescendingDateComparator = Comparator<LocalDate> { a, b -> b.compareTo(a) }
