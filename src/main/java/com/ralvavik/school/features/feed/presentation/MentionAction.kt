/*
 * A callback that takes a mentioned name and an optional user id and hands both to openMention,
 * together with its stored scope, DM opener, toast, texts and view model.
 */
package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.chatcommon.presentation.ChatToastState
import kotlinx.coroutines.CoroutineScope

private class MentionAction(
    private val scope: CoroutineScope,
    private val onOpenDm: (Int, String) -> Unit,
    private val toast: ChatToastState,
    private val dmSoonText: String,
    private val vm: FeedViewModel,
    private val mentionMissText: String,
) : kotlin.Function2<String, Int?, Unit> {
    override fun invoke(name: String, userId: Int?): Unit {
        // Stored values go first in openMention's parameter order, with the call's name and userId
        // last.
        openMention(scope, onOpenDm, toast, dmSoonText, vm, mentionMissText, name, userId)
    }
}
