package com.ralvavik.school.features.profile.data.remote

import com.ralvavik.school.features.profile.data.remote.dto.FileUploadResponseDto
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Generic file upload — POST /api/FileUpload/upload (multipart)
 * Returns { success, data, fileName, size, message }
 */
interface FileUploadApi {
    /**
     * The unnamed file part must carry its own form-field name, set when the caller builds the
     * MultipartBody.Part.
     */
    @Multipart
    @POST("api/FileUpload/upload")
    suspend fun upload(
        @Part("folder") folder: RequestBody,
        @Part file: MultipartBody.Part,
    ): FileUploadResponseDto
}
