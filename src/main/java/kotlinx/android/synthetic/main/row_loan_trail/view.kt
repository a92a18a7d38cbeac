/**
 * Accessors the kotlinx.android.synthetic plugin generated for layout row_loan_trail (View
 * receiver): each property looks its view up under the receiver by the R.id of the same name.
 */
@file:Suppress("unused")

package kotlinx.android.synthetic.main.row_loan_trail.view

import android.view.View
import android.widget.TextView
import com.gardavik.R

val View.tvLevel: TextView
    get() = findViewById(R.id.tvLevel)

/**
 * R.id.tvStatus, like R.id.tvDate, is the same id that row_loan_table_content's accessor of that
 * name uses. Which extension a caller gets depends only on the package it imports.
 */
val View.tvStatus: TextView
    get() = findViewById(R.id.tvStatus)

val View.tvName: TextView
    get() = findViewById(R.id.tvName)

val View.tvDate: TextView
    get() = findViewById(R.id.tvDate)
