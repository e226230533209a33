/*
 * Draws a 30dp circular close button that calls onClear when tapped. Because it extends
 * AnimatedVisibilityScope, it can only be called from inside an AnimatedVisibility content block.
 * Its fill, border and icon tint come from the passed ExtendedColors.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * Trailing clear button for the lesson picker: a glass-filled circle with a close icon,
 * shown inside an animated visibility block.
 */
@Composable
internal fun AnimatedVisibilityScope.LessonClearButton(
    ext: ExtendedColors,
    onClear: () -> Unit,
) {
    // The start padding comes before size, so the 6dp gap sits outside the circle. A corner size
    // of 50 percent turns the 30dp square into a circle, and clip comes before clickable so the
    // ripple stays inside it.
    Box(
        modifier =
            Modifier
                .padding(start = 6.dp)
                .size(30.dp)
                .clip(RoundedCornerShape(50))
                .background(ext.glassFill)
                .border(1.dp, ext.glassBorder, RoundedCornerShape(50))
                .clickable(onClick = onClear),
        contentAlignment = Alignment.Center,
    ) {
        // The accessibility label is the result of tr for the key excuse.clear, with Clear passed
        // as the second argument.
        Icon(
            imageVector = Icons.Rounded.Close,
            contentDescription = tr("excuse.clear", "Clear"),
            modifier = Modifier.size(16.dp),
            tint = ext.inkHint,
        )
    }
}
