/*
 * Zero-argument callback for the mute control. A muted group is unmuted at once, but an unmuted
 * group is only stored in muteTarget.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.chatgroup.domain.model.GroupChatItem

internal class GroupInboxMuteAction(
    private val muted: Boolean,
    private val vm: GroupInboxViewModel,
    private val g: GroupChatItem,
    private val muteTarget: MutableState<GroupChatItem?>
) : () -> Unit {
    override fun invoke() {
        // No mute call happens here; the group stays in muteTarget for code that observes that
        // state.
        if (muted) vm.unmute(g.chatGroupId) else muteTarget.value = g
    }
}
