package com.ralvavik.school.network

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

/**
 * Qualifier for the OkHttp client used for auth token refresh.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AuthRefreshClient
