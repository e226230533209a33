/*
 * Registers who as watching while the coroutine lives, and unregisters it in finally once
 * cancelled.
 */
package com.ralvavik.school.features.groupmeeting.presentation

import kotlinx.coroutines.awaitCancellation

internal suspend fun watchLive(viewModel: GroupMeetingViewModel, who: String) {
  try {
    viewModel.watch(who, true)
    awaitCancellation()
  } finally {
    viewModel.watch(who, false)
  }
}
