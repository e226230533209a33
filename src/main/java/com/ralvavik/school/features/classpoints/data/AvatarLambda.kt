/*
 * Wraps the class points avatar call so callers can run it with no arguments.
 */
package com.ralvavik.school.features.classpoints.data

class AvatarLambda(private val repository: ClassPointsRepository) {
    suspend operator fun invoke() = repository.api.avatar()
}
