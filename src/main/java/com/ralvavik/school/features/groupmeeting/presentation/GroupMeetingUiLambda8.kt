/*
 * Picks a composable by kind for a captured okhttp Exchange: kind 1 renders GroupMeetingTopIcon,
 * while kind 0 and every other value render GroupMeetingJoinBar.
 */
package com.ralvavik.school.features.groupmeeting.presentation

import androidx.compose.runtime.Composable

import okhttp3.internal.connection.Exchange

internal class GroupMeetingUiLambda8(
  private val `$exchange`: Exchange,
  private val `$kind`: Int
) {
  @Composable
  public operator fun invoke() {
    when(`$kind`) {
    0 -> {
      GroupMeetingJoinBar(`$exchange`)
    }
    1 -> {
      GroupMeetingTopIcon(`$exchange`)
    }
    else -> {
      GroupMeetingJoinBar(`$exchange`)
    }
    }
  }
}
