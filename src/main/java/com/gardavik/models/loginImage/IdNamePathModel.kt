/*
 * Mutable holder for an id, a name and a path, all empty strings by default.
 */
package com.gardavik.models.loginImage

class IdNamePathModel {
    var id: String = ""
    var name: String = ""
    var path: String = ""
}
