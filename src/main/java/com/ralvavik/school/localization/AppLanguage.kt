/*
 * Enumerates the supported languages with their codes, labels, flags and text direction, and
 * resolves a stored code to one of them.
 */
package com.ralvavik.school.localization

enum class AppLanguage(val code: String, val displayName: String, val nativeName: String, val emoji: String, val isRtl: Boolean) {
    EN("en", "English", "English", "🇺🇸", false),
    AR("ar", "Arabic",  "العربية", "🇸🇦", true),
    CKB("ku", "Kurdish", "کوردی", "🇮🇶", true);

    companion object {
        /**
         * Both "ckb" and "ku" give CKB; null or unknown codes give EN.
         */
        fun fromCode(code: String?): AppLanguage =
            when (code) {
                "ckb" -> CKB
                else -> entries.firstOrNull { it.code == code } ?: EN
            }
    }
}
