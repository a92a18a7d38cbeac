/*
 * Holds an applied date and an approved date, both starting empty.
 */
package com.gardavik.models.weekOff

class AppliedApproveDateModel{
    var appliedDate : String = ""
    var approvedDate : String= ""
}
