/*
 * Renders one row of the Calls list card, reading the entry by index from entries and choosing its
 * rounded corners and divider by comparing it with the first and last items of shown. A tap calls
 * onCall, the message action opens a DM through onOpenDm when allowed, and a long press stores the
 * entry in the shared card state for the caller to react to.
 */
package com.ralvavik.school.features.calls.presentation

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
import com.ralvavik.school.features.calls.domain.CallEntry
import com.ralvavik.school.features.calls.domain.CallsConfig
import com.ralvavik.school.ui.theme.iosGroupBg
import com.ralvavik.school.ui.theme.iosSeparator

/**
 * One contact row inside the Calls list card.
 */
internal class CallsContentItemLambda(
    private val entries: List<CallEntry>,
    private val shown: List<CallEntry>,
    private val config: CallsConfig,
    private val onCall: (CallEntry) -> Unit,
    private val onOpenDm: (Int, String) -> Unit,
    private val card: MutableState<CallEntry?>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val entry = entries[index]
        // Identity (===) is used, so a row counts as first or last only when it is the very same
        // object held in shown. shown must not be empty, because first() and last() throw on an
        // empty list.
        val first = entry === shown.first()
        val last = entry === shown.last()
        // Only the first/last rows need a rounded corner.
        val rowShape = RoundedCornerShape(
            topStart = if (first) 12.dp else 0.dp,
            topEnd = if (first) 12.dp else 0.dp,
            bottomStart = if (last) 12.dp else 0.dp,
            bottomEnd = if (last) 12.dp else 0.dp,
        )
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .clip(rowShape)
                .background(iosGroupBg()),
        ) {
            // A DM needs a peer account other than our own; students never open one with another student.
            val canDm = entry.peerUserId > 0 && entry.peerUserId != config.userId &&
                !(config.isStudent && entry.peerType == "student")
            // When canDm is false, onMessage is passed as null rather than as a lambda. For
            // example, a student viewing another student's row gets null.
            CallRow(
                entry, onClick = { onCall(entry) },
                onMessage = if (canDm) ({ onOpenDm(entry.peerUserId, entry.peerName) }) else null,
                onLongPress = { card.value = entry },
            )
            // Every row except the last gets a 0.5 dp hairline divider under it, inset 72 dp from
            // the start.
            if (!last) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 72.dp)
                        .height(0.5.dp)
                        .background(iosSeparator()),
                )
            }
        }
    }
}
