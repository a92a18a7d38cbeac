/*
 * Holds one name, which Kotlin's type keeps non-null, starting empty.
 */
package com.gardavik.models.myTeam

/**
 * Employment status of a team member in the daily attendance list, empty until the server sends
 * one.
 */
class EmpStatus {
    var name: String = ""
}
