/*
 * Room entity for table_odLocationTracking. Each row records one location sample tied to an odId,
 * with an online flag and a creation time. Latitude, longitude, distance and accuracy are all
 * stored as strings rather than numbers.
 */
package com.gardavik.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "table_odLocationTracking")
class ODLocationTracking {

    /**
     * With autoGenerate, leaving id at 0 lets SQLite assign the next row id on insert.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = "isOnline")
    var isOnline: Boolean = false

    @ColumnInfo(name = "odId")
    var odId:Long = 0

    @ColumnInfo(name = "createdOn")
    var createdOn: String = ""

    @ColumnInfo(name = "latitude")
    var latitude: String = ""

    @ColumnInfo(name = "longitude")
    var longitude: String = ""

    @ColumnInfo(name = "distance")
    var distance: String = ""

    @ColumnInfo(name = "accuracy")
    var accuracy: String = ""

    /**
     * No-argument constructor that Room can use to create an instance before filling in each
     * mutable column property.
     */
    constructor()
}
