/*
 * A subject's key, optional name and color, with plus, minus and net points.
 */
package com.ralvavik.school.features.classpoints.presentation

data class SubjectRow(val key: Int, val name: String?, val color: Long?, val plus: Int, val minus: Int, val net: Int)
