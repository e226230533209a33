package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.feed.domain.model.PollVoter
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

internal class PollVotersVoterItem(
    private val items: List<Any>,
    private val vm: PollVotersViewModel,
    private val primary: Color,
    private val secondary: Color,
    private val ext: ExtendedColors,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Unchecked cast: the entry at this index must be a PollVoter, otherwise this throws
        // ClassCastException.
        val voter = items[index] as PollVoter

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image URL passes through vm.resolveUrl before reaching the avatar; fullName may
            // be null here.
            ChatAvatar(
                photoUrl = vm.resolveUrl(voter.imageUrl),
                name = voter.fullName,
                size = 40.dp,
                brush = androidx.compose.ui.graphics.Brush.linearGradient(
                    listOf(primary, secondary)
                )
            )
            androidx.compose.foundation.layout.Spacer(Modifier.width(12.dp))
            // weight(1f) gives the name column the width left after the 40dp avatar and 12dp
            // spacer, so long names ellipsize rather than overflow the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null fullName shows the localized unknown-author label; text is capped at one
                // line.
                Text(
                    text = voter.fullName ?: tr("social.author.unknown", "Unknown"),
                    color = ext.inkStrong,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
