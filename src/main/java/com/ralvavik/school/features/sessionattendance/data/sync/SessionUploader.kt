package com.ralvavik.school.features.sessionattendance.data.sync

import com.ralvavik.school.features.sessionattendance.data.local.PendingSessionDao
import com.ralvavik.school.features.sessionattendance.data.local.PendingSessionEntity
import com.ralvavik.school.features.sessionattendance.data.remote.SessionAttendanceApi
import com.ralvavik.school.features.sessionattendance.data.remote.dto.SessionAttendanceRequestDto
import com.ralvavik.school.features.sessionattendance.data.remote.dto.SessionAttendanceStudentDto
import com.ralvavik.school.network.toUserMessage
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Uploads pending session-attendance submissions to the backend.
 *
 *   • [send] is serialized by [mutex] — one row in-flight at a time.
 *   • CancellationException is ALWAYS rethrown. The row is reset to PENDING first
 *     so a later run picks it up instead of leaving it stuck in SYNCING.
 */
@Singleton
class SessionUploader @Inject constructor(
    internal val pendingDao: PendingSessionDao,
    private val api: SessionAttendanceApi,
) {
    /** Per-row result of an upload attempt. */
    sealed interface Outcome {
        /** Uploaded (row is SYNCED), or nothing left to upload. */
        data object Sent : Outcome

        /** Transient problem — row is PENDING, this attempt should be retried. */
        data class Later(val message: String) : Outcome

        /** Non-retryable problem — row is FAILED. */
        data class Refused(val message: String) : Outcome
    }

    /**
     * Unknown keys in stored student JSON are skipped, so extra fields do not turn the list empty.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val mutex = Mutex()

    /** Send a single pending session by Room id. Serialized; stale reads skip safely. */
    suspend fun send(id: Long): Outcome = mutex.withLock {
        val row = pendingDao.getById(id) ?: return@withLock Outcome.Sent // deleted meanwhile
        if (row.status == "synced") return@withLock Outcome.Sent // dup guard
        sendLocked(row)
    }

    /**
     * Upload every eligible pending session. FAILED rows are re-sent too; unless [manual],
     * they are debounced by [FAILED_RETRY_MS] on `lastAttemptAt`.
     * Returns (uploadedCount, remainingWaitingCount, anyRetryable).
     */
    suspend fun sendAll(manual: Boolean = false): Triple<Int, Int, Boolean> {
        var uploaded = 0
        var anyRetryable = false
        val now = System.currentTimeMillis()
        val rows = pendingDao.getPending()
        for (row in rows) {
            if (!manual && row.status == "failed") {
                // A FAILED row with no lastAttemptAt counts from 0, so it is retried at once.
                val last = row.lastAttemptAt ?: 0L
                // Example: last attempt at t=0 and now=300,000 ms gives 300,000 < 600,000, so the
                // row is skipped this pass.
                if (now - last < FAILED_RETRY_MS) continue // debounce automatic retries
            }
            // The row is re-read under the lock; one deleted or already SYNCED since getPending
            // returns Sent and adds to uploaded.
            when (send(row.id)) {
                Outcome.Sent -> uploaded++
                is Outcome.Later -> anyRetryable = true
                is Outcome.Refused -> {} // already FAILED; nothing more to do this pass
            }
        }
        cleanupOldSynced()
        // Counted after this pass, so the total reflects statuses just written.
        return Triple(uploaded, pendingDao.countWaiting(), anyRetryable)
    }

    /** ONE upload attempt. Caller already holds [mutex]. Never swallows cancellation. */
    private suspend fun sendLocked(row: PendingSessionEntity): Outcome {
        // One timestamp, taken before the call, fills both updatedAt and lastAttemptAt, so the
        // debounce counts from when the attempt began.
        val now = System.currentTimeMillis()
        try {
            // The row is marked SYNCING before the network call; the cancellation handler is what
            // moves it back.
            pendingDao.setStatus(row.id, "syncing")
            val res = api.saveSession(buildRequest(row))
            val payload = res.data
            // A missing payload counts as success; only an explicit payload success=false sends
            // the row to FAILED.
            return if (res.success && (payload?.success != false)) {
                // attemptCount grows on every outcome except cancellation.
                pendingDao.update(
                    row.copy(
                        status = "synced",
                        serverSessionId = payload?.sessionId,
                        errorMessage = null,
                        attemptCount = row.attemptCount + 1,
                        updatedAt = now,
                        lastAttemptAt = now,
                    ),
                )
                Outcome.Sent
            } else {
                // The server refused the snapshot — record it as FAILED.
                val msg = payload?.message ?: res.message ?: "Server returned success=false"
                pendingDao.update(
                    row.copy(
                        status = "failed",
                        errorMessage = msg,
                        attemptCount = row.attemptCount + 1,
                        updatedAt = now,
                        lastAttemptAt = now,
                    ),
                )
                Outcome.Refused(msg)
            }
        } catch (e: CancellationException) {
            // Cancelled mid-flight: reset to PENDING so the session re-syncs later,
            // then rethrow — swallowing this corrupts cancellation.
            withContext(NonCancellable) { runCatching { pendingDao.setStatus(row.id, "pending") } }
            throw e
        } catch (e: IOException) {
            // The row stays PENDING, so sendAll retries it next pass with no debounce.
            pendingDao.update(
                row.copy(
                    status = "pending",
                    errorMessage = "Network error, will retry",
                    attemptCount = row.attemptCount + 1,
                    updatedAt = now,
                    lastAttemptAt = now,
                ),
            )
            return Outcome.Later("No internet - it will be sent automatically.")
        } catch (e: HttpException) {
            val code = e.code()
            // 5xx / 408 / 429 / 401 are treated as transient and retried;
            // any other 4xx marks the row FAILED.
            val retryable = code >= 500 || code == 408 || code == 429 || code == 401
            pendingDao.update(
                row.copy(
                    status = if (retryable) "pending" else "failed",
                    errorMessage = if (retryable) "Server error $code, will retry" else "HTTP $code: ${e.message()}",
                    attemptCount = row.attemptCount + 1,
                    updatedAt = now,
                    lastAttemptAt = now,
                ),
            )
            // The caller only sees the code; the full HTTP message is kept in errorMessage.
            return if (retryable) Outcome.Later("Server busy - it will be sent automatically.")
            else Outcome.Refused("HTTP $code")
        } catch (e: Throwable) {
            // Cancellation, IO and HTTP errors are caught above, so only other exceptions land
            // here; the row waits for the FAILED debounce or a manual run.
            pendingDao.update(
                row.copy(
                    status = "failed",
                    errorMessage = e.toUserMessage(),
                    attemptCount = row.attemptCount + 1,
                    updatedAt = now,
                    lastAttemptAt = now,
                ),
            )
            return Outcome.Refused(e.toUserMessage())
        }
    }

    private fun buildRequest(row: PendingSessionEntity): SessionAttendanceRequestDto {
        // Unreadable studentsJson stops the upload: the decode error is rethrown and the row is
        // marked FAILED.
        val students = runCatching {
            json.decodeFromString(
                ListSerializer(SessionAttendanceStudentDto.serializer()),
                row.studentsJson,
            )
        }.getOrThrow()
        return SessionAttendanceRequestDto(
            userId = row.userId,
            classGroupId = row.classGroupId,
            subjectId = row.subjectId,
            date = row.date,
            startTime = row.startTime,
            endTime = row.endTime,
            classesCount = row.classesCount,
            note = row.note,
            schoolId = row.schoolId,
            clientUuid = row.clientUuid,
            students = students,
        )
    }

    /** Drop SYNCED rows once they're an hour old; failures are ignored. */
    private suspend fun cleanupOldSynced() {
        // The cutoff is one hour before now, e.g. now - 3,600,000 ms.
        runCatching { pendingDao.deleteOldSynced(System.currentTimeMillis() - SYNCED_RETAIN_MS) }
    }

    /**
     * 10 * 60 * 1000 = 600,000 ms; 60 * 60 * 1000 = 3,600,000 ms.
     */
    private companion object {
        /** Automatic retries of a FAILED row happen at most once per 10 minutes. */
        const val FAILED_RETRY_MS = 10 * 60 * 1000L

        /** How long SYNCED rows are kept before cleanup. */
        const val SYNCED_RETAIN_MS = 60 * 60 * 1000L
    }
}
