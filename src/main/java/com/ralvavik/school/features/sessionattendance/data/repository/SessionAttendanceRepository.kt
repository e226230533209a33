package com.ralvavik.school.features.sessionattendance.data.repository

import com.ralvavik.school.core.savediary.SaveReceiptDto
import com.ralvavik.school.features.sessionattendance.data.local.CachedAssignmentDao
import com.ralvavik.school.features.sessionattendance.data.local.CachedAssignmentEntity
import com.ralvavik.school.features.sessionattendance.data.local.CachedStudentDao
import com.ralvavik.school.features.sessionattendance.data.local.CachedStudentEntity
import com.ralvavik.school.features.sessionattendance.data.local.PendingSessionDao
import com.ralvavik.school.features.sessionattendance.data.local.PendingSessionEntity
import com.ralvavik.school.features.sessionattendance.data.local.PendingWithNames
import com.ralvavik.school.features.sessionattendance.data.remote.SessionAttendanceApi
import com.ralvavik.school.features.sessionattendance.data.remote.dto.SessionAttendanceRequestDto
import com.ralvavik.school.features.sessionattendance.data.remote.dto.SessionAttendanceStudentDto
import com.ralvavik.school.features.sessionattendance.data.sync.SessionUploader
import com.ralvavik.school.features.sessionattendance.data.sync.SyncScheduler
import com.ralvavik.school.features.sessionattendance.domain.model.ClassGroupSubject
import com.ralvavik.school.features.sessionattendance.domain.model.StudentAttendanceItem
import com.ralvavik.school.features.sessionattendance.presentation.LatePendingUi
import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import retrofit2.HttpException

/**
 * All data that the Save Session screen needs.
 *
 * A lesson can be saved straight to the server ([saveOnline]) or first to the
 * phone's queue and then sent ([saveSession]).
 *
 * The "pick a class" list works like this:
 *   online  -> ask the server, remember the answer on the phone.
 *   offline -> show what was remembered last time we were online.
 */
