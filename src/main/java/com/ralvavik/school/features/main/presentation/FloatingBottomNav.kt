/*
 * Draws a four-tab bottom navigation bar with a thin gold divider above it. FloatingBottomNav
 * holds no selection state: it highlights the tab whose index equals selectedIndex and reports
 * taps through onSelect. The caller must feed the new index back in before the highlight moves.
 * FloatingTabItem draws each tab, with a pill behind the icon only when that tab is selected.
 */
package com.ralvavik.school.features.main.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Chat
import androidx.compose.material.icons.rounded.Campaign
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.ui.theme.extended

@Composable
fun FloatingBottomNav(
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    labels: List<String>,
    modifier: Modifier = Modifier
) {
    val extended = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    // Order matters: index i here pairs with labels[i] and with the index passed to onSelect.
    val icons: List<ImageVector> = listOf(
        Icons.Rounded.Home,
        Icons.Rounded.Campaign,
        Icons.AutoMirrored.Rounded.Chat,
        Icons.Rounded.Person
    )

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A 1dp hairline whose gold fades in from transparent at both edges. It peaks at 0.7 alpha
        // in the centre, with 0.45 at the quarter points.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(
                    Brush.horizontalGradient(
                        colors = listOf(
                            Color.Transparent,
                            extended.gold.copy(alpha = 0.45f),
                            extended.gold.copy(alpha = 0.7f),
                            extended.gold.copy(alpha = 0.45f),
                            Color.Transparent
                        )
                    )
                )
        )

        // The Row's height follows its tallest item. A selected tab is 8dp taller than the others,
        // because its 30dp pill replaces a 22dp icon. So the bar is 8dp shorter when selectedIndex
        // falls outside 0..3.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tab count is fixed at four to match the icons list. A label list shorter than
            // four leaves the missing tabs with empty text, and any extra labels are ignored.
            for (i in 0..3) {
                // weight(1f) on every item splits the row into equal quarters, so a long label is
                // ellipsized rather than widening its tab.
                FloatingTabItem(
                    vector = icons[i],
                    label = labels.getOrNull(i) ?: "",
                    selected = i == selectedIndex,
                    onClick = { onSelect(i) },
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

@Composable
private fun FloatingTabItem(
    vector: ImageVector,
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val extended = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    // The interaction source is remembered so it survives recomposition. It is passed with
    // indication = null, so a press draws no ripple or highlight.
    val interaction = remember { MutableInteractionSource() }

    // clip comes before clickable, so the touch area is the 16dp rounded shape. padding comes
    // after clickable, so the padding also responds to taps.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .clickable(interactionSource = interaction, indication = null, onClick = onClick)
            .padding(horizontal = 2.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // RoundedCornerShape(50) is a percentage, giving a 15dp radius on the 30dp-high pill,
        // which fully rounds its ends.
        if (selected) {
            // Pill with gradient fill and gold outline behind the selected icon
            Box(
                modifier = Modifier
                    .size(width = 54.dp, height = 30.dp)
                    .clip(RoundedCornerShape(50))
                    .background(
                        Brush.linearGradient(
                            listOf(
                                scheme.primary.copy(alpha = 0.36f),
                                scheme.primary.copy(alpha = 0.20f)
                            )
                        )
                    )
                    .border(0.7.dp, extended.gold.copy(alpha = 0.55f), RoundedCornerShape(50)),
                contentAlignment = Alignment.Center
            ) {
                // The icon shrinks from 22dp to 18dp when selected so it fits inside the pill.
                // Both branches set contentDescription to null, and the text label names the tab.
                Icon(
                    imageVector = vector,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = scheme.primary
                )
            }
        } else {
            Icon(
                imageVector = vector,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = extended.inkMid.copy(alpha = 0.8f)
            )
        }
        Spacer(modifier = Modifier.height(3.dp))
        // Selection changes colour and weight together. A selected tab uses primary and SemiBold,
        // and an unselected one uses inkMid and Medium. maxLines = 1 keeps every label on a single
        // line.
        Text(
            text = label,
            color = if (selected) scheme.primary else extended.inkMid,
            fontSize = 9.5.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
