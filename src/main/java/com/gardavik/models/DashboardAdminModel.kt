/*
 * Mutable dashboard entry holding display strings plus a nested list of key/value Data pairs.
 */
package com.gardavik.models

class DashboardAdminModel {
    var id = ""
    var title = ""
    var icon = ""
    var count = ""
    var urlText = ""
    var pageUrl = ""
    var timeText = ""

    /**
     * Starts empty; each entry is one Data key/value string pair.
     */
    var dataList = arrayListOf<DashboardAdminModel.Data>()

    class Data {
        var key = ""
        var value = ""
    }
}
