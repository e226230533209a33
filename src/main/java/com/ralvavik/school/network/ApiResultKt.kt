/*
 * Transforms only a Success payload; Error and Loading are ApiResult<Nothing>, so they are
 * returned unchanged as ApiResult<R>.
 */
@file:JvmName("ApiResultKt")

package com.ralvavik.school.network

inline fun <T, R> ApiResult<T>.map(transform: (T) -> R): ApiResult<R> = when (this) {
    is ApiResult.Success -> ApiResult.Success(transform(data))
    is ApiResult.Error -> this
    is ApiResult.Loading -> this
}
