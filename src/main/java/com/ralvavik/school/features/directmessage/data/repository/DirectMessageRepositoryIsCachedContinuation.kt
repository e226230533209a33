/*
 * Holds the resume state for DirectMessageRepository.isCached. On each resume it records the
 * delivered value in result, sets the sign bit of label, and calls isCached again with this object
 * as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralvavik.school.features.directmessage.data.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Lets the suspend function be called with an explicit continuation.
@Suppress("UNCHECKED_CAST")
private val isCached =
    DirectMessageRepository::isCached as (DirectMessageRepository, Int, Int, Int, Continuation<Any?>) -> Any?

// Resume state of DirectMessageRepository.isCached.
internal class DirectMessageRepositoryIsCachedContinuation(
    private val repository: DirectMessageRepository,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets the sign bit and keeps the lower bits, so a label of 1 becomes -2147483647.
        this.label = label or Int.MIN_VALUE
        return isCached(repository, 0, 0, 0, this)
    }
}
