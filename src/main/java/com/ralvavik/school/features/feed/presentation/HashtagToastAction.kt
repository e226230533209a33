/*
 * A one-string callback that shows its fixed hashtag text as a toast; the string passed to invoke
 * is not used.
 */
package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.chatcommon.presentation.ChatToastState

private class HashtagToastAction(
    private val toast: ChatToastState,
    private val hashtagText: String,
) : kotlin.Function1<String, Unit> {
    override fun invoke(it: String): Unit {
        toast.show(hashtagText)
    }
}
