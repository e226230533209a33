/*
 * Failure reasons that the penalty and reward view model reports in its state.
 */
package com.ralvavik.school.features.employeepenalties.presentation

enum class PrErrorCode { NoUser, NoInternet, Server, Unknown }
