/**
 * Accessors the kotlinx.android.synthetic plugin generated for layout custom_loan_chip_layout
 * (View receiver): each property looks its view up under the receiver by the R.id of the same name.
 */
@file:Suppress("unused")

package kotlinx.android.synthetic.main.custom_loan_chip_layout.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gardavik.R

/**
 * No caching: each read runs findViewById again over the receiver and its descendants. If no view
 * has this id, the read fails with a null-check exception instead of returning null.
 */
val View.tvDocType: TextView
    get() = findViewById(R.id.tvDocType)

val View.tvFileName: TextView
    get() = findViewById(R.id.tvFileName)

val View.ivCloseIcon: ImageView
    get() = findViewById(R.id.ivCloseIcon)
