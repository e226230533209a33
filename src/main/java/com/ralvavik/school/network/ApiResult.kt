package com.ralvavik.school.network

/**
 * Result wrapper for API calls: success, error or loading.
 */
sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    data class Error(val code: Int? = null, val message: String) : ApiResult<Nothing>()
    /**
     * Loading and Error are ApiResult<Nothing>, so covariance lets them stand for any
     * ApiResult<T>.
     */
    data object Loading : ApiResult<Nothing>()
}
