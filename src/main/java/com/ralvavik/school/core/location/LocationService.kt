/*
 * Turns location permission state, the system location toggle and a position request on the fused
 * provider into a single LocationResult for callers. currentLocation and freshLocation pass
 * through the same gate first, permission and then the toggle, and return PermissionDenied or
 * ServicesDisabled before the client is touched. currentLocation accepts the last known position
 * as a fallback, while freshLocation demands a new fix within a time limit and reports whether it
 * was mocked. distanceMeters is a stateless helper for comparing a returned fix with another
 * coordinate pair.
 */
package com.ralvavik.school.core.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.ralvavik.school.network.toUserMessage
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

import kotlinx.coroutines.tasks.await

@Singleton
class LocationService @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * Created on first access only, which happens after the permission and toggle checks have
     * passed; Kotlin's default lazy is synchronized, so concurrent callers share one client.
     */
    private val client: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * A coarse-only grant passes too, so a fix can be less precise than the high-accuracy priority
     * requested below.
     */
    fun hasPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /** True when the system GPS / location services toggle is ON. */
    fun isEnabled(): Boolean {
        // If the system service cannot be cast to LocationManager, location is treated as off.
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as? android.location.LocationManager
            ?: return false
        // Either provider being enabled is enough; network-only location still counts as on.
        return lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) ||
            lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Requests a current fix, falling back to the last-known location when none is available.
     * A SecurityException is reported as [LocationResult.PermissionDenied].
     */
    @SuppressLint("MissingPermission")
    suspend fun currentLocation(): LocationResult {
        // Permission is checked before the toggle, so a missing grant reports PermissionDenied
        // even when services are also off.
        if (!hasPermission()) return LocationResult.PermissionDenied
        if (!isEnabled()) return LocationResult.ServicesDisabled
        return try {
            // A null current fix falls back to lastLocation; only when both are null does the
            // caller get the Error below.
            val current = client.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null).await()
                ?: client.lastLocation.await()
            if (current == null) {
                LocationResult.Error("Could not get GPS fix. Try outdoors.")
            } else {
                LocationResult.Success(
                    latitude = current.latitude,
                    longitude = current.longitude,
                    accuracyMeters = current.accuracy,
                )
            }
        } catch (e: SecurityException) {
            // Covers permission being revoked between the hasPermission check and the provider
            // call.
            LocationResult.PermissionDenied
        } catch (e: Exception) {
            LocationResult.Error(e.toUserMessage())
        }
    }

    /**
     * Always requests a fresh high-accuracy fix (no cached location) within [timeoutMs],
     * and flags fixes that come from a mock provider.
     */
    @SuppressLint("MissingPermission")
    suspend fun freshLocation(
        timeoutMs: Long = 15_000,
    ): LocationResult {
        if (!hasPermission()) return LocationResult.PermissionDenied
        if (!isEnabled()) return LocationResult.ServicesDisabled
        return try {
            // A max update age of 0 rejects any cached position, and the duration bounds the wait;
            // with the default 15_000 ms, a fix not found within 15 seconds comes back null and
            // becomes the Error below.
            val req = CurrentLocationRequest.Builder()
                .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                .setMaxUpdateAgeMillis(0)
                .setDurationMillis(timeoutMs)
                .build()
            val current = client.getCurrentLocation(req, null).await()
            if (current == null) {
                LocationResult.Error(
                    "Could not get your location now. Move near a window and try again.",
                )
            } else {
                // Android 12 (API 31) and later expose isMock; older releases only have the
                // deprecated isFromMockProvider.
                @Suppress("DEPRECATION")
                val spoofed = if (android.os.Build.VERSION.SDK_INT >= 31) current.isMock
                              else current.isFromMockProvider
                LocationResult.Success(
                    latitude = current.latitude,
                    longitude = current.longitude,
                    accuracyMeters = current.accuracy,
                    isMock = spoofed,
                )
            }
        } catch (e: SecurityException) {
            LocationResult.PermissionDenied
        } catch (e: Exception) {
            LocationResult.Error(e.toUserMessage())
        }
    }

    /**
     * Calculate great-circle distance in meters between two GPS fixes (Haversine).
     */
    fun distanceMeters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        // Mean Earth radius in meters; the result scales linearly with it.
        val earthRadiusM = 6_371_000.0
        val phi1 = Math.toRadians(lat1)
        val phi2 = Math.toRadians(lat2)
        val deltaPhi = Math.toRadians(lat2 - lat1)
        val deltaLambda = Math.toRadians(lng2 - lng1)
        // a is the haversine term: the square of half the chord length between the points on a
        // unit sphere.
        val a = sin(deltaPhi / 2) * sin(deltaPhi / 2) +
            cos(phi1) * cos(phi2) * sin(deltaLambda / 2) * sin(deltaLambda / 2)
        // c is the central angle in radians. Two points on one meridian 0.001° of latitude apart
        // give c ≈ 1.745e-5, so the result is about 111.2 m.
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return earthRadiusM * c
    }
}
