/*
 * Groups a response code, description, total length and list of team rows.
 */
package com.gardavik.models.myTeam

import java.util.ArrayList

class MyTeamResponseModel {

    var responseCode: Int = 0
    var totalLength: Int = 0
    var responseDescription: String = ""
    var dataList: ArrayList<MyTeamModel> = arrayListOf()

}
