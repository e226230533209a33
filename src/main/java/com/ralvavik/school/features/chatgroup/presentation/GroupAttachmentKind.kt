package com.ralvavik.school.features.chatgroup.presentation

// What the user picked to attach to a group message.
enum class GroupAttachmentKind { IMAGE, AUDIO, FILE, VIDEO }
