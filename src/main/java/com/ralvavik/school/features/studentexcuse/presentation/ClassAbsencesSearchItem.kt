/*
 * Draws a rounded search bar inside a lazy list item. It reads the current query from the shared
 * UI state and sends every edit or clear back through the view model's setQuery. Theme colors come
 * from the extended colors and color scheme given at construction.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

    // Search field list item: icon, hint text, single-line input and a clear button.
    internal class ClassAbsencesSearchItem(
        private val ext: ExtendedColors,
        private val viewModel: ClassAbsencesViewModel,
        private val cs: ColorScheme,
        private val state: State<ClassAbsencesUiState>,
    ) {

        /**
         * The operator lets an instance be called like a composable function. Reading state.value
         * during composition makes this content recompose whenever the query changes.
         */
        @Composable
        operator fun invoke(item: LazyItemScope) {
            Spacer(Modifier.height(12.dp))
            // Modifier order matters here. The first padding is an outer 14dp margin. Clip and
            // background then fill the rounded shape, and the border is drawn on that same shape.
            // The last padding insets the content by 12dp horizontally and 11dp vertically.
            Row(
                modifier = Modifier
                    .padding(horizontal = 14.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(ext.glassFill)
                    .border(1.dp, ext.glassBorder, RoundedCornerShape(14.dp))
                    .padding(horizontal = 12.dp, vertical = 11.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is decorative, so its null contentDescription gives screen readers
                // nothing to announce.
                Icon(
                    Icons.Rounded.Search,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = ext.inkHint,
                )
                Spacer(Modifier.width(8.dp))
                // weight(1f) gives the text area all the width left after the search icon, the 8dp
                // spacer and, when shown, the close icon.
                Box(Modifier.weight(1f)) {
                    // The Box stacks its children, so this hint sits under the text field and only
                    // shows while the query is empty.
                    if (state.value.query.isEmpty()) {
                        Text(
                            tr("absences.search", "Search student or class\u2026"),
                            color = ext.inkHint,
                            fontSize = 14.sp,
                        )
                    }
                    // The field is controlled: its value comes from state, and each keystroke is
                    // passed to setQuery. Typed text only appears once the state holds the new
                    // query.
                    BasicTextField(
                        value = state.value.query,
                        onValueChange = viewModel::setQuery,
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = TextStyle(color = ext.inkStrong, fontSize = 14.sp),
                        singleLine = true,
                        cursorBrush = SolidColor(cs.primary),
                    )
                }
                // The close icon appears only when there is text. Tapping it sets the query to "",
                // which hides the icon and brings the hint back.
                if (state.value.query.isNotEmpty()) {
                    Icon(
                        Icons.Rounded.Close,
                        contentDescription = null,
                        modifier = Modifier
                            .size(18.dp)
                            .clickable { viewModel.setQuery("") },
                        tint = ext.inkHint,
                    )
                }
            }
        }
    }
