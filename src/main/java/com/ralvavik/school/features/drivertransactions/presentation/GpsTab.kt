/*
 * Three tab choices, with Today first in declaration order.
 */
package com.ralvavik.school.features.drivertransactions.presentation

enum class GpsTab { Today, Gaps, ByDriver }
