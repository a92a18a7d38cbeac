/*
 * Mutable week-off settings for an empId; the days are held as an Int list.
 */
package com.gardavik.models

class UserProfileWeekOffModel {
    var id=""
    var empId=""
    var holidayTypeId=""
    var week=""
    var isAlternate=""
    var applicableFrom=""
    var dayArray=arrayListOf<Int>()
}
