/*
 * Declares three gallery tab kinds that only this file can see.
 */
package com.ralvavik.school.features.chatcommon.presentation

private enum class GalleryTab { MEDIA, FILES, VOICE }
