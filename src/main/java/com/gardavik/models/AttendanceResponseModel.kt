/*
 * Mutable string holder for a response code, description, imageId and odId.
 */
package com.gardavik.models

class AttendanceResponseModel {
    var responseCode = ""
    var responseDescription = ""
    var imageId = ""
    var odId = ""
}
