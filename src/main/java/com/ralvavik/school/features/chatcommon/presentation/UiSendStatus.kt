package com.ralvavik.school.features.chatcommon.presentation

/** Delivery state of one of my messages, as the bubbles show it. */
enum class UiSendStatus { SENDING, SENT, READ, FAILED }
