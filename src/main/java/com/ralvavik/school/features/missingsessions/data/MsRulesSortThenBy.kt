/*
 * Adds a name tie-break to any existing comparator: previous decides whenever it returns a
 * non-zero result, and only ties reach the classId-specific name comparison.
 */
package com.ralvavik.school.features.missingsessions.data

import com.ralvavik.school.features.busassignment.domain.model.BusDriver
import com.ralvavik.school.features.classchat.domain.model.ClassChatMember
import com.ralvavik.school.features.drivertransactions.data.repository.GpsDay
import com.ralvavik.school.features.drivertransactions.presentation.GpsGapRow
import com.ralvavik.school.features.teacherattendancemap.presentation.AttRow
import java.util.Comparator

/** فرز ثانوي بالاسم: عند تساوي المقارن السابق يُقارَن الاسم بالمقارن المعطى. */
class MsRulesSortThenBy(
    val previous: Comparator<Any?>,
    val comparator: Comparator<Any?>,
    val classId: Int,
) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int {
        // previous runs first on every call, so its own casts must also suit the elements being
        // sorted.
        var compare = previous.compare(a, b)
        if (compare != 0) return compare
        // comparator receives the extracted name values, not the elements, so it must accept
        // whatever type those name fields hold; any unlisted classId reads AttRow names.
        compare = when (classId) {
            0 -> comparator.compare((a as MsTeacher).name, (b as MsTeacher).name)
            1 -> comparator.compare((a as BusDriver).name, (b as BusDriver).name)
            2 -> comparator.compare((a as BusDriver).name, (b as BusDriver).name)
            3 -> comparator.compare((a as ClassChatMember).name, (b as ClassChatMember).name)
            4 -> comparator.compare((a as GpsDay).driverName, (b as GpsDay).driverName)
            5 -> comparator.compare((a as GpsGapRow).driverName, (b as GpsGapRow).driverName)
            6 -> comparator.compare((a as MsTeacher).name, (b as MsTeacher).name)
            else -> comparator.compare((a as AttRow).name, (b as AttRow).name)
        }
        return compare
    }
}
