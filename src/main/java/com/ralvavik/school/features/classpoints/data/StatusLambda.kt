/*
 * Fetches the class points status from the API on each no-argument invoke.
 */
package com.ralvavik.school.features.classpoints.data

class StatusLambda(private val repository: ClassPointsRepository) {
    suspend operator fun invoke() = repository.api.status()
}
