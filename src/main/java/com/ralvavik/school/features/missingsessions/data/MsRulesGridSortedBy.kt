/*
 * Defines one comparator whose classId chooses, among many unrelated element types, which field to
 * order by and in which direction. Both arguments are cast to the type that classId expects, so
 * the list must hold only that type or compare throws ClassCastException. Cases that pass b before
 * a sort in descending order, and any classId without its own case orders TxDepartment items by
 * name.
 */
package com.ralvavik.school.features.missingsessions.data

import com.ralvavik.school.features.groupmeeting.domain.GmPerson
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadPostDto
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadSeenPersonDto
import com.ralvavik.school.features.learning.data.LearningVideoDto
import com.ralvavik.school.features.livelesson.domain.LlPerson
import com.ralvavik.school.features.mysalary.data.SalaryMonth
import com.ralvavik.school.features.myteachers.domain.model.MyTeacher
import com.ralvavik.school.features.permissions.Permission
import com.ralvavik.school.features.saves.SaveRow
import com.ralvavik.school.features.support.domain.model.AdminContact
import com.ralvavik.school.features.support.domain.model.SupportMessage
import com.ralvavik.school.features.support.domain.model.SupportSender
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionDay
import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanDto
import com.ralvavik.school.features.transportcommon.data.TxDepartment
import com.ralvavik.school.features.weeklyreport.data.remote.MarksColumnDto
import java.util.Comparator
import java.util.Locale

/** مقارنات فرز مشتركة؛ يحدد classId الحقل واتجاه الفرز (b قبل a = تنازلي). */
class MsRulesGridSortedBy(val classId: Int) : Comparator<Any?> {

    /**
     * compareValues puts null before any value, so a nullable field sorts nulls first when
     * ascending and last in the cases with swapped operands.
     */
    override fun compare(a: Any?, b: Any?): Int = when (classId) {
        0 -> compareValues((a as MsGridLesson).number, (b as MsGridLesson).number)
        1 -> compareValues((a as GmPerson).name, (b as GmPerson).name)
        2 -> compareValues((b as GmPerson).minutes, (a as GmPerson).minutes)
        // A missing seenAt becomes the empty string, which is smaller than any other text, so with
        // the swapped operands those people come after everyone who has a timestamp.
        3 -> compareValues((b as HeadSeenPersonDto).seenAt ?: "", (a as HeadSeenPersonDto).seenAt ?: "")
        4 -> {
            // "yyyy-MM-dd HH:mm" و"yyyy-MM-ddTHH:mm" تُوحَّدان قبل المقارنة
            val first = (b as HeadPostDto).createdAt?.trim()?.replace(' ', 'T') ?: ""
            val second = (a as HeadPostDto).createdAt?.trim()?.replace(' ', 'T') ?: ""
            // The text is compared character by character, so newest-first order holds only while
            // all values share the same zero-padded layout; a missing value becomes "" and sorts
            // last.
            compareValues(first, second)
        }
        5 -> {
            // Lowercasing with Locale.ROOT makes the order ignore case the same way on every
            // device locale; the Pair's first value must be a String.
            val first = ((a as Pair<*, *>).first as String).lowercase(Locale.ROOT)
            val second = ((b as Pair<*, *>).first as String).lowercase(Locale.ROOT)
            compareValues(first, second)
        }
        6 -> compareValues((a as LearningVideoDto).sortOrder, (b as LearningVideoDto).sortOrder)
        7 -> compareValues((a as LlPerson).handAt, (b as LlPerson).handAt)
        8 -> compareValues((a as Map.Entry<*, *>).key as String, (b as Map.Entry<*, *>).key as String)
        9 -> compareValues((b as MsLesson).date, (a as MsLesson).date)
        // A missing savedPct is treated as 101.0, above any percentage up to 100, so teachers
        // without one come after the rest in ascending order.
        10 -> compareValues((a as MsTeacher).savedPct ?: 101.0, (b as MsTeacher).savedPct ?: 101.0)
        11 -> compareValues((b as MsTeacher).notSaved, (a as MsTeacher).notSaved)
        12 -> compareValues((b as MsDay).date, (a as MsDay).date)
        13 -> compareValues((a as SalaryMonth).from, (b as SalaryMonth).from)
        14 -> {
            // Long.MIN_VALUE replaces a missing time, and after the swap those teachers follow
            // everyone who has a message.
            val first = (b as MyTeacher).lastMessageAt?.toEpochMilli() ?: Long.MIN_VALUE
            val second = (a as MyTeacher).lastMessageAt?.toEpochMilli() ?: Long.MIN_VALUE
            compareValues(first, second)
        }
        15 -> compareValues((a as Permission).permissionName, (b as Permission).permissionName)
        16 -> compareValues((b as SaveRow).at, (a as SaveRow).at)
        17 -> compareValues((a as MarksColumnDto).column, (b as MarksColumnDto).column)
        18 -> compareValues((a as MarksColumnDto).column, (b as MarksColumnDto).column)
        19 -> compareValues((b as SupportSender).unreadCount, (a as SupportSender).unreadCount)
        20 -> compareValues((b as SupportSender).unreadCount, (a as SupportSender).unreadCount)
        21 -> compareValues((a as AdminContact).fullName, (b as AdminContact).fullName)
        22 -> compareValues((a as AdminContact).fullName, (b as AdminContact).fullName)
        23 -> compareValues((a as SupportMessage).createdAt, (b as SupportMessage).createdAt)
        24 -> {
            // Unlike case 23, a missing createdAt counts as millisecond 0 here, so it precedes any
            // later instant.
            val first = (a as SupportMessage).createdAt?.toEpochMilli() ?: 0L
            val second = (b as SupportMessage).createdAt?.toEpochMilli() ?: 0L
            compareValues(first, second)
        }
        25 -> compareValues((a as SessionDay).date, (b as SessionDay).date)
        26 -> compareValues((a as SessionDay).date, (b as SessionDay).date)
        27 -> compareValues((a as SessionDay).date, (b as SessionDay).date)
        28 -> compareValues((b as TeacherPlanDto).weekStart, (a as TeacherPlanDto).weekStart)
        else -> compareValues((a as TxDepartment).name, (b as TxDepartment).name)
    }
}
