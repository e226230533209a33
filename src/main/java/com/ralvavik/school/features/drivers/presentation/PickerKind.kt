package com.ralvavik.school.features.drivers.presentation

/** Which selection picker is open. */
enum class PickerKind { None, CarType, Department }
