/*
 * Declares Retrofit suspend calls to the translation backend; each reply is wrapped in a
 * TranslationEnvelope typed by its payload.
 */
package com.ralvavik.school.localization.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

// ─── API ──────────────────────────────────────────────────────────────────────

interface TranslationApi {

    @GET("api/Language")
    suspend fun getLanguages(): TranslationEnvelope<List<LanguageDto>>

    /**
     * The lang argument fills the {lang} path segment, so "en" requests api/Translation/en.
     */
    @GET("api/Translation/{lang}")
    suspend fun getTranslations(
        @Path("lang") lang: String
    ): TranslationEnvelope<List<TranslationItemDto>>

    @GET("api/Translation/version/{lang}")
    suspend fun getVersion(
        @Path("lang") lang: String
    ): TranslationEnvelope<String>

    /**
     * Sends req as the request body; the envelope carries a Boolean result.
     */
    @POST("api/Translation")
    suspend fun upsert(
        @Body req: UpsertTranslationRequestDto
    ): TranslationEnvelope<Boolean>
}
