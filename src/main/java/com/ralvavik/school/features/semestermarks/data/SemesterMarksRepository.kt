/*
 * Turns the class-wide semester-marks API responses into domain models, and falls back to the
 * shared marks endpoint when that API is absent. The top-level mappers (toTerm, smServerErrors,
 * toTable) convert DTOs into SmTerm values, per-cell error maps and SmTable. The repository calls
 * these mappers only after it has checked the HTTP status. On 404/405, classes() and load() switch
 * to WeeklyReportRepository and interim(). save() posts edited rows and sorts the reply into
 * SmSave outcomes. load() and save() rethrow coroutine cancellation so it is never reported as a
 * failure.
 */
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
import com.ralvavik.school.features.semestermarks.domain.SmClasses
import com.ralvavik.school.features.semestermarks.domain.SmCount
import com.ralvavik.school.features.semestermarks.domain.SmPairTerm
import com.ralvavik.school.features.semestermarks.domain.SmRowSave
import com.ralvavik.school.features.weeklyreport.data.remote.MarksTableDto
import com.ralvavik.school.features.weeklyreport.data.remote.StudentMarksApi
import com.ralvavik.school.features.weeklyreport.data.repository.MarksLoad
import com.ralvavik.school.features.weeklyreport.data.repository.WeeklyReportRepository
import com.ralvavik.school.features.weeklyreport.data.repository.askMarks
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherClassSubject
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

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
        // An error with no student or no column cannot be placed on a cell, so it is dropped. When
        // two errors share a student and column, toMap keeps the last message.
        val studentId = e.studentId ?: return@mapNotNull null
        val column = e.column ?: return@mapNotNull null
        SmKey(studentId = studentId, column = column) to message
    }.toMap()

