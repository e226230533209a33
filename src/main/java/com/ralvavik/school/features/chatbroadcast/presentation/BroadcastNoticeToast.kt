/*
 * Shows a non-null notice as a long toast, then sets notice to null in the state so it is not
 * shown again.
 */
package com.ralvavik.school.features.chatbroadcast.presentation

import android.content.Context
import android.widget.Toast

/** Pop a notice, then clear it. */
private fun showNotice(
    noticeText: String?,
    ctx: Context,
    vm: BroadcastComposerViewModel,
) {
    if (noticeText != null) {
        Toast.makeText(ctx, noticeText, Toast.LENGTH_LONG).show()
        val s = vm._state.value
        vm._state.value = s.copy(notice = null)
    }
}
