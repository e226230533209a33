/*
 * Builds the content row of the PDF button: a progress spinner or a PDF icon, a 4 dp gap and a
 * bold single-line label. Because state.value.exporting is read during composition, the row
 * switches between spinner and icon whenever that flag changes.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PictureAsPdf
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr

internal class PdfButtonLabel(
    private val state: State<RegisterUiState>,
) {
    @Composable
    operator fun invoke(row: RowScope) {
        // A spinner replaces the icon while an export is running.
        if (state.value.exporting) CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            strokeWidth = 2.dp,
        ) else Icon(
            imageVector = Icons.Rounded.PictureAsPdf,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
        // Spinner and icon are both 16 dp, so swapping them leaves the gap and the text in place.
        Spacer(modifier = Modifier.width(4.dp))
        // tr is given the key register.pdf and the text PDF; the result is cut to one line with an
        // ellipsis to fit the narrow button.
        Text(
            text = tr("register.pdf", "PDF"),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            fontWeight = FontWeight.Bold,
            fontSize = 12.sp,
        )
    }
}
