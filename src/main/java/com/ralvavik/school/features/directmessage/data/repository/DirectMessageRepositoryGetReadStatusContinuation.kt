/*
 * Holds the resume state for DirectMessageRepository.getReadStatus. The saved fields carry the
 * function's values across suspension points. Each resume stores the delivered value in result,
 * flags label with its sign bit, and re-enters getReadStatus with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralvavik.school.features.directmessage.data.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Lets the suspend function be called with an explicit continuation.
@Suppress("UNCHECKED_CAST")
private val getReadStatus =
    DirectMessageRepository::getReadStatus as (DirectMessageRepository, Int, Any?, Continuation<Any?>) -> Any?

// Resume state of DirectMessageRepository.getReadStatus.
internal class DirectMessageRepositoryGetReadStatusContinuation(
    private val repository: DirectMessageRepository,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    // Values that getReadStatus keeps alive across a suspension. They are read and written only by
    // that function.
    var savedValue: Any? = null

    var savedOtherValue: Any? = null

    var label: Int = 0
    // The message id that is carried between resumptions.
    var messageId: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets the sign bit, so a label of 2 becomes -2147483646.
        this.label = label or Int.MIN_VALUE
        return getReadStatus(repository, 0, null, this)
    }
}
