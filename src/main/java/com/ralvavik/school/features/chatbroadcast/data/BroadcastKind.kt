package com.ralvavik.school.features.chatbroadcast.data

/** Who a broadcast goes to; [key] is the platform's audience token. */
enum class BroadcastKind(val key: String) {
    STUDENTS("students"),
    TEACHERS("teachers"),
    PARENTS("parents"),
    PICK("pick");

    companion object {
        /** The kind named by [key], ignoring case; null for anything else. */
        fun of(key: String?): BroadcastKind? = entries.firstOrNull { it.key.equals(key?.trim(), ignoreCase = true) }
    }
}
