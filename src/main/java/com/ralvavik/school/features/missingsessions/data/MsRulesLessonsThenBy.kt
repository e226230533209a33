/*
 * Builds multi-key orderings: each case first asks previous, a comparator built elsewhere, and
 * only when it reports a tie compares a second field of the element type implied by classId.
 * previous is cast to the comparator type that its case expects, so classId and previous must be
 * paired consistently. Some cases wrap another MsRulesLessonsThenBy, which gives three keys
 * checked in sequence. Case 16 uses previous as a user record instead of a comparator.
 */
package com.ralvavik.school.features.missingsessions.data

import androidx.work.impl.model.WorkTypeConverters
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadPostDto
import com.ralvavik.school.features.myteachers.domain.model.MyTeacher
import com.ralvavik.school.features.sessionattendance.domain.model.ClassGroupSubject
import com.ralvavik.school.features.sessionattendance.presentation.SessionAttendanceStudentsSortedBy
import com.ralvavik.school.features.studentattendance.domain.model.MyAttendanceRow
import com.ralvavik.school.features.studentattendance.domain.model.TeacherRecordedAttendanceRow
import com.ralvavik.school.features.studentattendance.presentation.StudentAttendanceDayBucketCompareBy
import com.ralvavik.school.features.studentattendance.presentation.StudentAttendanceCompareByDescending
import com.ralvavik.school.features.studentexcuse.data.remote.dto.ClassAbsenceDto
import com.ralvavik.school.features.studentexcuse.presentation.ClassAbsencesRebuildSortedBy
import com.ralvavik.school.features.subjects.presentation.MySubjectsGridBlockSortedBy
import com.ralvavik.school.features.subjects.presentation.SubjectCard
import com.ralvavik.school.features.support.domain.model.SupportMessage
import com.ralvavik.school.features.support.domain.model.SupportSender
import com.ralvavik.school.features.support.presentation.SupportSendersCompareByDescending
import com.ralvavik.school.features.teacherlateattendance.domain.model.TeacherLateAttendance
import com.ralvavik.school.features.teacherlateattendance.presentation.StaffDayViewCompareBy
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherWeeklyReportRow
import org.osmdroid.tileprovider.modules.TileWriter2
import java.util.Comparator
import java.util.Locale

/**
 * فرز ثانوي: يُطبَّق المقارن السابق أولاً، وعند التساوي يُقارَن الحقل الذي يحدده classId.
 * في الحالة 16 يكون previous هو المستخدم الحالي (قد يكون null).
 */
