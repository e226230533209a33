package com.ralvavik.school.features.studentexcuse.presentation

/** Why the list panel couldn't be loaded. */
enum class ExcuseListError { NoUser, NoInternet, Server }
