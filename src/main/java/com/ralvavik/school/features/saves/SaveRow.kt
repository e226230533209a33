package com.ralvavik.school.features.saves

import com.ralvavik.school.core.savediary.MySaves
import org.json.JSONObject

/** One entry in the saves list, backed by a queued [item] and/or a raw [line]. */
data class SaveRow(
    val key: String,
    val at: String?,
    val kind: String,
    val status: String,
    val resolved: Boolean,
    val waiting: Boolean,
    val receipt: String?,
    val message: String?,
    val item: MySaves.Item?,
    val line: JSONObject?,
) {
    /**
     * The queued item's id wins. For a raw line, a missing or empty "clientRequestId" yields null.
     */
    val clientRequestId: String? get() =
        item?.clientRequestId ?: line?.optString("clientRequestId")?.takeIf { it.isNotEmpty() }
}
