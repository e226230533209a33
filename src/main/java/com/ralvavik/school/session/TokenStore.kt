package com.ralvavik.school.session

/**
 * Device identity the access token is bound to (the JWT `did` claim), sent as X-Device-Id.
 */
object TokenStore {
    /** This device's id, as sent at login and refresh; null until [DeviceIdRules.app] is set. */
    fun deviceHeader(): String? = DeviceIdRules.app?.let { DeviceInfo.id(it) }
}
