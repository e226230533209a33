/*
 * Provides one Json, the main OkHttpClient and Retrofit, and a second client, Retrofit and AuthApi
 * marked with AuthRefreshClient. The main client runs six interceptors in the order they are added
 * and hands 401 replies to the TokenAuthenticator, while the refresh client has only timeouts.
 * Both Retrofit instances get the base URL and Json converter from the private retrofit helper.
 */
package com.ralvavik.school.network

import android.content.Context
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.core.perf.PerfReporter
import com.ralvavik.school.core.problems.ProblemLog
import com.ralvavik.school.features.auth.data.remote.AuthApi
import com.ralvavik.school.session.DeviceIdRules
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The app's HTTP stack: one main client and Retrofit for every school API, and a bare client
 * for the token refresh, which must not pass through the interceptors and authenticator.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideJson(): Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        // coerceInputValues replaces nulls or unknown enum values with the property's default when
        // one exists, and encodeDefaults writes default-valued fields. For example, an
        // UpsertTranslationRequestDto with no category is sent with category set to null instead
        // of leaving the field out.
        coerceInputValues = true
        encodeDefaults = true
    }

    /**
     * Order matters: AuthInterceptor sets the bearer that DeviceIdRules checks against this
     * device before anything else runs.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        @ApplicationContext context: Context,
        authInterceptor: AuthInterceptor,
        tokenAuthenticator: TokenAuthenticator,
    ): OkHttpClient {
        // Gives DeviceIdRules the application context before the client is built, so its
        // interceptor and header() have a context by the first request; each call of this method
        // sets it again.
        DeviceIdRules.app = context.applicationContext
        return OkHttpClient.Builder()
            .connectTimeout(ApiConfig.CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(ApiConfig.READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(ApiConfig.WRITE_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(authInterceptor)
            .addInterceptor(DeviceIdRules.interceptor)
            .addInterceptor(WrongAccountInterceptor)
            .addInterceptor(PerfReporter.interceptor)
            .addInterceptor(ProblemLog.interceptor)
            .addInterceptor(deviceInfoInterceptor)
            .authenticator(tokenAuthenticator)
            .build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient, json: Json): Retrofit = retrofit(client, json)

    @Provides
    @Singleton
    @AuthRefreshClient
    fun provideAuthRefreshOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(ApiConfig.CONNECT_TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(ApiConfig.READ_TIMEOUT, TimeUnit.SECONDS)
        .writeTimeout(ApiConfig.WRITE_TIMEOUT, TimeUnit.SECONDS)
        .build()

    @Provides
    @Singleton
    @AuthRefreshClient
    fun provideAuthRefreshRetrofit(@AuthRefreshClient client: OkHttpClient, json: Json): Retrofit =
        retrofit(client, json)

    @Provides
    @Singleton
    @AuthRefreshClient
    fun provideAuthRefreshApi(@AuthRefreshClient retrofit: Retrofit): AuthApi =
        retrofit.create(AuthApi::class.java)

    /**
     * Both Retrofit instances go through this helper, so the base URL and JSON handling stay the
     * same on the main and refresh paths.
     */
    private fun retrofit(client: OkHttpClient, json: Json): Retrofit = Retrofit.Builder()
        .baseUrl(ApiConfig.BASE_URL)
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()

    /** Adds X-Device-Info (DeviceIdRules.header) unless the request has one; sent without it when it can't be built. */
    private val deviceInfoInterceptor = Interceptor { chain ->
        val request = chain.request()
        // An empty string from header() counts the same as a failure, so the request then goes out
        // unchanged.
        val info = if (request.header("X-Device-Info") == null) runCatching { DeviceIdRules.header() }.getOrNull() else null
        chain.proceed(if (info.isNullOrEmpty()) request else request.newBuilder().header("X-Device-Info", info).build())
    }
}
