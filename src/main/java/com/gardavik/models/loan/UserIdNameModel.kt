/*
 * Pairs an id with a name, both starting as empty strings.
 */
package com.gardavik.models.loan

class UserIdNameModel {
    var id: String = ""
    var name: String = ""
}
