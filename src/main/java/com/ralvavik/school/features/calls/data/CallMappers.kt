package com.ralvavik.school.features.calls.data

import com.ralvavik.school.features.calls.domain.CallPeer
import com.ralvavik.school.features.profile.presentation.resolveImageUrl

/** A server-relative photo path made absolute against the API base; null or blank gives null. */
fun String?.absolute(): String? = resolveImageUrl(this)

/** The contact as a call peer: callable unless the server says no, callable now when [CallContactDto.allowedNow]. */
fun CallContactDto.toPeer(): CallPeer = CallPeer(
    userId = userId,
    name = name.orEmpty(),
    role = role,
    imageUrl = photoUrl.absolute(),
    canCall = allowedNow,
    lockedText = lockedReason,
    callable = allowed ?: true,
    typeKey = typeKey,
    typeLabel = typeLabel,
)
