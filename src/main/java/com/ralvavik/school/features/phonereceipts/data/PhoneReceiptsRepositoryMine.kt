/*
 * Build deferred blocks for api.mine and api.student over a number of days. Only mineBlock clamps,
 * so 0 sends 1 and 30 sends 7; studentBlock sends days unchanged.
 */
package com.ralvavik.school.features.phonereceipts.data

import kotlinx.serialization.json.JsonElement
import retrofit2.Response

/** Période bornée entre 1 et 7 jours. */
internal fun PhoneReceiptsRepository.mineBlock(days: Int): suspend () -> Response<JsonElement> =
    { api.mine(days.coerceIn(1, 7)) }

internal fun PhoneReceiptsRepository.studentBlock(days: Int): suspend () -> Response<JsonElement> =
    { api.student(days) }
