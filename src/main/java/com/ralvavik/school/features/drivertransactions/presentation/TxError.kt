package com.ralvavik.school.features.drivertransactions.presentation

/** Why a transactions load failed. */
enum class TxError { NoUser, NoInternet, Server }
