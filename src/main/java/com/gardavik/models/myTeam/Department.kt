/*
 * Holds a single non-null name that starts as an empty string.
 */
package com.gardavik.models.myTeam

/**
 * Department of a team member; only its name is read from the daily attendance list.
 */
class Department {
    var name: String = ""
}
