/*
 * Draws one row of the admin picker list: for a given position it reads the AdminContact at that
 * index and shows an avatar, the full name, an optional role line and a trailing arrow. The class
 * is itself the item lambda of a lazy list, so the list calls invoke with its LazyItemScope and
 * the index. Tapping anywhere in the rounded row plays a haptic tap and then hands that contact to
 * onPick.
 */
package com.ralvavik.school.features.support.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.profile.presentation.resolveImageUrl
import com.ralvavik.school.features.support.domain.model.AdminContact
import com.ralvavik.school.ui.theme.ExtendedColors

private class AdminPickerItemContent(
    private val items: List<AdminContact>,
    private val haptics: ChatHaptics,
    private val onPick: (AdminContact) -> Unit,
    private val ext: ExtendedColors,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be below items.size, since items[index] throws otherwise; c is the
        // contact this whole row shows and reports on tap.
        val c = items[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .clickable { haptics.tap(); onPick(c) }
                .padding(horizontal = 8.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            ChatAvatar(
                imageUrl = resolveImageUrl(c.imageUrl),
                name = c.fullName,
                size = 40.dp,
                roleBrush = ChatTokens.roleBrush(c.roleLabel ?: "admin"),
            )
            Spacer(Modifier.width(12.dp))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    c.fullName, color = ext.inkStrong, fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
                // A blank label adds no role line, though the brush above still uses any non-null
                // label; for example " " picks a brush but shows no text.
                if (!c.roleLabel.isNullOrBlank()) {
                    Text(
                        c.roleLabel, color = ChatTokens.roleColor(c.roleLabel),
                        fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
                        maxLines = 1, overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            Icon(
                Icons.AutoMirrored.Rounded.KeyboardArrowRight,
                contentDescription = null,
                tint = ext.inkHint,
                modifier = Modifier.size(22.dp),
            )
        }
    }
}
