package com.ralvavik.school.features.examschedule.presentation

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.missingsessions.data.MsFilters

/**
 * Calls callback with two state values cast to the pair for kind: 0 gives a Uri and text, 1 a
 * flag and trimmed text, others a filter and flag.
 */
public class StatePairCallback(public val callback: (Any?, Any?) -> Unit,
  public val firstState: MutableState<Any?>,
  public val secondState: MutableState<Any?>,
  public val kind: Int) : () -> Unit {
  override fun invoke() {
        when (this.kind) {
          0 -> callback.invoke((firstState.value as Uri?), (secondState.value as kotlin.String?))
          // For kind 1 neither state may hold null; both casts are non-null and throw on null.
          1 -> {val group = firstState.value as kotlin.Boolean
        val trim = (secondState.value as kotlin.String).trim()
        // A blank text is passed on as null.
        val nurl = if ((trim.isBlank())) null else trim
        callback(group, nurl)}
          else -> callback.invoke((firstState.value as MsFilters?), (secondState.value as kotlin.Boolean))
        }
      }
}
