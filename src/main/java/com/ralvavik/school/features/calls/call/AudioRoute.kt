package com.ralvavik.school.features.calls.call

/** Where the call's sound goes. */
enum class AudioRoute { EARPIECE, SPEAKER, BLUETOOTH, WIRED }
