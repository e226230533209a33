/*
 * Orders direct messages by createdAt, earliest first.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import kotlin.comparisons.compareValues

class CreatedAtAscending : Comparator<DirectMessage> {
    override fun compare(first: DirectMessage?, second: DirectMessage?): Int {
        // A null message throws on !!, and compareValues ranks a null createdAt below any value.
        return compareValues(first!!.createdAt, second!!.createdAt)
    }
}
