/*
 * Wraps a single suspending DAO lookup, getById(messageId), as a two-argument suspend lambda that
 * a coroutine scope can run. invoke builds a fresh instance through create and starts it with a
 * successful Unit. invokeSuspend then moves through label 0 (issue the call) and label 1 (hand
 * back the resumed value). The same sequence is used by the IsCached lambda.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageDao
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

// Lets the suspend DAO call be made with an explicit continuation.
@Suppress("UNCHECKED_CAST")
private val getById = DirectMessageDao::getById as (DirectMessageDao, Int, Continuation<Any?>) -> Any?

internal class DirectMessageRepositoryGetReadStatusCachedLambda(
    private val repository: DirectMessageRepository,
    private val messageId: Int,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), (CoroutineScope, Continuation<Any?>) -> Any? {
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // label 0 is the first entry and label 1 is a resume after the DAO call. Any other value
        // means the lambda was resumed without being started through invoke.
        when (label) {
            0 -> {
                result.getOrThrow()
                // Set before the call so that a suspended call, when resumed, lands in branch 1
                // and not in a second lookup.
                label = 1
                // The DAO result is returned as is, including the suspension marker, which then
                // passes up to the caller.
                return getById(repository.dao, messageId, this)
            }
            // Gives back the row the DAO delivered on resume, or rethrows its failure.
            1 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    // Ignores value and copies the captured repository and messageId into a new instance bound to
    // the given completion.
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return DirectMessageRepositoryGetReadStatusCachedLambda(
            repository = repository,
            messageId = messageId,
            completion = completion as Continuation<Any?>,
        )
    }

    // Each invoke runs on its own fresh instance, so the label state of this object stays
    // untouched.
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        return (create(scope, completion) as DirectMessageRepositoryGetReadStatusCachedLambda)
            .invokeSuspend(Result.success(Unit))
    }
}
