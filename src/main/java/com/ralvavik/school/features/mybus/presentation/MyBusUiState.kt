/*
 * Immutable UI state whose defaults describe a first load: loading, no list or error, not offline,
 * empty query.
 */
package com.ralvavik.school.features.mybus.presentation

import com.ralvavik.school.features.mybus.data.MyBusList

data class MyBusUiState(
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val list: MyBusList? = null,
    val offline: Boolean = false,
    val error: String? = null,
    val query: String = "",
)
