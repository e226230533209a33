package com.ralvavik.school.network

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONObject
import kotlinx.serialization.SerializationException
import retrofit2.HttpException

/**
 * Short text for the user describing why a call failed.
 */
fun Throwable.toUserMessage(): String = when (this) {
    is WrongAccountException -> message ?: "This request belongs to another account"
    is SocketTimeoutException -> "Connection timed out"
    is UnknownHostException, is ConnectException -> "No internet connection."
    is IOException -> "Could not reach the server"
    is HttpException -> when (code()) {
        401 -> "Your session has expired. Please sign in again."
        403 -> "You don't have permission to do this."
        404 -> "Not found."
        in 500..599 -> "Server error ${code()}. Please try again later."
        else -> serverMessage() ?: "Request failed (${code()})."
    }
    is SerializationException -> "Unexpected response from the server."
    else -> message?.takeIf { it.isNotBlank() } ?: "Something went wrong."
}

/** The `message` of the server's {success, message, data} answer, read without using the body up. */
private fun HttpException.serverMessage(): String? = runCatching {
    JSONObject(response()?.errorBody()?.source()?.peek()?.readUtf8().orEmpty()).optString("message")
}.getOrNull()?.takeIf { it.isNotBlank() && it != "null" }
