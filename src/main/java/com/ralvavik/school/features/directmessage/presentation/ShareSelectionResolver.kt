/*
 * Hands an attachment URL and optional name to the view model's resolveLocalContentUri and
 * suspends until it returns an optional Uri with a string, or null.
 */
package com.ralvavik.school.features.directmessage.presentation

import android.net.Uri

internal class ShareSelectionResolver(private val vm: DirectMessageViewModel) {
  suspend operator fun invoke(attachmentUrl: String, attachmentName: String?): Pair<Uri?, String>? =
    vm.resolveLocalContentUri(attachmentUrl, attachmentName)
}
