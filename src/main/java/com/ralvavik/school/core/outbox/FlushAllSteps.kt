/*
 * Runs four outbox flush steps in fixed order (dmRepo, groupRepo, classRepo, then supportRepo) and
 * adds each step's returned count to the shared total. A step that throws an ordinary exception is
 * logged and counts as zero, so the later steps still run. Cancellation is rethrown and ends the
 * sequence.
 */
package com.ralvavik.school.core.outbox

import android.util.Log
import com.ralvavik.school.features.auth.domain.model.User
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

internal suspend fun flushAllSteps(
    total: Ref.IntRef,
    flusher: OutboxFlusher,
    user: User
) {
    // The += applies the try's value, so a finished step adds its count and a failed step adds 0.
    total.element += try {
        flusher.dmRepo.flushPending(user.id, user.schoolId)
    } catch (e: CancellationException) {
        throw e // never swallow cancellation
    } catch (e: Exception) {
        Log.w("OutboxFlusher", "flush step failed: ${e.javaClass.simpleName}: ${e.message}")
        0
    }
    total.element += try {
        // groupRepo and supportRepo get only the user id, while the other two steps also get
        // schoolId.
        flusher.groupRepo.flushPending(user.id)
    } catch (e: CancellationException) {
        throw e // never swallow cancellation
    } catch (e: Exception) {
        Log.w("OutboxFlusher", "flush step failed: ${e.javaClass.simpleName}: ${e.message}")
        0
    }
    total.element += try {
        flusher.classRepo.flushPending(user.id, user.schoolId)
    } catch (e: CancellationException) {
        throw e // never swallow cancellation
    } catch (e: Exception) {
        Log.w("OutboxFlusher", "flush step failed: ${e.javaClass.simpleName}: ${e.message}")
        0
    }
    total.element += try {
        flusher.supportRepo.flushPending(user.id)
    } catch (e: CancellationException) {
        throw e // never swallow cancellation
    } catch (e: Exception) {
        Log.w("OutboxFlusher", "flush step failed: ${e.javaClass.simpleName}: ${e.message}")
        0
    }
}
