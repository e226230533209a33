/*
 * Sends a redeem request for the captured student and reward ids.
 */
package com.ralvavik.school.features.classpoints.data

import java.util.UUID

class RedeemLambda(
    private val repository: ClassPointsRepository,
    private val studentId: Int,
    private val rewardId: Int
) {
    /**
     * A new random UUID string is generated on every invoke, so repeated calls send different
     * third values.
     */
    suspend operator fun invoke() =
        repository.api.redeem(RedeemRequest(studentId, rewardId, UUID.randomUUID().toString()))
}
