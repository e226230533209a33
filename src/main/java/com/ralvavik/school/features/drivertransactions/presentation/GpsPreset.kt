/*
 * Six preset choices. The enum holds only their names and declaration order.
 */
package com.ralvavik.school.features.drivertransactions.presentation

enum class GpsPreset { Today, Yesterday, ThisWeek, Last7, ThisMonth, Custom }
