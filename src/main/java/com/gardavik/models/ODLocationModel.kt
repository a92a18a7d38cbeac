/*
 * Mutable holder of one location point, with coordinates and createdOn kept as strings.
 */
package com.gardavik.models

class ODLocationModel {
    var latitude = ""
    var longitude = ""
    var createdOn = ""
}
