/*
 * Orders messages by creation time, and Kotlin's compareValues puts a null time before any
 * non-null one.
 */
package com.ralvavik.school.features.support.data.repository

import com.ralvavik.school.features.support.domain.model.SupportMessage

import kotlin.comparisons.compareValues

internal class SortedByCreatedAtComparator : Comparator<SupportMessage> {
    override fun compare(a: SupportMessage, b: SupportMessage): Int = compareValues(a.createdAt, b.createdAt)
}
