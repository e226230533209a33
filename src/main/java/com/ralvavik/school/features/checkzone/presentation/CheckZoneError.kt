/*
 * Enumerates the failure kinds that a check-zone Error state can carry.
 */
package com.ralvavik.school.features.checkzone.presentation

enum class CheckZoneError { NO_PERMISSION, GPS_DISABLED, GPS_TIMEOUT, NO_SESSION, NO_ZONE, NETWORK, UNKNOWN }