// تحويل DTO → النموذج: تُرتَّب الأعمدة وتُطبَّع النصوص وتُحوَّل القيم إلى BigDecimal.
fun ClassMarksDto.toTable(): SmTable {
    // Columns are ordered by displayOrder. A null scheme gives no columns, and hasScheme is then
    // forced false even if the server set it true.
    val cols = (scheme?.columns ?: emptyList()).sortedBy { it.displayOrder }
    val hasScheme = hasScheme && cols.isNotEmpty()
    // الحفظ يتطلب إذن الإدخال (canSave) وأن يكون الفصل المختار قابلًا للتعديل؛
    // وإن لم يوجد الفصل ضمن terms يُعدّ مفتوحًا.
    val fallbackTerm = terms.firstOrNull { it.term == term }
    val termEditable = fallbackTerm?.editable ?: true
    // Student values are matched to columns by position after sorting, so values[j] belongs to the
    // j-th sorted column, and missing or null entries are skipped. Example: columns with
    // displayOrder 2 and 1 and values [8.0, 15.0] give 8.0 to the displayOrder-1 column. canSave
    // is false whenever the chosen term is listed with editable false. totalMax is 100 when there
    // is no scheme.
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

/**
 * Semester marks over the class-wide API, with a fallback:
 *
 *  • 404 / 405 from the class-wide API: the class list comes from
 *    [WeeklyReportRepository.teacherClassSubjects], the table is assembled by [interim]
 *    from the shared marks endpoint and the student list.
 *  • A table without a scheme is [SmLoad.None], never an error.
 *  • On save, 503 counts as not available, like 404 / 405.
 */
class SemesterMarksRepository(
    private val api: SemesterMarksApi,
    private val oldApi: StudentMarksApi,
    private val reports: WeeklyReportRepository,
) {

    /**
     * Status 404/405 means the class-wide API is absent. In that case the list comes from the
     * weekly-report repository, with classWideEndpoint false and no terms or counts. Any other
     * non-2xx code, or a body without success and data, throws an IOException carrying the HTTP
     * code.
     */
    suspend fun classes(): SmClasses {
        val response = api.classes()
        val dto = response.body()?.takeIf { it.success }?.data
        when (val code = response.raw().code) {
            404, 405 -> return SmClasses(
                classes = reports.teacherClassSubjects(),
                classWideEndpoint = false,
                currentTerm = null,
                texts = emptyMap(),
                termCounts = emptyMap(),
                terms = emptyList(),
            )
            else -> if (!response.raw().isSuccessful || dto == null) throw IOException("HTTP $code")
        }
        // Both the class list and the counts keep only items with a scheme, so every count key
        // belongs to a listed class.
        return SmClasses(
            classes = dto.items.filter { it.hasScheme }.map {
                TeacherClassSubject(it.className, it.classGroupId, it.groupName, it.subjectId, it.subjectName)
            },
            classWideEndpoint = dto.hasAny,
            currentTerm = dto.currentTerm,
            texts = dto.texts,
            termCounts = dto.items.filter { it.hasScheme }.flatMap { item ->
                // Counts per term; without any, the item's own counts stand for the current term.
                val perTerm = item.termCounts.mapNotNull { tc ->
                    if (tc.studentCount == null || tc.fullCount == null) null
                    else SmPairTerm(item.classGroupId, item.subjectId, tc.term) to SmCount(
                        fullCount = tc.fullCount,
                        studentCount = tc.studentCount,
                        startedCount = tc.startedCount,
                        locked = tc.locked,
                    )
                }
                // Per-term counts are used only when they carry both studentCount and fullCount.
                // Example: an item with no such entries, studentCount 30, fullCount 12 and
                // currentTerm 2 gives one unlocked entry for term 2. If any of those three values
                // is null, the item adds nothing. Across items, toMap keeps the last entry for a
                // repeated key.
                perTerm.ifEmpty {
                    val n = item.studentCount
                    val full = item.fullCount
                    val term = dto.currentTerm
                    if (n == null || full == null || term == null) emptyList()
                    else listOf(
                        SmPairTerm(item.classGroupId, item.subjectId, term) to
                            SmCount(full, n, item.startedCount, locked = false)
                    )
                }
            }.toMap(),
            terms = dto.terms.map { it.toTerm() },
        )
    }

    suspend fun load(classGroupId: Int, subjectId: Int, term: Int?, className: String?): SmLoad =
        try {
            val response = api.load(classGroupId, subjectId, term)
            // The body is decoded before the status is checked, but it is only consulted for codes
            // other than 404, 405 and 403.
            val dto = response.body()?.takeIf { it.success }?.data
            when (val code = response.raw().code) {
                404, 405 -> interim(classGroupId, subjectId, term, className)
                // 403 yields None, so the screen shows no table instead of an error.
                403 -> SmLoad.None
                else -> when {
                    !response.raw().isSuccessful -> SmLoad.Failed("HTTP $code")
                    // A 2xx reply whose body lacks success or data fails with the body's own
                    // message, which may be null.
                    dto == null -> SmLoad.Failed(response.body()?.message)
                    !dto.hasScheme -> SmLoad.None
                    else -> SmLoad.Ok(dto.toTable())
                }
            }
        } catch (cancellation: CancellationException) {
            // Rethrown before the generic catch so that a cancelled coroutine does not become
            // Failed.
            throw cancellation
        } catch (e: Exception) {
            // Any other exception, including network errors, becomes Failed with its message,
            // which may be null.
            SmLoad.Failed(e.message)
        }

    /**
     * Builds the table from the shared marks endpoint for the requested semester.
     * Without a usable table there, builds the standard columns for the class level
     * over the class's student list.
     */
    suspend fun interim(
        classGroupId: Int,
        subjectId: Int,
        term: Int?,
        className: String?,
    ): SmLoad {
        // Only a MarksLoad.Ok result gives a table. Any other result, or a table without marks or
        // columns, goes on to the level-based columns below.
        val table: MarksTableDto? = (oldApi.askMarks(classGroupId, subjectId) as? MarksLoad.Ok)?.table
        if (table != null && table.hasMarks && table.columns.isNotEmpty()) {
            // Honour the requested semester; otherwise default to the server's current one.
            val active = term ?: table.semesters.firstOrNull { it.isCurrent }?.semester
                ?: table.currentSemester
            // Editable only when the old endpoint marks this semester editable.
            val canEdit = table.canEdit && table.semesters.isNotEmpty() &&
                table.semesters.any { it.semester == active && it.editable }
            // Each student's marks and total come from the entry whose semester equals active.
            // With no such entry, the student has empty marks and a null total. totalMax falls
            // back to 100 when the old table reports zero or less.
            return SmLoad.Ok(
                SmTable(
                    classGroupId = table.classGroupId,
                    subjectId = table.subjectId,
                    term = active,
                    canEdit = table.hasMarks,
                    saveSupported = canEdit,
                    terms = table.semesters.map {
                        SmTerm(it.label?.trim()?.takeIf(String::isNotBlank), it.semester, it.isCurrent)
                    },
                    columns = table.columns
                        .sortedBy { it.column }.map {
                            // Here columns are ordered by column number rather than by
                            // displayOrder.
                            SmColumn(it.column, it.key, it.label?.trim()?.takeIf(String::isNotBlank), it.max)
                        },
                    totalMax = table.totalMax.takeIf { it > 0 } ?: 100,
                    totalLabel = table.totalLabel?.trim()?.takeIf(String::isNotBlank),
                    students = table.students.map { student ->
                        SmStudent(
                            studentId = student.studentId,
                            fullName = student.fullName?.trim().orEmpty(),
                            imageUrl = student.imageUrl?.takeIf(String::isNotBlank),
                            exempt = student.exempt,
                            exemptReasonText = student.exemptReasonText?.trim()?.takeIf(String::isNotBlank),
                            marks = student.semesters.firstOrNull { it.semester == active }
                                ?.marks
                                .orEmpty()
                                .mapNotNull { c -> c.mark?.let { c.column to BigDecimal.valueOf(it.toDouble()) } }
                                .toMap(),
                            total = student.semesters.firstOrNull { it.semester == active }
                                ?.total
                                ?.let { BigDecimal.valueOf(it.toDouble()) },
                        )
                    },
                ),
            )
        }
        // No usable table from the old endpoint: standard columns from the class level,
        // which comes from the table or else from the first number in the class name
        // (Arabic-Indic digits included; kindergarten names give no level).
        // No level ⇒ no block.
        val level = table?.classLevel
            ?: className
                ?.trim()
                ?.takeIf {
                    // Class names matching kg, kinder or the other listed patterns give no level.
                    // Otherwise, Arabic-Indic digits U+0660–U+0669 are mapped to ASCII digits
                    // (U+0663 becomes '3'), and the first run of digits is read, so "Grade 10-A"
                    // gives 10. A blank name, or one with no digits, returns None.
                    it.isNotEmpty() &&
                        !Regex("(?i)\\bkg\\b|kinder|\u0628\u0627\u062e\u0686|\u0631\u0648\u0636|\u0695\u06d5\u0648\u0632")
                            .containsMatchIn(it)
                }
                ?.map { c -> if (c.code in 0x0660..0x0669) ('0' + (c.code - 0x0660)) else c }
                ?.joinToString("")
                ?.let { Regex("\\d+").find(it)?.value?.toIntOrNull() }
            ?: return SmLoad.None
        // Students come from the weekly-report repository for this class and subject. Each one
        // starts with no marks, no total and no exemption.
        val inflated = reports.studentsForClass(classGroupId, subjectId)
        val columns = when {
            // Levels 1–3 get four assessment columns of 25. Levels 4–12 get 10, 20, 10 and 60.
            // Both layouts add up to the fixed totalMax of 100. Example: "Grade 5B" gives level 5
            // and the 10/20/10/60 layout. Level 0 or any level above 12 returns None.
            level in 1..3 -> (1..4).map { SmColumn(it, "marks.col.assessment", null, 25) }
            level in 4..12 -> listOf(
                SmColumn(1, "marks.col.assessment", null, 10),
                SmColumn(2, "marks.col.test", "Test", 20),
                SmColumn(3, "marks.col.assessment", null, 10),
                SmColumn(4, "marks.col.final", "Final exam", 60),
            )
            else -> null
        } ?: return SmLoad.None
        // The old table's current semester is used only when it is 1 or 2, otherwise 1. It marks
        // which of the two fixed terms is current, and it becomes the selected term when none was
        // requested.
        val today = table?.currentSemester?.takeIf { it in 1..2 } ?: 1
        return SmLoad.Ok(
            SmTable(
                classGroupId = classGroupId,
                subjectId = subjectId,
                term = term ?: today,
                canEdit = true,
                saveSupported = true,
                terms = listOf(SmTerm(null, 1, today == 1), SmTerm(null, 2, today == 2)),
                columns = columns,
                totalMax = 100,
                totalLabel = null,
                students = inflated.map {
                    SmStudent(
                        studentId = it.studentId,
                        fullName = it.fullName.trim(),
                        imageUrl = it.imageUrl?.takeIf(String::isNotBlank),
                        exempt = false,
                        exemptReasonText = null,
                        marks = emptyMap(),
                        total = null,
                    )
                },
            ),
        )
    }

    /**
     * All rows are sent for the table's class, subject and term. clientRequestId goes both in the
     * body and as a separate call argument. Null values are sent as JSON null and other values as
     * JSON primitives.
     */
    suspend fun save(
        table: SmTable,
        clientRequestId: String,
        rows: List<SmRowSave>,
    ): SmSave {
        return try {
            val response = api.save(
                ClassMarksSaveRequest(
                    classGroupId = table.classGroupId,
                    subjectId = table.subjectId,
                    term = table.term,
                    clientRequestId = clientRequestId,
                    students = rows.map { r ->
                        ClassMarksRow(
                            studentId = r.studentId,
                            values = r.values.map { v ->
                                v?.let { JsonPrimitive(it) } ?: JsonNull
                            },
                        )
                    },
                ),
                clientRequestId,
            )
            // On an error status, the error body is parsed with the lenient errorJson. If it
            // cannot be parsed, answer is null and the outcome depends on the HTTP code alone.
            val answer = response.body() ?: response.errorBody()?.let {
                val text = it.string()
                runCatching { errorJson.decodeFromString(ClassMarksSaveAnswerDto.serializer(), text) }.getOrNull()
            }
            val code = response.raw().code
            // Order matters: availability codes win over any body, a term_locked code wins even
            // over a successful reply, and success is checked only after that. Example: a 409 with
            // a parsed answer becomes Refused with its row errors, and a 500 with no parseable
            // body becomes NotSaved with reason http-500.
            when {
                code == 404 || code == 405 -> SmSave.NotAvailable
                code == 503 -> SmSave.NotAvailable
                answer?.code.equals("term_locked", ignoreCase = true) ->
                    SmSave.Locked(answer?.message, httpCode = code)
                response.raw().isSuccessful && answer?.success == true ->
                    SmSave.Saved(
                        // The server's table after the save, when it has a scheme.
                        table = answer.data?.takeIf { it.hasScheme }?.toTable(),
                        receipt = answer.receipt,
                        httpCode = code,
                    )
                // A 2xx reply whose answer is not successful also lands here. The first non-null
                // error message is used when the answer has no message of its own.
                code in 400..499 || (response.raw().isSuccessful && answer != null) ->
                    SmSave.Refused(
                        message = answer?.message ?: answer?.errors?.firstNotNullOfOrNull { it.message },
                        code = answer?.code,
                        rowErrors = smServerErrors(answer?.errors.orEmpty()),
                        httpCode = code,
                    )
                else -> SmSave.NotSaved(httpCode = code, reason = "http-$code")
            }
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown first. The later catches go from specific to general,
            // because SocketTimeoutException is an IOException and would otherwise be reported as
            // no-internet.
            throw cancellation
        } catch (_: SocketTimeoutException) {
            SmSave.NotSaved(httpCode = null, reason = "timeout")
        } catch (_: IOException) {
            SmSave.NotSaved(httpCode = null, reason = "no-internet")
        } catch (_: Exception) {
            SmSave.NotSaved(httpCode = null, reason = "error")
        }
    }
}
