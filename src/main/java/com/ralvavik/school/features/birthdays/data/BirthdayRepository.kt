package com.ralvavik.school.features.birthdays.data

import com.ralvavik.school.features.birthdays.domain.model.Birthday
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance with no cache; every today() call asks the api again.
 */
@Singleton
class BirthdayRepository @Inject constructor(
    private val api: BirthdayApi,
) {
    /** Today's birthdays; empty when the response is not successful or carries no data. */
    suspend fun today(): List<Birthday> =
        api.today().takeIf { it.success }?.data.orEmpty().map { it.toDomain() }
}
