/*
 * Holds a single name, which Kotlin's type keeps non-null, starting empty.
 */
package com.gardavik.models.myTeam

/**
 * Designation of a team member; only its name is read from the daily attendance list.
 */
class Designation {
    var name: String = ""
}
