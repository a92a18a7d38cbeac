/*
 * Describes a named dependency belonging to a company; its text form is just the name.
 */
package com.gardavik.models.taskmanagement

data class DependencyModel(val id: Int, val name: String, val dependency: String, val companyId: Int) {
    override fun toString(): String {
        return name;
    }

}
