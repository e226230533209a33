package com.ralvavik.school.core.chat

/** Which chat a message of the read-info sheet belongs to. */
enum class MessageInfoKind { CLASS_CHAT, GROUP }
