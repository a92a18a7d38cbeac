/*
 * Immutable value for an item's id, name, width, height and content Uri; equality compares all
 * five.
 */
package com.gardavik.models

import android.net.Uri

data class SharedStoragePhoto(
        val id: Long,
        val name: String,
        val width: Int,
        val height: Int,
        val contentUri: Uri
)
