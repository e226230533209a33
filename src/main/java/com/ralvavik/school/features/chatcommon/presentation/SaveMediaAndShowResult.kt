package com.ralvavik.school.features.chatcommon.presentation

import android.content.Context
import android.widget.Toast

/** Saves each attachment and toasts where it landed, how many were saved,
 *  or the last failure reason when none was saved. */
suspend fun saveMediaAndShowResult(
    context: Context,
    media: List<UiAttachment>,
    saveFailMsg: String,
    savedMsg: String,
    savedAllMsg: String,
) {
    var saved = 0
    // Holds the last saved location; read only when exactly one save succeeded.
    var where = ""
    var lastFail: String? = null
    for (a in media) {
        val type = MediaSaver.typeOf(a.url, a.type)
        when (val r = MediaSaver.save(context, a.url, a.fileName, type)) {
            is MediaSaver.Result.Saved -> { saved++; where = r.where }
            is MediaSaver.Result.Failed -> lastFail = r.reason
        }
    }
    // With no saves the last failure reason shows, or "?" if the list was empty; one save shows
    // its location; more show only the count.
    val msg = when {
        saved == 0 -> saveFailMsg.replace("%s", lastFail ?: "?")
        saved == 1 -> savedMsg.replace("%s", where)
        else -> savedAllMsg.replace("%d", "$saved")
    }
    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
}
