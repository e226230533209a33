package com.ralvavik.school.features.calls.data

import kotlinx.serialization.Serializable

/** Body of the batch can-call check. */
@Serializable
data class CanCallBatchBody(val userIds: List<Int>)

/** Heartbeat answer: the call's status on the server. */
@Serializable
data class HeartbeatDto(val status: String? = null)

/** Body of the end request: why the call ended ("hangup", ...). */
@Serializable
data class EndBody(val reason: String)

/** Body of the decline request. */
@Serializable
class DeclineBody

/** Body of the first-audio state report. */
@Serializable
class FirstAudioBody

/** Answer of decline and reply. */
@Serializable
class DeclineAnswerDto

/** The ICE/TURN servers for a call's media. */
@Serializable
data class IceDto(val iceServers: List<IceServerDto> = emptyList())
