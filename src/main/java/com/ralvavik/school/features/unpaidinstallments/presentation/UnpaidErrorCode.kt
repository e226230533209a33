/*
 * Error kinds for the screen: NoUser without a session user, IOException as NoInternet, and other
 * failures as Server.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation

enum class UnpaidErrorCode { NoUser, NoInternet, Server, Unknown }
