/*
 * Renders one of two composables for a captured modifier: kind 0 shows GroupLiveDot, and any other
 * kind falls through to BaLoading with the same modifier.
 */
package com.ralvavik.school.features.groupmeeting.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.ralvavik.school.features.transportcommon.presentation.BaLoading

internal class GroupMeetingUiLambda0(
  private val `$modifier`: Modifier,
  private val `$kind`: Int
) {
  @Composable
  public operator fun invoke() {
    when(`$kind`) {
    0 -> {
      GroupLiveDot(`$modifier`)
    }
    else -> {
      BaLoading(`$modifier`)
    }
    }
  }
}
