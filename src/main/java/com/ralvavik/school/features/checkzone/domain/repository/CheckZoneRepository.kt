/*
 * Fetches a user's allowed zone, returning failures inside Result instead of throwing.
 */
package com.ralvavik.school.features.checkzone.domain.repository

import com.ralvavik.school.features.checkzone.domain.model.AllowedZone

interface CheckZoneRepository {
    suspend fun getAllowedZone(userId: Int): Result<AllowedZone>
}
