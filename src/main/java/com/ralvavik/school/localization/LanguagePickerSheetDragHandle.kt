package com.ralvavik.school.localization

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

/**
 * Wraps the Material 3 default bottom-sheet drag handle unchanged.
 */
@Composable
fun LanguagePickerSheetDragHandle() {
    BottomSheetDefaults.DragHandle()
}
