package com.ralvavik.school.features.employeedirectory.data.remote

import retrofit2.http.GET
import retrofit2.http.Path

/**
 * API de l'annuaire personnel.
 */
interface EmployeeDirectoryApi {

    /**
     * Récupère l'annuaire du personnel pour un utilisateur.
     * 
     * Endpoint: GET /api/EmployeeDirectory/GetByUserId/{userId}
     * 
     * @param userId ID de l'utilisateur
     * @return Envelope contenant la liste des employés
     */
    @GET("api/EmployeeDirectory/GetByUserId/{userId}")
    suspend fun getByUserId(
        @Path("userId") userId: Int
    ): EmployeeDirectoryEnvelope
}
