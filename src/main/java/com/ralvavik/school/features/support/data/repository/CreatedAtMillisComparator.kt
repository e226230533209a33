/*
 * Orders messages by creation time in epoch milliseconds, treating a missing time as 0, so undated
 * messages sort before any message created after the epoch.
 */
package com.ralvavik.school.features.support.data.repository

import com.ralvavik.school.features.support.domain.model.SupportMessage

import kotlin.comparisons.compareValues

internal class CreatedAtMillisComparator : Comparator<SupportMessage> {
    override fun compare(a: SupportMessage, b: SupportMessage): Int =
        compareValues(a.createdAt?.toEpochMilli() ?: 0L, b.createdAt?.toEpochMilli() ?: 0L)
}
