/*
 * Plain mutable holder for a work type's id, name and code, active by default.
 */
package com.gardavik.models.hr

class WorkTypeARModel {
    var id: String = ""
    var name: String = ""
    var code: String = ""
    var active = true
}
