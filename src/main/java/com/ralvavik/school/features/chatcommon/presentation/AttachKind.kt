package com.ralvavik.school.features.chatcommon.presentation

/**
 * The kinds of attachment the picker can open.
 */
enum class AttachKind { GALLERY, CAMERA, VIDEO, FILE }
