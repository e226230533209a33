/*
 * Calls the class points API for avatar options each time the object is invoked.
 */
package com.ralvavik.school.features.classpoints.data

class AvatarOptionsLambda(private val repository: ClassPointsRepository) {
    suspend operator fun invoke() = repository.api.avatarOptions()
}
