package com.ralvavik.school.features.classpoints.presentation

/**
 * Class points events. [Key.key] is a translation key, with [Key.fallback]
 * as the text to use when no translation is found.
 */
sealed interface CpEvent {
    data class Key(val key: String, val fallback: String) : CpEvent
    /**
     * Unlike Key, these events carry ready-formed text that is not looked up.
     */
    data class Gave(val text: String, val pointIds: List<Int>, val positive: Boolean) : CpEvent
    data class Redeemed(val what: String) : CpEvent
    data class Text(val text: String) : CpEvent
}
