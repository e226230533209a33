package com.ralvavik.school.ui.academiccalendar

import com.google.gson.annotations.SerializedName

/** Generic `{ success, data, message }` response wrapper. */
data class ApiResponse<T>(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data")    val data: T? = null,
    @SerializedName("message") val message: String? = null
)
