/*
 * Draws an 18 dp filter icon in the given blue and picks the image by classId: the visibility icon
 * for 0, the PDF icon for any other value.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.os.UserManagerCompat
import com.ralvavik.school.core.update.visibility

/**
 * Both branches share the size and tint logic, and only the image differs.
 */
private class RegisterFilterIcon(
    private val canExport: Boolean,
    private val blue: Color,
    private val classId: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (classId) {
            0 -> {
                // When canExport is false, the same blue is drawn at 40% alpha, so the icon is
                // dimmed but keeps its hue.
                Icon(
                    visibility,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = if (canExport) blue else blue.copy(alpha = 0.4f),
                )
            }

            else -> {
                Icon(
                    UserManagerCompat.getPictureAsPdf(),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = if (canExport) blue else blue.copy(alpha = 0.4f),
                )
            }
        }
    }
}
