/*
 * Asks the live lesson API whether the captured student can start with the captured reward id,
 * repeating the call with the same ids on each invoke.
 */
package com.ralvavik.school.features.classpoints.data

import com.ralvavik.school.features.livelesson.data.LiveLessonRepository

class CanStartLambda(
    private val repository: LiveLessonRepository,
    private val studentId: Int,
    private val rewardId: Int
) {
    suspend operator fun invoke() = repository.api.canStart(studentId, rewardId)
}
