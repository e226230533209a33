/*
 * Reasons the leave list failed to load, shown on screen.
 */
package com.ralvavik.school.features.employeeleave.presentation

enum class LeaveErrorCode { NoUser, NoInternet, Server, Unknown }
