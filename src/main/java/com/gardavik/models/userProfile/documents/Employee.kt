/*
 * Holds an employee's code, id, name, type, department and designation, with an untyped image.
 */
package com.gardavik.models.userProfile.documents

data class Employee(
    val department: String, val designation: String,
    val employeeCode: String,
    val employeeId: Int,
    val employeeName: String,
    val employeeType: String,
    val image: Any
)
