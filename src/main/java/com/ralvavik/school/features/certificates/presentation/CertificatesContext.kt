package com.ralvavik.school.features.certificates.presentation

/**
 * Holds the (externalCode, studentName) pair in memory so it can be read
 * once when routing to the certificates screen.
 *
 * Thread-safety: both fields are `@Volatile`.
 */
object CertificatesContext {
    @Volatile
    var externalCode: String? = null

    @Volatile
    var studentName: String? = null

    /** Reads and clears in one shot so the values are only used once. */
    fun consume(): Pair<String?, String?> {
        val code = externalCode
        val name = studentName
        // Clearing after the reads means a second consume returns (null, null) until both fields
        // are set again.
        externalCode = null
        studentName = null
        return code to name
    }
}
