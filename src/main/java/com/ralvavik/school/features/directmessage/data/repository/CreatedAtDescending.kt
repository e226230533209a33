/*
 * Orders direct messages by createdAt, latest first.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import kotlin.comparisons.compareValues

class CreatedAtDescending : Comparator<DirectMessage> {
    override fun compare(first: DirectMessage?, second: DirectMessage?): Int {
        // Swapping the arguments reverses the order, which puts any null createdAt last; a null
        // message throws.
        return compareValues(second!!.createdAt, first!!.createdAt)
    }
}
