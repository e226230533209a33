/*
 * Defines four excuse error codes; unlike ExcuseListError, it adds Unknown.
 */
package com.ralvavik.school.features.studentexcuse.presentation

enum class ExcuseErrorCode { NoUser, NoInternet, Server, Unknown }
