/*
 * Sends a call's star rating and chosen chips to the server.
 */
package com.ralvavik.school.features.calls.call

internal suspend fun CallManager.rateRequest(id: Long, stars: Int, chips: List<String>) {
    server.rating(id, stars, chips)
}
