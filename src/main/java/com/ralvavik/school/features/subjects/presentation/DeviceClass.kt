/*
 * Three size categories, internal so visible only within this module.
 */
package com.ralvavik.school.features.subjects.presentation

internal enum class DeviceClass { COMPACT, MEDIUM, EXPANDED }
