/*
 * Renders one staff member inside a section card, reading the person by index from people. The
 * row's rounded corners and divider depend on its position: index 0 rounds the top, and the row at
 * section.people's last index rounds the bottom and has no divider. Tapping the row stores the
 * person in the shared selected state, and the message action opens a DM using the person's userId
 * and name.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.calls.presentation.ChatCall
import com.ralvavik.school.features.chatgroup.data.StaffPerson
import com.ralvavik.school.features.chatgroup.data.StaffSection
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * One staff member row inside a staff section card.
 */
internal class StaffPersonItemLambda(
    private val people: List<StaffPerson>,
    private val section: StaffSection,
    private val colors: ExtendedColors,
    private val callFor: @Composable (StaffPerson) -> ChatCall,
    private val onOpenDm: (Int, String) -> Unit,
    private val selected: MutableState<StaffPerson?>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val person = people[index]
        val first = index == 0
        // The last flag is measured against section.people, not people, so the bottom corners and
        // the missing divider follow that list's length.
        val last = index == section.people.lastIndex
        // Only the first/last rows need a rounded corner.
        val rowShape = RoundedCornerShape(
            topStart = if (first) 14.dp else 0.dp,
            topEnd = if (first) 14.dp else 0.dp,
            bottomStart = if (last) 14.dp else 0.dp,
            bottomEnd = if (last) 14.dp else 0.dp,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(rowShape)
                .background(colors.cardElevated),
        ) {
            // callFor is itself composable, so each row builds its call state during composition.
            val call = callFor(person)
            StaffRow(
                person,
                call,
                { selected.value = person },
                { onOpenDm(person.userId, person.name) },
            )
            // Every row except the last gets a 0.5 dp divider, inset 68 dp from the start.
            if (!last) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 68.dp)
                        .height(0.5.dp)
                        .background(colors.glassBorder),
                )
            }
        }
    }
}
