/**
 * Accessors the kotlinx.android.synthetic plugin generated for layout fragment_loan_trail_dialog
 * (Fragment receiver): each property looks its view up in the fragment's view by the R.id of the
 * same name.
 */
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_loan_trail_dialog

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R

/**
 * Reads go through requireView(), so they only work while the fragment has a view, between
 * onCreateView and onDestroyView; at any other time requireView throws IllegalStateException.
 */
val Fragment.tvTitle: TextView
    get() = requireView().findViewById(R.id.tvTitle)

val Fragment.ivCross: ImageView
    get() = requireView().findViewById(R.id.ivCross)

/**
 * Each read repeats the lookup in the fragment's view; nothing is cached.
 */
val Fragment.loanTrailRecyclerView: RecyclerView
    get() = requireView().findViewById(R.id.loanTrailRecyclerView)
