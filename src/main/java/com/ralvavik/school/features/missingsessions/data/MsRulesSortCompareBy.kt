/*
 * Orders elements by a name string: classId picks the element type and the field to read, and the
 * string comparison itself is handed to the supplied comparator, so the final order is whatever
 * that comparator defines for names.
 */
package com.ralvavik.school.features.missingsessions.data

import com.ralvavik.school.features.busassignment.domain.model.BusDriver
import com.ralvavik.school.features.busassignment.domain.model.RosterStudent
import com.ralvavik.school.features.drivers.data.DriverItem
import com.ralvavik.school.features.mybus.data.MyBusStudent
import com.ralvavik.school.features.transportcommon.presentation.TransportUiNameOrderCompareBy
import java.util.Comparator

/** فرز بالاسم باستخدام مقارن ترتيب الأسماء؛ يحدد classId نوع العنصر. */
class MsRulesSortCompareBy(
    val comparator: TransportUiNameOrderCompareBy,
    val classId: Int,
) : Comparator<Any?> {

    /**
     * Case 6 and every unlisted classId expect Pairs whose second value is a String; any other
     * element type for the chosen classId fails with ClassCastException.
     */
    override fun compare(a: Any?, b: Any?): Int = when (classId) {
        0 -> comparator.compare((a as MsTeacher).name, (b as MsTeacher).name)
        1 -> comparator.compare((a as BusDriver).name, (b as BusDriver).name)
        2 -> comparator.compare((a as BusDriver).name, (b as BusDriver).name)
        3 -> comparator.compare((a as BusDriver).name, (b as BusDriver).name)
        4 -> comparator.compare((a as RosterStudent).name, (b as RosterStudent).name)
        5 -> comparator.compare((a as DriverItem).name, (b as DriverItem).name)
        6 -> comparator.compare((a as Pair<*, *>).second as String, (b as Pair<*, *>).second as String)
        7 -> comparator.compare((a as MsTeacher).name, (b as MsTeacher).name)
        8 -> comparator.compare((a as MyBusStudent).name, (b as MyBusStudent).name)
        else -> comparator.compare((a as Pair<*, *>).second as String, (b as Pair<*, *>).second as String)
    }
}
