/*
 * Holds the resume state for DirectMessageRepository.getCachedMyChats and re-enters that function
 * when it is resumed. The file-wide suppression lets the code read the internal Result.value and
 * extend ContinuationImpl. Each resume stores the delivered value in result, flags label, and
 * calls getCachedMyChats again with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralvavik.school.features.directmessage.data.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Lets the suspend function be called with an explicit continuation.
@Suppress("UNCHECKED_CAST")
private val getCachedMyChats =
    DirectMessageRepository::getCachedMyChats as (DirectMessageRepository, Int, Continuation<Any?>) -> Any?

// Resume state of DirectMessageRepository.getCachedMyChats.
internal class DirectMessageRepositoryGetCachedMyChatsContinuation(
    private val repository: DirectMessageRepository,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    // Keeps the repository reference so it is still available after a resume.
    var savedRepository: DirectMessageRepository? = null

    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // ORs in the sign bit and keeps the lower bits, so a label of 1 becomes -2147483647.
        this.label = label or Int.MIN_VALUE
        return getCachedMyChats(repository, 0, this)
    }
}
