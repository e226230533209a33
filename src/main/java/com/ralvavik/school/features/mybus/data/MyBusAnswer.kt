/*
 * Result of obtaining a MyBusList: missing, present, or failed with optional message.
 */
package com.ralvavik.school.features.mybus.data

sealed interface MyBusAnswer {
    data object Missing : MyBusAnswer
    data class Ok(val list: MyBusList) : MyBusAnswer
    data class Failed(val message: String?) : MyBusAnswer
}
