package com.ralvavik.school.features.semestermarks.data

import com.ralvavik.school.features.semestermarks.domain.SmColumn
import com.ralvavik.school.features.semestermarks.domain.SmKey
import com.ralvavik.school.features.semestermarks.domain.SmLock
import com.ralvavik.school.features.semestermarks.domain.SmStudent
import com.ralvavik.school.features.semestermarks.domain.SmTable
import com.ralvavik.school.features.semestermarks.domain.SmTerm
import com.ralvavik.school.features.weeklyreport.data.remote.MarkErrorDto
import com.ralvavik.school.features.weeklyreport.data.remote.MarksColumnDto
import kotlinx.serialization.json.Json
import okhttp3.logging.smParseTime
import java.math.BigDecimal

// مُفسِّر json لاستجابات أخطاء السيرفر.
val errorJson = Json { ignoreUnknownKeys = true }

// تحويل فصل الاستجابة إلى نموذج الفصل مع حالة إقفاله.
fun ClassMarksTermDto.toTerm(): SmTerm = SmTerm(
    term = term,
    label = label?.trim()?.takeIf { it.isNotBlank() },
    isCurrent = isCurrent,
    lock = SmLock(
        locked = locked,
        lockAt = smParseTime(lockAt),
        openUntil = smParseTime(openUntil),
    ),
)

// جرد أخطاء التحقق على السيرفر إلى خريطة (الطالب+العمود→الرسالة).
// يُسقَط الخطأ إن غاب الطالب أو العمود، وتُهمَل الرسائل الفارغة.
fun smServerErrors(errors: List<MarkErrorDto>): Map<SmKey, String> =
    errors.mapNotNull { e ->
        val message = e.message?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
        val studentId = e.studentId ?: return@mapNotNull null
        val column = e.column ?: return@mapNotNull null
        // When two errors share a student and column, toMap keeps the later message.
        SmKey(studentId = studentId, column = column) to message
    }.toMap()

// تحويل DTO → النموذج: تُرتَّب الأعمدة وتُطبَّع النصوص وتُحوَّل القيم إلى BigDecimal.
fun ClassMarksDto.toTable(): SmTable {
    // Columns are sorted before the student values are read, because each entry in s.values is
    // matched to a column by its index in this sorted list. A value missing at index j leaves that
    // column out of the map.
    val cols = (scheme?.columns ?: emptyList()).sortedBy { it.displayOrder }
    // This local hasScheme shadows the DTO flag, so a scheme that lists no columns counts as
    // having none.
    val hasScheme = hasScheme && cols.isNotEmpty()
    // الحفظ يتطلب إذن الإدخال (canSave) وأن يكون الفصل المختار قابلًا للتعديل؛
    // وإن لم يوجد الفصل ضمن terms يُعدّ مفتوحًا.
    val fallbackTerm = terms.firstOrNull { it.term == term }
    val termEditable = fallbackTerm?.editable ?: true
    return SmTable(
        classGroupId = classGroupId,
        subjectId = subjectId,
        term = term,
        hasScheme = hasScheme,
        canSave = canSave && termEditable,
        terms = terms.map { it.toTerm() },
        columns = cols.map { SmColumn(it.column, it.key, it.label?.trim()?.takeIf(String::isNotBlank), it.max) },
        totalMax = scheme?.totalMax ?: 100,
        totalLabel = texts["total"]?.trim()?.takeIf(String::isNotBlank),
        students = students.map { s ->
            SmStudent(
                studentId = s.studentId,
                fullName = s.fullName?.trim().orEmpty(),
                imageUrl = s.imageUrl?.takeIf(String::isNotBlank),
                exempt = s.exempt,
                exemptReason = s.exemptReasonText?.trim()?.takeIf(String::isNotBlank),
                values = cols.mapIndexedNotNull { j, col ->
                    s.values.getOrNull(j)?.let { col.column to BigDecimal.valueOf(it) }
                }.toMap(),
                total = s.total?.toDouble()?.let(BigDecimal::valueOf),
            )
        },
        texts = texts,
        // القفل الصريح في الاستجابة إن وُجد؛ وإلا فقفل الفصل المختار، وإلا قفل افتراضي.
        lock = lock?.let { SmLock(it.locked, smParseTime(it.lockAt), smParseTime(it.openUntil)) }
            ?: (fallbackTerm?.toTerm()?.lock ?: SmLock()),
    )
}
