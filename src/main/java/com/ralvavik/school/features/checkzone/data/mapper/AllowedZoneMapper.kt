/*
 * Converts the network zone record into the domain model by copying each field unchanged.
 */
package com.ralvavik.school.features.checkzone.data.mapper

import com.ralvavik.school.features.checkzone.data.remote.dto.AllowedZoneDto
import com.ralvavik.school.features.checkzone.domain.model.AllowedZone

/**
 * serverDateTime stays a String here, since no parsing or validation happens during mapping.
 */
fun AllowedZoneDto.toDomain() = AllowedZone(
    latitude = latitude,
    longitude = longitude,
    radiusMeters = radiusMeters,
    serverDateTime = serverDateTime
)
