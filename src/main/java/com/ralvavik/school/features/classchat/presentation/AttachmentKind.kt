/*
 * Enumerates four attachment kinds: image, audio, video and any other file.
 */
package com.ralvavik.school.features.classchat.presentation

internal enum class AttachmentKind { IMAGE, AUDIO, VIDEO, FILE }
