package com.ralvavik.school.features.transportcommon.data

/** Domain school: id + name. */
data class TxSchool(val id: Int, val name: String)
