/*
 * Holds one app version string paired with a device type.
 */
package com.gardavik.models.user

data class AppVersion(
    val appVersion: String,
    val deviceType: String
)
