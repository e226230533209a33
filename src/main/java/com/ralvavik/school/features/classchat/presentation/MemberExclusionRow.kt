/*
 * Renders the exclusion control for one class chat member: a red chip that restores a stopped
 * member, or else an optional amber suggested chip beside a button that asks to stop posts. Both
 * actions call onAskExclusion with a one-member list, where the Boolean is false for restore and
 * true for stop.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.NotificationsOff
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import com.ralvavik.school.features.chatcommon.presentation.RoundIconButton
import com.ralvavik.school.features.classchat.domain.model.ClassChatExclusions
import com.ralvavik.school.features.classchat.domain.model.ClassChatMember
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

private class MemberExclusionRow(
    private val stopped: Boolean,
    private val onAskExclusion: (List<ClassChatMember>, Boolean) -> Unit,
    private val member: ClassChatMember,
    private val exclusions: ClassChatExclusions,
    private val colors: ExtendedColors,
) {
    @Composable
    operator fun invoke() {
        // A stopped member gets only the restore chip, so the suggested check below runs only for
        // members who are not stopped.
        if (stopped) {
            val s = tr("classchat.excl.stopped", "Stopped")
            ExclusionChip(
                "${s} · ${tr("classchat.excl.restore", "Restore")}",
                Color(0xFFDC2626),
                { onAskExclusion(listOf(member), false) },
            )
        } else {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The suggested chip gets a null action, so it only displays; a member counts as
                // suggested when their userId is in exclusions.suggested.
                if (exclusions.suggested.contains(member.userId)) {
                    ExclusionChip(
                        tr("classchat.excl.suggested", "Suggested"),
                        Color(0xFFD97706),
                        null,
                    )
                }
                RoundIconButton(
                    icon = Icons.Rounded.NotificationsOff,
                    onClick = { onAskExclusion(listOf(member), true) },
                    tint = colors.inkHint,
                    contentDescription = tr("classchat.excl.stop", "Stop posts"),
                )
            }
        }
    }
}
