/*
 * Top-level private enum, visible only inside this file.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation

private enum class SessionStatus { LIVE, SOON, UPCOMING, DONE }
