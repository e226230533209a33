package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

// Dialog button whose click handler is picked by the variant:
// variants 0 and 1 use `onCancel`, any other variant uses `onSend`.
@Composable
private fun SoundSheetButton(
  onCancel: () -> Unit,
  onSend: () -> Unit,
  classId: Int,
  content: @Composable RowScope.() -> Unit,
) {
  // Variants 0 and 1 take identical paths through `onCancel`; every other classId, negatives
  // included, takes `onSend` instead.
  when (classId) {
    0 -> {
      TextButton(
        onClick = onCancel,
        content = content,
      )
    }
    1 -> {
      TextButton(
        onClick = onCancel,
        content = content,
      )
    }
    else -> {
      TextButton(
        onClick = onSend,
        content = content,
      )
    }
  }
}
