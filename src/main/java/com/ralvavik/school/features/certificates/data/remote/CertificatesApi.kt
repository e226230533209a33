/*
 * Declares Retrofit suspend endpoints that fetch a certificate list, either by numeric user id or
 * by external code. Both return the list wrapped in ApiResponseDto.
 */
package com.ralvavik.school.features.certificates.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.certificates.data.remote.dto.CertificateDto
import retrofit2.http.GET
import retrofit2.http.Path

interface CertificatesApi {

    /**
     * The Int id fills the {userId} path segment. Being suspend, the call must run inside a
     * coroutine.
     */
    @GET("api/Certificate/by-user/{userId}")
    suspend fun getByUserId(
        @Path("userId") userId: Int,
    ): ApiResponseDto<List<CertificateDto>>

    /**
     * Busca certificados pelo codigo externo do aluno.
     */
    @GET("api/Certificate/by-external/{externalCode}")
    suspend fun getByExternalCode(
        @Path("externalCode") externalCode: String,
    ): ApiResponseDto<List<CertificateDto>>
}
