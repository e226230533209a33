/*
 * Holds one language's code and label with a title and body text.
 */
package com.ralvavik.school.features.announcement.presentation.list

data class AnnLang(val code: String, val label: String, val title: String, val body: String)
