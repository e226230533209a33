/*
 * Resolves the backend base URL, preferring the school.api.baseUrl system property over the URL of
 * the fixed environment, and holds connect, read and write timeouts.
 */
package com.ralvavik.school.config

object ApiConfig {
    private const val DEV_BASE_URL = "http://127.0.0.1:5267/"
    private const val PROD_BASE_URL = "https://api.example/"
    private const val TEST_BASE_URL = "http://127.0.0.1:5299/"

    const val CONNECT_TIMEOUT = 30L
    const val READ_TIMEOUT = 30L
    const val WRITE_TIMEOUT = 30L
    /**
     * Fixed at PROD, so isDev returns false and BASE_URL falls back to the production URL.
     */
    private val environment: Environment = Environment.PROD

    /** Set by tests and the start command (-Dschool.api.baseUrl=...) to use the stand-in backend. */
    val BASE_URL = System.getProperty("school.api.baseUrl") ?: when (environment) {
        Environment.DEV -> DEV_BASE_URL
        Environment.PROD -> PROD_BASE_URL
    }

    enum class Environment {
        DEV, PROD
    }
    fun isDev(): Boolean {
            return environment == Environment.DEV
        }
}
