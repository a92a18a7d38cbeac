/**
 * Accessors the kotlinx.android.synthetic plugin generated for layout activity_holiday_list_main
 * (Activity receiver): each property looks its view up by the R.id of the same name.
 */
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_holiday_list_main

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gardavik.R

/**
 * Every read calls findViewById again; nothing is cached, so reading the property in a loop
 * repeats the lookup each time.
 */
val Activity.root: View
    get() = findViewById(R.id.root)

/**
 * Like the other properties here, this needs setContentView to have run with a layout that has
 * this id.
 */
val Activity.ivToolbarBackIconHoliday: ImageView
    get() = findViewById(R.id.ivToolbarBackIconHoliday)

/**
 * The SwipeRefreshLayout type is assumed, so a view of another type under this id fails when read.
 */
val Activity.srlHolidays: SwipeRefreshLayout
    get() = findViewById(R.id.srlHolidays)

/**
 * The list in the holiday screen.
 */
val Activity.rvHolidays: RecyclerView
    get() = findViewById(R.id.rvHolidays)
