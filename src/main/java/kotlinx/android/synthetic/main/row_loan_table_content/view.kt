/**
 * Accessors the kotlinx.android.synthetic plugin generated for layout row_loan_table_content
 * (View receiver): each property looks its view up under the receiver by the R.id of the same name.
 */
@file:Suppress("unused")

package kotlinx.android.synthetic.main.row_loan_table_content.view

import android.view.View
import android.widget.TextView
import com.gardavik.R

/**
 * Meant to be called on one row's view. findViewById returns the first match in the receiver's
 * subtree, so on a parent holding several rows it only reaches the first row's view. Each read
 * looks the view up again and fails on a missing id rather than returning null.
 */
val View.tvEMI: TextView
    get() = findViewById(R.id.tvEMI)

val View.tvDate: TextView
    get() = findViewById(R.id.tvDate)

val View.tvPrincipal: TextView
    get() = findViewById(R.id.tvPrincipal)

val View.tvInterest: TextView
    get() = findViewById(R.id.tvInterest)

val View.tvTotal: TextView
    get() = findViewById(R.id.tvTotal)

val View.tvPending: TextView
    get() = findViewById(R.id.tvPending)

val View.tvStatus: TextView
    get() = findViewById(R.id.tvStatus)
