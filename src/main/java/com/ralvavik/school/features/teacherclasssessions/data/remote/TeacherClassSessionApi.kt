package com.ralvavik.school.features.teacherclasssessions.data.remote

import com.ralvavik.school.features.teacherclasssessions.data.remote.dto.TeacherClassSessionListEnvelope
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Both calls return the raw Response, so callers must check the HTTP status and the envelope's
 * success flag themselves.
 */
interface TeacherClassSessionApi {

    /**
     * Sesiones de la escuela; con mine=true solo las del docente autenticado.
     */
    @GET("api/TeacherClassSession")
    suspend fun getBySchool(
        @Query("schoolId") schoolId: Int,
        @Query("mine") mine: Boolean = true
    ): Response<TeacherClassSessionListEnvelope>

    /**
     * Sesiones de la escuela en una fecha específica.
     */
    @GET("api/TeacherClassSession/bydate")
    suspend fun getByDate(
        @Query("schoolId") schoolId: Int,
        @Query("date") date: String
    ): Response<TeacherClassSessionListEnvelope>
}
