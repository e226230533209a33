package com.ralvavik.school.features.chatcommon.presentation

import android.content.Context
import android.widget.Toast

/** Shares the attachment; only failures surface as a toast. */
suspend fun shareMediaOrShowFailure(
    context: Context,
    a: UiAttachment,
    saveFailMsg: String,
) {
    val r = MediaSaver.share(context, a.url, a.fileName)
    // A successful share stays silent; failures reuse the save-failure template with the reason.
    if (r is MediaSaver.Result.Failed) {
        Toast.makeText(context, saveFailMsg.replace("%s", r.reason), Toast.LENGTH_LONG).show()
    }
}
