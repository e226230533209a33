/*
 * Holds the immutable screen state for one driver's live map: identity, contact details, device,
 * last position and trail, plus load status.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import com.ralvavik.school.features.drivertransactions.data.repository.LiveDeviceDto
import com.ralvavik.school.features.drivertransactions.data.repository.LiveLastDto
import com.ralvavik.school.features.drivertransactions.data.repository.TrailPoint

/**
 * Every default describes nothing loaded yet: zero ids, null device and position, an empty trail,
 * and both flags false.
 */
data class DriverLiveMapUiState(
  val driverUserId: Int = 0,
  val name: String = "",
  val phone: String? = null,
  val school: String? = null,
  val callUserId: Int = 0,
  val device: LiveDeviceDto? = null,
  val last: LiveLastDto? = null,
  val trail: List<TrailPoint> = emptyList(),
  val watching: Int? = null,
  val leg: String? = null,
  val loaded: Boolean = false,
  val failed: Boolean = false,
  val error: String? = null,
)
