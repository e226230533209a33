/*
 * Draws one month pill in a lazy rail. The caller passes in the selected month number, a click
 * callback and a per-month count lookup. invoke runs once for each rail item. Colours and size
 * animate when the selection changes, and a tap reports the month back through onSelect.
 */
package com.ralvavik.school.ui.academiccalendar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.ui.theme.extended

// One pill of the month rail: short month name plus, when the month has entries, a count badge.
internal class MonthRailItemContent(
    private val selected: Int,
    private val onSelect: (Int) -> Unit,
    private val countFor: (Int) -> Int,
) {

    /**
     * index is zero-based and month is one-based. So index 4 gives month 5, and that pill is
     * active only when selected equals 5.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        val month = index + 1
        val isActive = month == selected
        // The background and text colours cross-fade over 220 ms when the active month changes,
        // rather than switching at once.
        val pillBg by androidx.compose.animation.animateColorAsState(
            if (isActive) MaterialTheme.colorScheme.primary else MaterialTheme.extended.cardElevated,
            androidx.compose.animation.core.tween(220),
            "rail-bg",
        )
        val pillFg by androidx.compose.animation.animateColorAsState(
            if (isActive) Color.White else MaterialTheme.extended.inkMid,
            androidx.compose.animation.core.tween(220),
            "rail-fg",
        )
        val pillWeight = if (isActive) FontWeight.Bold else FontWeight.Medium
        // The active pill grows to 1.06 times its size on a bouncy spring and settles back to 1.0
        // when it is deselected.
        val scale by androidx.compose.animation.core.animateFloatAsState(
            targetValue = if (isActive) 1.06f else 1.0f,
            animationSpec = androidx.compose.animation.core.spring(dampingRatio = androidx.compose.animation.core.Spring.DampingRatioMediumBouncy),
            label = "rail-scale",
        )
        val pillShape = RoundedCornerShape(20.dp)
        // The active pill gets a 0 dp border, so its fill has no outline, while inactive pills get
        // a 1 dp outline. The clip comes before the background so the fill follows the rounded
        // shape. clickable comes before padding so the padded area can be tapped.
        androidx.compose.foundation.layout.Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .scale(scale)
                .clip(pillShape)
                .background(pillBg)
                .border(if (isActive) 0.dp else 1.dp, MaterialTheme.extended.glassBorder, pillShape)
                .clickable { onSelect(month) }
                .padding(horizontal = 14.dp, vertical = 8.dp),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
        ) {
            Text(
                MonthInfo.short(month),
                color = pillFg,
                fontSize = 13.sp,
                fontWeight = pillWeight,
            )
            // A count of zero or less hides both the spacer and the badge. A count of 3 shows "3"
            // beside the month name.
            val n = countFor(month)
            if (n > 0) {
                Spacer(modifier = Modifier.width(6.dp))
                // On the active pill the badge is translucent white over the primary fill, so the
                // white count text stays readable.
                val badgeBg = if (isActive) Color.White.copy(alpha = 0.22f) else MaterialTheme.extended.cardMuted
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(badgeBg)
                        .padding(horizontal = 6.dp, vertical = 1.dp),
                ) {
                    Text(n.toString(), color = pillFg, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
