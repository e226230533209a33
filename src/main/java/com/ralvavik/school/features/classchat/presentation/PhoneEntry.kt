package com.ralvavik.school.features.classchat.presentation

/** A phone number and its labels. */
private data class PhoneEntry(
    val number: String,
    val labels: List<String>,
)
