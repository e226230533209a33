/*
 * Runs a single suspending DAO check, containsId(meUserId, otherUserId, id), as a two-argument
 * suspend lambda. invoke copies the lambda through create and starts the copy with a successful
 * Unit. invokeSuspend uses label 0 to issue the call and label 1 to return the value that arrives
 * on resume. Whatever the DAO returns, or the failure it raises, passes straight back to the
 * caller.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageDao
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

// Lets the suspend DAO call be made with an explicit continuation.
@Suppress("UNCHECKED_CAST")
private val containsId =
    DirectMessageDao::containsId as (DirectMessageDao, Int, Int, Int, Continuation<Any?>) -> Any?

internal class DirectMessageRepositoryIsCachedLambda(
    private val meUserId: Int,
    private val otherUserId: Int,
    private val id: Int,
    private val repository: DirectMessageRepository,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), (CoroutineScope, Continuation<Any?>) -> Any? {
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                // Set before the call so that a later resume returns the answer and does not query
                // a second time.
                label = 1
                // The arguments are passed in the order meUserId, otherUserId, id. Swapping the
                // first two would query the reverse pair.
                return containsId(repository.dao, meUserId, otherUserId, id, this)
            }
            // On resume, returns the DAO's answer or rethrows its failure.
            1 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    // Copies all three ids and the repository into a new instance bound to the given completion.
    // The value argument is not used.
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return DirectMessageRepositoryIsCachedLambda(
            meUserId = meUserId,
            otherUserId = otherUserId,
            id = id,
            repository = repository,
            completion = completion as Continuation<Any?>,
        )
    }

    // Starting a fresh copy keeps each call independent, so several checks can run at once without
    // sharing a label.
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        return (create(scope, completion) as DirectMessageRepositoryIsCachedLambda)
            .invokeSuspend(Result.success(Unit))
    }
}
