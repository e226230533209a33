/*
 * Draws one row per group member and a tappable footer row for sheets. MemberRow turns a
 * GroupMember and the viewer's rights into an avatar, name, role line, badge and an optional
 * dropdown. Its only state is whether that dropdown is open. Every choice goes back through a
 * callback, so the caller makes the change and recomposes the row with new data. SheetActionRow is
 * an icon and label drawn in the danger colour.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.chatcommon.presentation.RoundIconButton
import com.ralvavik.school.features.chatgroup.domain.model.GroupMember
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * One member of the members sheet: avatar, name, role and tag, the owner/admin badge. An admin taps
 * another member to tag them; the ⋮ menu makes or unmakes an admin, allows or stops a plain member's
 * posting, hands the group over (owner, [canTransfer]) and removes the member.
 */
@Composable
internal fun MemberRow(
    member: GroupMember,
    isMe: Boolean,
    canEdit: Boolean,
    iAmAdmin: Boolean,
    canTransfer: Boolean,
    onTransfer: () -> Unit,
    onPromote: () -> Unit,
    onDemote: () -> Unit,
    onSetCanPost: (Boolean) -> Unit,
    onRemove: () -> Unit,
    onSetTag: () -> Unit,
) {
    // Plain remember, so the open flag belongs to this row only and resets to closed whenever the
    // row leaves composition.
    var menuOpen by remember { mutableStateOf(false) }
    // Only an admin viewing someone else can tap the row to set a tag; on the viewer's own row, or
    // for non-admins, the row is not clickable. Padding comes after clickable, so the padded area
    // also takes the tap.
    Row(
        Modifier.fillMaxWidth().clickable(enabled = iAmAdmin && !isMe, onClick = onSetTag).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ChatAvatar(member.userImageUrl, member.userName, 40.dp, ChatTokens.roleBrush(member.userRole))
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(member.userName, color = MaterialTheme.extended.inkStrong, fontWeight = FontWeight.SemiBold)
            // Null parts are dropped before joining: role "teacher" with tag "5A" gives "teacher ·
            // 5A", and role alone gives "teacher". When both are null, the empty string becomes
            // null through takeIf, so no second line is drawn.
            listOfNotNull(member.userRole, member.tag).joinToString(" \u00b7 ").takeIf { it.isNotBlank() }?.let {
                Text(it, color = ChatTokens.roleColor(member.userRole), fontSize = 12.sp)
            }
        }
        when {
            // Owner is tested first, so a member flagged both owner and admin shows only Owner,
            // and a member who is neither gets no badge.
            member.isOwner -> Text(tr("chat.group.owner", "Owner"), color = ChatTokens.roleAdmin, fontSize = 12.sp)
            member.isAdmin -> Text(tr("chat.group.admin", "Admin"), color = ChatTokens.roleAdmin, fontSize = 12.sp)
        }
        // && binds tighter than ||, so this reads (canEdit && !isOwner) || canTransfer. The
        // owner's row gets the ⋮ button only through canTransfer.
        if (canEdit && !member.isOwner || canTransfer) Box {
            RoundIconButton(Icons.Rounded.MoreVert, onClick = { menuOpen = true }, contentDescription = tr("common.more", "More"))
            DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                // Each entry closes the menu before running its action, so the menu never stays
                // open after a choice.
                @Composable
                fun entry(label: String, color: Color = Color.Unspecified, onClick: () -> Unit) =
                    DropdownMenuItem(text = { Text(label, color = color) }, onClick = { menuOpen = false; onClick() })
                if (canEdit && !member.isOwner) {
                    // An admin gets only the demote entry; the promote and posting entries are for
                    // plain members.
                    if (member.isAdmin) entry(tr("chat.group.remove_admin", "Remove admin"), onClick = onDemote)
                    else {
                        entry(tr("chat.group.make_admin", "Make admin"), onClick = onPromote)
                        // The entry offers the opposite of isPoster and passes that value on: a
                        // poster gets false, a non-poster gets true.
                        if (member.isPoster) entry(tr("chat.group.stop_posting", "Stop posting"), onClick = { onSetCanPost(false) })
                        else entry(tr("chat.group.allow_posting", "Allow posting"), onClick = { onSetCanPost(true) })
                    }
                }
                if (canTransfer) entry(tr("chat.group.transfer", "Transfer ownership"), onClick = onTransfer)
                // Remove comes last, in the danger colour, under the same rule as the role
                // entries, so the owner cannot be removed from here.
                if (canEdit && !member.isOwner) entry(tr("action.remove", "Remove"), ChatTokens.danger, onRemove)
            }
        }
    }
}

/** A full-width action row at the foot of a sheet: icon and label. */
@Composable
internal fun SheetActionRow(icon: ImageVector, label: String, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 8.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, tint = ChatTokens.danger)
        Spacer(Modifier.width(12.dp))
        Text(label, color = ChatTokens.danger, fontWeight = FontWeight.SemiBold)
    }
}
