/*
 * Plain holder for one named configuration value per site and company, with an active flag and
 * audit fields.
 */
package com.gardavik.models.companyConfig

class CompanyConfigVariablesModel {
    var isActive:Boolean=false
    var id:String=""
    var name:String=""
    var value:String=""
    var siteId:String=""
    var companyId:String=""
    var createdOn:String=""
    var createdBy:String=""
    var updatedOn:String=""
    var updatedBy:String=""
}