class MsRulesLessonsThenBy(val classId: Int, val previous: Any?) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int = when (classId) {
        0 -> {
            val compare = (previous as MsRulesGridSortedBy).compare(a, b)
            // Lessons equal on the grid key fall back to ascending lessonNumber.
            if (compare == 0) compareValues((a as MsLesson).lessonNumber, (b as MsLesson).lessonNumber) else compare
        }
        1 -> {
            val compare = (previous as MsRulesGridSortedBy).compare(a, b)
            // Posts equal on the first key are ordered by id, highest first.
            if (compare == 0) compareValues((b as HeadPostDto).id, (a as HeadPostDto).id) else compare
        }
        2 -> {
            val compare = (previous as MsRulesGridSortedBy).compare(a, b)
            // Teachers left tied are ordered by notSaved, largest count first.
            if (compare == 0) compareValues((b as MsTeacher).notSaved, (a as MsTeacher).notSaved) else compare
        }
        3 -> {
            var compare = (previous as MsRulesGridSortedBy).compare(a, b)
            if (compare == 0) {
                // CASE_INSENSITIVE_ORDER ignores letter case, so names that differ only in case
                // still compare as equal and give 0.
                compare = String.CASE_INSENSITIVE_ORDER.compare((a as MyTeacher).teacherName, (b as MyTeacher).teacherName)
            }
            compare
        }
        4 -> {
            var compare = (previous as SessionAttendanceStudentsSortedBy).compare(a, b)
            if (compare == 0) {
                // Locale.ROOT keeps the lowercasing independent of the device language.
                val first = (a as ClassGroupSubject).subjectLabel.lowercase(Locale.ROOT)
                val second = (b as ClassGroupSubject).subjectLabel.lowercase(Locale.ROOT)
                compare = compareValues(first, second)
            }
            compare
        }
        5 -> {
            var compare = (previous as StudentAttendanceDayBucketCompareBy).compare(a, b)
            if (compare == 0) {
                // الصفوف بلا وقت بداية تأتي أخيراً
                val first = (a as MyAttendanceRow).startTime?.let { WorkTypeConverters.minutesOf(it) } ?: Int.MAX_VALUE
                val second = (b as MyAttendanceRow).startTime?.let { WorkTypeConverters.minutesOf(it) } ?: Int.MAX_VALUE
                compare = compareValues(first, second)
            }
            compare
        }
        6 -> {
            var compare = (previous as StudentAttendanceCompareByDescending).compare(a, b)
            if (compare == 0) {
                // Elements are Pairs whose second value is the recorded row; a missing createdAt
                // becomes "", and the swapped operands put the largest text first and rows without
                // it last.
                val first = ((b as Pair<*, *>).second as TeacherRecordedAttendanceRow).createdAt ?: ""
                val second = ((a as Pair<*, *>).second as TeacherRecordedAttendanceRow).createdAt ?: ""
                compare = compareValues(first, second)
            }
            compare
        }
        7 -> {
            val compare = (previous as ClassAbsencesRebuildSortedBy).compare(a, b)
            if (compare == 0) compareValues((a as ClassAbsenceDto).kind, (b as ClassAbsenceDto).kind) else compare
        }
        8 -> {
            val compare = (previous as MySubjectsGridBlockSortedBy).compare(a, b)
            // Subject cards equal on the grid block key are ordered by subjectName.
            if (compare == 0) compareValues((a as SubjectCard).subjectName, (b as SubjectCard).subjectName) else compare
        }
        9 -> {
            // previous is itself an MsRulesLessonsThenBy here, so its own two keys are checked
            // before the sender name.
            var compare = (previous as MsRulesLessonsThenBy).compare(a, b)
            if (compare == 0) {
                compare = String.CASE_INSENSITIVE_ORDER.compare((a as SupportSender).fullName, (b as SupportSender).fullName)
            }
            compare
        }
        10 -> {
            var compare = (previous as MsRulesGridSortedBy).compare(a, b)
            if (compare == 0) {
                // A missing lastMessageTime maps to Long.MIN_VALUE, so after the swap the most
                // recent sender comes first and senders without messages come last.
                val first = (b as SupportSender).lastMessageTime?.toEpochMilli() ?: Long.MIN_VALUE
                val second = (a as SupportSender).lastMessageTime?.toEpochMilli() ?: Long.MIN_VALUE
                compare = compareValues(first, second)
            }
            compare
        }
        11 -> {
            var compare = (previous as MsRulesLessonsThenBy).compare(a, b)
            if (compare == 0) {
                compare = String.CASE_INSENSITIVE_ORDER.compare((a as SupportSender).fullName, (b as SupportSender).fullName)
            }
            compare
        }
        12 -> {
            var compare = (previous as MsRulesGridSortedBy).compare(a, b)
            if (compare == 0) {
                val first = (b as SupportSender).lastMessageTime?.toEpochMilli() ?: Long.MIN_VALUE
                val second = (a as SupportSender).lastMessageTime?.toEpochMilli() ?: Long.MIN_VALUE
                compare = compareValues(first, second)
            }
            compare
        }
        13 -> {
            val compare = (previous as MsRulesGridSortedBy).compare(a, b)
            // messageId ascending settles messages that the first key leaves equal.
            if (compare == 0) compareValues((a as SupportMessage).messageId, (b as SupportMessage).messageId) else compare
        }
        14 -> {
            var compare = (previous as MsRulesLessonsThenBy).compare(a, b)
            if (compare == 0) {
                compare = String.CASE_INSENSITIVE_ORDER.compare((a as SupportSender).fullName, (b as SupportSender).fullName)
            }
            compare
        }
        15 -> {
            var compare = (previous as SupportSendersCompareByDescending).compare(a, b)
            if (compare == 0) {
                val first = (b as SupportSender).lastMessageTime?.toEpochMilli() ?: Long.MIN_VALUE
                val second = (a as SupportSender).lastMessageTime?.toEpochMilli() ?: Long.MIN_VALUE
                compare = compareValues(first, second)
            }
            compare
        }
        16 -> {
            // المستخدم الحالي يأتي أولاً
            val current = previous as User?
            val first = current != null && (b as User).id == current.id
            val second = current != null && (a as User).id == current.id
            compareValues(first, second)
        }
        17 -> {
            val compare = (previous as StaffDayViewCompareBy).compare(a, b)
            if (compare == 0) {
                // Staff entries that the first comparator leaves equal are ordered by employeeName
                // ascending.
                compareValues((a as TeacherLateAttendance).employeeName, (b as TeacherLateAttendance).employeeName)
            } else {
                compare
            }
        }
        else -> {
            val compare = (previous as TileWriter2).compare(a, b)
            // Any classId without its own case breaks ties by report row id, highest first.
            if (compare == 0) compareValues((b as TeacherWeeklyReportRow).id, (a as TeacherWeeklyReportRow).id) else compare
        }
    }
}
