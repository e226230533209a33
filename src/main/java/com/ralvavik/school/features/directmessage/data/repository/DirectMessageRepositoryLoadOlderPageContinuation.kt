/*
 * Holds the resume state for DirectMessageRepository.loadOlderPage. The three saved ints and the
 * saved value keep that function's data across suspension points. Each resume stores the delivered
 * value in result, flags label, and re-enters loadOlderPage with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralvavik.school.features.directmessage.data.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Lets the suspend function be called with an explicit continuation.
@Suppress("UNCHECKED_CAST")
private val loadOlderPage =
    DirectMessageRepository::loadOlderPage as (DirectMessageRepository, Int, Int, Int, Continuation<Any?>) -> Any?

// Resume state of DirectMessageRepository.loadOlderPage.
internal class DirectMessageRepositoryLoadOlderPageContinuation(
    private val repository: DirectMessageRepository,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    // Written and read only by loadOlderPage to keep its integer values between resumptions.
    var savedFirstInt: Int = 0

    var savedSecondInt: Int = 0

    var savedThirdInt: Int = 0

    // An object that loadOlderPage needs again after it resumes.
    var savedValue: Any? = null

    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // ORs in the sign bit, so a label of 3 becomes -2147483645.
        this.label = label or Int.MIN_VALUE
        return loadOlderPage(repository, 0, 0, 0, this)
    }
}
