/*
 * Holds a list of DataX entries beside a count that outside code can read but not assign.
 */
package com.gardavik.models.myTeam

class Data {
    /**
     * count is stored separately from dataList and is not recomputed when the list changes.
     */
    var count: Int = 0
        private set
    var dataList: ArrayList<DataX> = ArrayList()
}
