/*
 * Renders one tappable row for the option at the given index of the list, inside a lazy list item.
 * The label fills the width the count badge leaves and is cut to one line with an ellipsis. The
 * count sits in a rounded, bordered badge at the end of the row. All colors come from the passed
 * ExtendedColors. Tapping anywhere on the row calls onPick with that option.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * One row of the class-group picker list: the group label and a glass-styled count badge.
 * Tapping the row picks the option.
 */
@Composable
internal fun LazyItemScope.ClassGroupOptionItem(
    items: List<ClassGroupOption>,
    index: Int,
    onPick: (ClassGroupOption) -> Unit,
    ext: ExtendedColors,
) {
    // The index must be within the bounds of items; an out-of-range index throws
    // IndexOutOfBoundsException.
    val option = items[index]
    // The lambda is keyed on both onPick and option, so it is kept across recompositions and
    // rebuilt if the option at this index changes.
    val onClick = remember(onPick, option) { { onPick(option) } }
    // Because clickable comes before padding, the whole padded area responds to taps, not only the
    // text.
    val inscribed = Modifier.fillMaxWidth()
        .clickable(onClick = onClick)
        .padding(horizontal = 4.dp, vertical = 12.dp)
    Row(
        modifier = inscribed,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A weight of 1f gives the label all the width the badge leaves, so a long label ends in
        // an ellipsis instead of pushing the badge off the row.
        Text(
            text = option.label,
            modifier = Modifier.weight(1f),
            color = ext.inkStrong,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Clipping comes before the background so the fill keeps the rounded corners, and the
        // border uses the same 8dp shape so the two line up.
        val countPlate = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(ext.glassFill)
            .border(1.dp, ext.glassBorder, RoundedCornerShape(8.dp))
            .padding(horizontal = 8.dp, vertical = 3.dp)
        Box(modifier = countPlate, contentAlignment = Alignment.TopStart) {
            Text(
                text = option.count.toString(),
                color = ext.inkHint,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
