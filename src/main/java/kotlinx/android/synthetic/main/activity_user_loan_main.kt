/**
 * Accessors the kotlinx.android.synthetic plugin generated for layout activity_user_loan_main
 * (Activity receiver): each property looks its view up by the R.id of the same name.
 */
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_user_loan_main

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gardavik.R
import com.google.android.material.button.MaterialButton

/**
 * Each getter calls findViewById on every read and keeps nothing, so it only works once the
 * activity's content view holds this id.
 */
val Activity.root: View
    get() = findViewById(R.id.root)

/**
 * The view under this id must be a MaterialButton, or reading the property fails.
 */
val Activity.btnApplyPersonalLoan: MaterialButton
    get() = findViewById(R.id.btnApplyPersonalLoan)

/**
 * Another file in a sibling package also declares Activity.root, so the import decides which one a
 * screen uses.
 */
val Activity.tvToolbarTitle: TextView
    get() = findViewById(R.id.tvToolbarTitle)

val Activity.ivToolbarBackIcon: ImageView
    get() = findViewById(R.id.ivToolbarBackIcon)

/**
 * Typed as SwipeRefreshLayout; a view of another type under this id fails when read.
 */
val Activity.srlUserLoanMain: SwipeRefreshLayout
    get() = findViewById(R.id.srlUserLoanMain)

/**
 * The list in the user loan screen.
 */
val Activity.userLoanMainRecycler: RecyclerView
    get() = findViewById(R.id.userLoanMainRecycler)
