/*
 * Lists the four kinds of attachment a direct message can carry.
 */
package com.ralvavik.school.features.directmessage.presentation

enum class DmAttachmentKind { IMAGE, AUDIO, FILE, VIDEO }