@Singleton
class SessionAttendanceRepository @Inject constructor(
    private val api: SessionAttendanceApi,
    private val pendingDao: PendingSessionDao,
    private val cachedAssignmentDao: CachedAssignmentDao,
    private val cachedStudentDao: CachedStudentDao,
    private val syncScheduler: SyncScheduler,
    private val uploader: SessionUploader
){

    private val json = Json {
        ignoreUnknownKeys = true
    }

    suspend fun resolveEmployeeId(
        schoolId: Int,
        userId: Int
    ): Int? {
        return try {
            val envelope = api.getEmployees(
                schoolId = schoolId
            )

            // An answer with success = false gives null, not the cached id. Only an IOException
            // falls back to the cache, and an HttpException is not caught here.
            if (!envelope.success) {
                null
            } else {
                envelope.data
                    ?.firstOrNull { employee ->
                        employee.userId == userId
                    }
                    ?.id
            }
        } catch (e: IOException) {
            // Works offline on the same phone, but will not help on a different phone.
            cachedAssignmentDao.getAnyEmployeeId()
        }
    }

    suspend fun getAssignmentsForEmployee(
        schoolId: Int,
        employeeId: Int
    ): List<ClassGroupSubject> {
        return try {
            val envelope = api.getAssignments(
                schoolId = schoolId
            )

            // error() throws IllegalStateException, which is not an IOException, so the cache
            // fallback below does not run and the cached rows stay unchanged.
            if (!envelope.success) {
                error(envelope.message ?: "Failed to load assignments")
            }

            // Only this employee's active assignments are cached and returned, so the offline list
            // matches what was last shown online.
            val assignments = envelope.data
                .orEmpty()
                .filter { assignment ->
                    assignment.employeeId == employeeId &&
                            assignment.isActive
                }

            // One timestamp is shared by every row written in this batch.
            val savedAt = System.currentTimeMillis()

            cachedAssignmentDao.replaceForEmployee(
                employeeId = employeeId,
                items = assignments.map { assignment ->
                    CachedAssignmentEntity(
                        id = assignment.id,
                        classGroupId = assignment.classGroupId,
                        className = assignment.className,
                        groupName = assignment.groupName,
                        subjectId = assignment.subjectId,
                        subjectName = assignment.subjectName,
                        employeeId = assignment.employeeId,
                        schoolId = assignment.schoolId,
                        isActive = assignment.isActive,
                        lastSyncedAt = savedAt
                    )
                }
            )

            assignments.map { assignment ->
                ClassGroupSubject(
                    id = assignment.id,
                    classGroupId = assignment.classGroupId,
                    className = assignment.className,
                    groupName = assignment.groupName,
                    subjectId = assignment.subjectId,
                    subjectName = assignment.subjectName,
                    employeeId = assignment.employeeId,
                    schoolId = assignment.schoolId
                )
            }
        } catch (e: IOException) {
            // Offline with nothing cached, the original IOException is rethrown, so the caller can
            // tell "no connection" from "no classes".
            val cachedAssignments = cachedAssignmentDao.getByEmployeeId(employeeId)

            if (cachedAssignments.isNotEmpty()) {
                cachedAssignments.map { assignment ->
                    assignment.toDomain()
                }
            } else {
                // Rethrowing keeps the IOException type for the caller.
                throw e
            }
        }
    }

    suspend fun getStudentsByClassGroup(
        schoolId: Int,
        classGroupId: Int
    ): List<StudentAttendanceItem> {
        return try {
            val envelope = api.getStudents(
                schoolId = schoolId,
                classGroupId = classGroupId
            )

            if (!envelope.success) {
                error(envelope.message ?: "Failed to load students")
            }

            val students = envelope.data.orEmpty()
            val savedAt = System.currentTimeMillis()

            cachedStudentDao.replaceForClassGroup(
                classGroupId = classGroupId,
                items = students.mapIndexed { index, student ->
                    CachedStudentEntity(
                        id = student.id,
                        fullName = student.fullName,
                        userCode = student.userCode,
                        externalCode = student.externalCode,
                        classGroupId = classGroupId,
                        schoolId = student.schoolId,
                        rowNumber = index + 1,
                        lastSyncedAt = savedAt
                    )
                }
            )

            students.mapIndexed { index, student ->
                StudentAttendanceItem(
                    studentId = student.id,
                    fullName = student.fullName ?: "Unknown",
                    rowNumber = index + 1
                )
            }
        } catch (e: IOException) {
            val cachedStudents = cachedStudentDao.getByClassGroup(classGroupId)

            if (cachedStudents.isNotEmpty()) {
                cachedStudents.map { student ->
                    StudentAttendanceItem(
                        studentId = student.id,
                        fullName = student.fullName ?: "Unknown",
                        rowNumber = student.rowNumber
                    )
                }
            } else {
                throw e
            }
        }
    }

    suspend fun prefetchStudentsForAssignments(
        schoolId: Int,
        employeeId: Int
    ) {
        // This reads the cached assignments, so it only has work to do after
        // getAssignmentsForEmployee has filled the cache for this employee.
        val assignments = cachedAssignmentDao.getByEmployeeId(employeeId)

        // distinct() fetches a class group once even when the employee teaches several subjects in
        // it. runCatching keeps one failed group from stopping the rest.
        assignments
            .map { assignment ->
                assignment.classGroupId
            }
            .distinct()
            .forEach { classGroupId ->
                runCatching {
                    getStudentsByClassGroup(
                        schoolId = schoolId,
                        classGroupId = classGroupId
                    )
                }
            }
    }

    /**
     * Result of [saveSession]: the lesson stored on the phone, the line to show,
     * and whether it was already sent to the server.
     */

    data class SaveResult(
        val localId: Long,
        val clientUuid: String,
        val message: String,
        val sent: Boolean = false      // true only when the upload reported Sent.
    )

    /**
     * Save one lesson. It is stored on the phone BEFORE anything else runs.
     *
     * Then try to send it right away, but for at most 8 seconds.
     * If it was not sent, a background sync is scheduled.
     *
     * Per-student notes are always sent as an empty string.
     */
    suspend fun saveSession(
        userId: Int,
        schoolId: Int,
        classGroupId: Int,
        subjectId: Int,
        date: LocalDate,
        startTime: LocalTime,
        endTime: LocalTime?,
        note: String?,
        attendance: List<StudentAttendanceItem>
    ): SaveResult {

        /**
         * A new id for every call. It is stored with the pending row.
         */
        val clientUuid = UUID.randomUUID().toString()

        val studentItems = attendance.map { student ->
            SessionAttendanceStudentDto(
                studentId = student.studentId,
                isPresent = student.isPresent,
                note = ""
            )
        }

        /**
         * The student list is stored as a JSON string in the row and built from the same DTO the
         * server request uses.
         */
        val attendanceJson = json.encodeToString(
            ListSerializer(SessionAttendanceStudentDto.serializer()),
            studentItems
        )

        val pending = PendingSessionEntity(
            clientUuid = clientUuid,
            userId = userId,
            schoolId = schoolId,
            classGroupId = classGroupId,
            subjectId = subjectId,
            date = date.format(DateTimeFormatter.ISO_LOCAL_DATE),
            startTime = startTime.format(DateTimeFormatter.ofPattern("HH:mm:ss")),
            endTime = endTime?.format(DateTimeFormatter.ofPattern("HH:mm:ss")),
            classesCount = 1,
            note = note,
            studentsJson = attendanceJson,
            status = "pending"
        )

        val localId = pendingDao.insert(pending)
        /**
         * The row is inserted before any upload so the lesson survives a timeout, a failed send or
         * the app being killed. withTimeoutOrNull gives null after 8 seconds, and null falls into
         * the "will be sent automatically" branch below.
         */
        val outcome = withTimeoutOrNull(8_000) { uploader.send(localId) }

        /**
         * A Refused outcome and a timeout (null) both schedule a background sync, not only network
         * failures.
         */
        if (outcome !is SessionUploader.Outcome.Sent) {
            syncScheduler.scheduleSync()
        }

        /**
         * sent is true only for Sent. A Refused or timed-out lesson still has its local row and
         * localId.
         */
        val sent = outcome is SessionUploader.Outcome.Sent
        val message = when (outcome) {
            is SessionUploader.Outcome.Sent ->
                "Sent ✓ Saved on the server."
            is SessionUploader.Outcome.Refused ->
                "Saved on the phone, but the server refused it: ${outcome.message}"
            else ->
                "Saved on the phone. It will be sent automatically when the internet is back."
        }
        return SaveResult(localId, clientUuid, message, sent)
    }

    /** Result of saving one lesson directly to the server. */
    data class OnlineSaveResult(
        val ok: Boolean,                  // true = the server has the lesson (has a session id)
        val message: String,              // the line to show to the teacher
        val sessionId: Int? = null,
        val count: Int? = null,
        val category: String? = null,     // kind of failure for the save diary ("timeout", ...)
        val latePending: LatePendingUi? = null,
        val receipt: SaveReceiptDto? = null,
        val answered: Boolean = false,    // the server answered (a retry then needs a new request id)
        val serverCode: String? = null,
        val httpStatus: Int? = null,
    ) {
        /** The save diary's result: "ok", else the failure's category. */
        val result: String get() = if (ok) "ok" else category ?: "error"
    }

    /**
     * Save one lesson STRAIGHT to the server, waiting at most 20 seconds.
     *
     * Nothing is stored on the phone. If it fails (timeout, no internet,
     * server error) the result says so and asks the teacher to tap Save again.
     * We never report "saved" unless the server answered with a real session id.
     */
    suspend fun saveOnline(
        userId: Int,
        schoolId: Int,
        classGroupId: Int,
        subjectId: Int,
        date: LocalDate,
        startTime: LocalTime,
        attendance: List<StudentAttendanceItem>,
        clientUuid: String
    ): OnlineSaveResult {

        /**
         * Here endTime and note are always null and classesCount is 1. The caller supplies clientUuid,
         * which goes out as clientUuid.
         */
        val request = SessionAttendanceRequestDto(
            userId = userId,
            classGroupId = classGroupId,
            subjectId = subjectId,
            date = date.format(DateTimeFormatter.ISO_LOCAL_DATE),
            startTime = startTime.format(DateTimeFormatter.ofPattern("HH:mm:ss")),
            endTime = null,
            classesCount = 1,
            note = null,
            schoolId = schoolId,
            clientUuid = clientUuid,
            students = attendance.map { student ->
                SessionAttendanceStudentDto(
                    studentId = student.studentId,
                    isPresent = student.isPresent,
                    note = ""
                )
            }
        )

        return try {
            val envelope = withTimeout(20_000) { api.saveSession(request) }
            val data = envelope.data

            // The lesson counts as saved only when both success flags allow it and sessionId is
            // above zero. A missing data block or a null sessionId becomes 0, so the result is a
            // failure even if envelope.success is true.
            if (!envelope.success || (data?.success == false) || (data?.sessionId ?: 0) <= 0) {
                OnlineSaveResult(
                    ok = false,
                    message = data?.message ?: envelope.message
                    ?: "The server did not save it.",
                    answered = true
                )
            } else {
                OnlineSaveResult(
                    ok = true,
                    message = "Saved on the server ✓",
                    sessionId = data?.sessionId,
                    count = data?.attendanceCount
                )
            }
        } catch (e: TimeoutCancellationException) {
            OnlineSaveResult(
                ok = false,
                message = "The server did not answer in time. Check the internet and tap Save again.",
                category = "timeout"
            )
        } catch (e: IOException) {
            OnlineSaveResult(
                ok = false,
                message = "No internet connection. Connect and tap Save again.",
                // Not sent at all (no route to the server): the caller may queue it instead.
                category = if (e is ConnectException || e is UnknownHostException) "offline" else null
            )
        } catch (e: HttpException) {
            OnlineSaveResult(
                ok = false,
                message = "Server error ${e.code()}. Tap Save again.",
                answered = true,
                httpStatus = e.code()
            )
        }
    }

    /** The lessons waiting on the phone, with their names. */
    fun observePendingItems(): Flow<List<PendingWithNames>> = pendingDao.observeWithNames()

    /** How many lessons are waiting to be sent. */
    fun observePendingCount(): Flow<Int> = pendingDao.observePendingCount()

    /** Send every lesson waiting on the phone now; schedule a sync if the second count is above zero. */
    suspend fun sendAllNow(): Triple<Int, Int, Boolean> {
        val result = uploader.sendAll(manual = true)

        // A sync is scheduled only when the second value of the result is above zero.
        if (result.second > 0) {
            syncScheduler.scheduleSync()
        }

        return result
    }

    /** Send one lesson now. If it was not sent, a background sync is scheduled. */
    suspend fun sendOneNow(id: Long): SessionUploader.Outcome {
        val outcome = uploader.send(id)

        // Any outcome other than Sent leaves the lesson to the background sync.
        if (outcome !is SessionUploader.Outcome.Sent) {
            syncScheduler.scheduleSync()
        }

        return outcome
    }

    /** Put every FAILED lesson back to pending and schedule a background sync. */
    suspend fun retryAllPending() {
        // All rows reset in this call share one timestamp.
        val now = System.currentTimeMillis()

        pendingDao.getByStatus(listOf("failed"))
            .forEach { item ->
                pendingDao.resetFailedToPending(
                    id = item.id,
                    now = now
                )
            }

        // A sync is scheduled even when no FAILED rows were found.
        syncScheduler.scheduleSync()
    }

    /** Delete one lesson from the queue. Only FAILED lessons can be discarded. */
    suspend fun discardPending(id: Long) {
        // An unknown id is ignored without an error.
        val item = pendingDao.getById(id) ?: return

        // A lesson in any other status is kept, so a lesson that may still be uploading or already
        // sent is never deleted here.
        if (item.status != "failed") return

        pendingDao.deleteById(id)
    }
}

/**
 * Every field keeps the same name.
 */
internal fun CachedAssignmentEntity.toDomain(): ClassGroupSubject = ClassGroupSubject(
    id = id,
    classGroupId = classGroupId,
    className = className,
    groupName = groupName,
    subjectId = subjectId,
    subjectName = subjectName,
    employeeId = employeeId,
    schoolId = schoolId,
)
