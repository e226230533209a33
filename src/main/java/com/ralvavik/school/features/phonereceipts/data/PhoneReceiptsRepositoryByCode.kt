/*
 * Build deferred request blocks, to pass to call, for a by-code lookup and a search; no request
 * runs until the block is invoked.
 */
package com.ralvavik.school.features.phonereceipts.data

import kotlinx.serialization.json.JsonElement
import retrofit2.Response

internal fun PhoneReceiptsRepository.byCodeBlock(code: String): suspend () -> Response<JsonElement> =
    { api.byCode(code) }

/** Recherche de reçus, limitée à 20 résultats. */
internal fun PhoneReceiptsRepository.searchBlock(query: String): suspend () -> Response<JsonElement> =
    { api.search(query, 20) }
