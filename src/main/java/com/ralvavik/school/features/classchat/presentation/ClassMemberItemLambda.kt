/*
 * Renders one member row in the class members sheet, passing index + 1 as the number, so index 0
 * shows 1. When exclusions is present, each row adds a switch after the caller's trailing content
 * to include or exclude that member. Without exclusions, the row carries only what trailingFor
 * returns, which may be null.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.ralvavik.school.features.classchat.domain.model.ClassChatExclusions
import com.ralvavik.school.features.classchat.domain.model.ClassChatMember
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * One member row in the class members sheet, numbered from 1.
 */
internal class ClassMemberItemLambda(
    private val members: List<ClassChatMember>,
    private val exclusions: ClassChatExclusions?,
    private val onMemberClick: (ClassChatMember) -> Unit,
    private val trailingFor: (ClassChatMember) -> (@Composable () -> Unit)?,
    private val onToggleExclusion: (ClassChatMember, Boolean) -> Unit,
    private val colors: ExtendedColors,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val member = members[index]
        // A member is excluded only when exclusions exists and its excluded map has the member's
        // userId as a key. With null exclusions, no member is excluded.
        val excluded = exclusions != null && exclusions.excluded.containsKey(member.userId)
        // Without exclusions the row shows only the caller's trailing content.
        val trailing: (@Composable () -> Unit)? = if (exclusions == null) {
            trailingFor(member)
        } else {
            {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    trailingFor(member)?.invoke()
                    Switch(
                        checked = !excluded,
                        onCheckedChange = { onToggleExclusion(member, it) },
                        colors = SwitchDefaults.colors(uncheckedBorderColor = colors.glassBorder),
                    )
                }
            }
        }
        MemberRow(
            member,
            null,
            null,
            index + 1,
            { onMemberClick(member) },
            excluded,
            trailing,
        )
    }
}
