/*
 * Mutable description of a button's state, holding its label, alias and color code; a button is
 * required by default.
 */
package com.gardavik.models.loan

class InitialButtonStateModel {
    var isActive: Boolean = false
    var id: String = ""
    var name: String = ""
    var alias: String = ""
    var rgbColorCode: String = ""
    var buttonText: String = ""
    var isButtonRequired: Boolean = true
}
