/*
 * Hides one message locally for the pair meUserId/otherUserId. A positive id is added to the
 * hidden-id set, which is kept both in a flow and in shared preferences. The message is then
 * deleted through the DAO. The lambda runs as a two-label coroutine that invoke starts on a fresh
 * copy.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageDao
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

// Lets the suspend DAO call be made with an explicit continuation.
@Suppress("UNCHECKED_CAST")
private val deleteById = DirectMessageDao::deleteById as (DirectMessageDao, Int, Continuation<Any?>) -> Any?

internal class DirectMessageRepositoryHideLocallyLambda(
    private val messageId: Int,
    private val meUserId: Int,
    private val otherUserId: Int,
    private val repository: DirectMessageRepository,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), (CoroutineScope, Continuation<Any?>) -> Any? {
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()

                // A zero or negative id leaves the hidden set and the preferences unchanged. The
                // DAO delete below still runs for it.
                if (messageId > 0) {
                    val flow = repository.hiddenFlow(meUserId, otherUserId)
                    // Builds a new collection instead of changing the current value, so the flow
                    // sees a new value when it is assigned.
                    val updated = flow.value.plus(messageId)

                    // putStringSet accepts only strings, so ids are stored as text; for example
                    // {3, 7} is saved as {"3", "7"}. apply writes the change in the background.
                    repository.hiddenPrefs.edit().putStringSet(
                        DirectMessageRepository.hiddenKey(meUserId, otherUserId),
                        updated.map { it.toString() }.toSet(),
                    ).apply()

                    // The in-memory flow is updated after the preferences edit is queued, so
                    // observers get the same set that was just persisted.
                    flow.value = updated
                }
                // Set before the delete so that a resume after suspension enters branch 1.
                label = 1
                // If the delete suspends, the marker is passed up. Otherwise execution falls
                // through to return Unit.
                if (deleteById(repository.dao, messageId, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            // Surfaces any failure of the delete when the lambda is resumed.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return DirectMessageRepositoryHideLocallyLambda(
            messageId = messageId,
            meUserId = meUserId,
            otherUserId = otherUserId,
            repository = repository,
            completion = completion as Continuation<Any?>,
        )
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        return (create(scope, completion) as DirectMessageRepositoryHideLocallyLambda)
            .invokeSuspend(Result.success(Unit))
    }
}
