/*
 * Holds one tracked point: time, coordinates, accuracy and distance as text, plus a Float total.
 */
package com.gardavik.models.odOffline

class TotalDistanceTrackingModel {
    var id: Int = 0
    var odId: Long = 0
    var createdOn: String = ""
    var latitude: String = ""
    var longitude: String = ""
    var distance: String = ""
    var accuracy: String = ""
    var totalDistance: Float = 0f
    var status: Boolean = false
}
