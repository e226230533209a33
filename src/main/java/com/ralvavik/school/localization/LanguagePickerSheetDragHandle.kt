/*
 * Draws Material 3's default bottom sheet drag handle; the opt-in covers that experimental API.
 */
package com.ralvavik.school.localization

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LanguagePickerSheetDragHandle() {
    BottomSheetDefaults.DragHandle()
}
