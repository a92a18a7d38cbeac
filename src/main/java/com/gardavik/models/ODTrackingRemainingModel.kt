/*
 * Mutable holder pairing an int id and an odId with a trackingObjects string.
 */
package com.gardavik.models

class ODTrackingRemainingModel {
    var id = 0
    var odId = ""
    var trackingObjects = ""
}
