package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

import okhttp3.Request

// Dialog button whose click handler is read from the holder's fields:
// variants 0 and 1 use `headers`, any other variant uses `body`.
@Suppress("UNCHECKED_CAST")
@Composable
private fun SoundSheetButton(
  builder: Request.Builder,
  classId: Int,
  content: @Composable RowScope.() -> Unit,
) {
  // Variants 0 and 1 take identical paths through `headers`; every other classId, negatives
  // included, reads `body` instead.
  when (classId) {
    0 -> {
      TextButton(
        onClick = builder.headers as () -> Unit,
        content = content,
      )
    }
    1 -> {
      TextButton(
        onClick = builder.headers as () -> Unit,
        content = content,
      )
    }
    else -> {
      TextButton(
        onClick = builder.body as () -> Unit,
        content = content,
      )
    }
  }
}
