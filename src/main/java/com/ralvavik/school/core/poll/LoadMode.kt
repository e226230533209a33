/*
 * Defines the three load modes: initial, refresh and silent.
 */
package com.ralvavik.school.core.poll

enum class LoadMode { INITIAL, REFRESH, SILENT }
