/*
 * Groups four single IdNamePathModel entries with two lists of the same type. Every field starts
 * non-null, either as a fresh empty model or an empty ArrayList.
 */
package com.gardavik.models.loginImage

class LoginImageBannerModel {
    var company: IdNamePathModel = IdNamePathModel()
    var policy: IdNamePathModel = IdNamePathModel()
    var vision: IdNamePathModel = IdNamePathModel()
    var mission: IdNamePathModel = IdNamePathModel()
    var loginBannersList: ArrayList<IdNamePathModel> = ArrayList()
    var siteBannersList: ArrayList<IdNamePathModel> = ArrayList()
}
