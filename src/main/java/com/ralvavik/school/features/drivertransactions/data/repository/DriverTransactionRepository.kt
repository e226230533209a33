/*
 * Fetches driver transactions through the API and maps each returned row into a DriverTransaction,
 * trimming text and cutting time values to short display forms. A failed envelope becomes a thrown
 * exception, so callers get either a list or an error.
 */
package com.ralvavik.school.features.drivertransactions.data.repository

import com.ralvavik.school.features.drivertransactions.data.remote.DriverTransactionApi
import com.ralvavik.school.features.drivertransactions.data.remote.dto.DriverTransactionDto
import com.ralvavik.school.features.drivertransactions.domain.model.DriverTransaction
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DriverTransactionRepository @Inject constructor(
    private val api: DriverTransactionApi,
) {

    suspend fun fetch(
        userId: Int,
        fromDate: String?,
        toDate: String?,
        type: String?,
    ): List<DriverTransaction> {
        val response = api.getTransactions(userId, fromDate, toDate, type)
        if (!response.success) {
            // error throws an IllegalStateException with the server's message, or the fixed text
            // when that message is null.
            error(response.message ?: "Server rejected request")
        }
        // A successful response with null data yields an empty list rather than failing.
        val rows: List<DriverTransactionDto> = response.data ?: emptyList()
        return rows.map {
            // Time fields keep their first five characters, so "07:45:00" becomes "07:45". Driver
            // start and end timestamps are split at 'T': "<date>T07:45:30" gives the time "07:45"
            // and the date part cut to 10 characters. With no 'T', the time becomes null while the
            // date keeps the first 10 characters of the whole string. Duration text falls back to
            // "00:00" when it is missing or blank, and lastActivity turns the 'T' into a space and
            // keeps 16 characters.
            DriverTransaction(
                orderNumber        = it.orderNumber,
                driverId           = it.driverId,
                driverName         = (it.driverName ?: "—").trim(),
                // Strip whitespace; a missing or blank phone number stays null.
                phone              = it.phone?.trim()?.takeIf { p -> p.isNotBlank() },
                schoolName         = (it.schoolName ?: "—").trim(),
                schoolStart        = it.schoolStartTime?.take(5),
                schoolEnd          = it.schoolEndTime?.take(5),
                comeStart          = it.comeStart?.take(5),
                comeEnd            = it.comeEnd?.take(5),
                outStart           = it.outStart?.take(5),
                outEnd             = it.outEnd?.take(5),
                totalTransactions  = it.totalTransactions,
                targetCount        = it.targetCount,
                progressPercent    = it.progressPercent,
                startTime          = it.driverStartTime?.substringAfter('T', "")?.take(5)?.takeIf { s -> s.isNotBlank() },
                startDate          = it.driverStartTime?.substringBefore('T')?.take(10)?.takeIf { s -> s.isNotBlank() },
                endTime            = it.driverEndTime?.substringAfter('T', "")?.take(5)?.takeIf { s -> s.isNotBlank() },
                endDate            = it.driverEndTime?.substringBefore('T')?.take(10)?.takeIf { s -> s.isNotBlank() },
                durationText       = it.durationText?.takeIf { s -> s.isNotBlank() } ?: "00:00",
                durationMinutes    = it.durationMinutes,
                lastActivity       = it.lastActivityTime?.replace('T', ' ')?.take(16),
            )
        }
    }
}
