/*
 * Renders the preview button, styled like PdfButton with a 46 dp height, 14 dp corners and the
 * same enabled rule, but with a plain text label and no progress indicator. A click asks the view
 * model for the sheet with true as its second argument.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr

internal class PreviewButton(
    private val viewModel: AttendanceRegisterViewModel,
    private val allClassesState: MutableState<Boolean>,
    private val canExport: Boolean,
) {
    @Composable
    operator fun invoke(m: Modifier) {
        // enabled follows canExport as captured when this object was built, so it changes only
        // when a new PreviewButton is created with a new value.
        OutlinedButton(
            onClick = { fetchSheetOnClick(viewModel, allClassesState) },
            modifier = m.height(46.dp),
            enabled = canExport,
            shape = RoundedCornerShape(14.dp),
            contentPadding = PaddingValues(horizontal = 8.dp),
            content = {
                Text(
                    text = tr("register.preview", "Preview"),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    fontWeight = FontWeight.Bold,
                    fontSize = 12.sp,
                )
            },
        )
    }

    /**
     * allClasses.value is read inside the click, so the toggle's current value is sent.
     */
    private fun fetchSheetOnClick(
        viewModel: AttendanceRegisterViewModel,
        allClasses: MutableState<Boolean>,
    )  {
        viewModel.fetchSheet(allClasses.value, true)
    }
}
