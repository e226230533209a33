/*
 * Three device size classes, COMPACT to EXPANDED, with no behaviour here.
 */
package com.ralvavik.school.features.announcement.presentation.list

enum class DeviceClass { COMPACT, MEDIUM, EXPANDED }
