/*
 * Binds admin dashboard cards in a RecyclerView: each card gets an icon loaded through one lazily
 * created Picasso instance, a title, a main count and up to three key/value sub rows.
 * onBindViewHolder hands the model at the holder's adapter position to ViewHolder.bind, which sets
 * the icon and texts and then uses the size of dataList to pick how many sub rows setLayoutWeight
 * fills. The Picasso instance lives in the ViewHolder's companion object and is shared by every
 * holder.
 */
package com.gardavik.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.models.DashboardAdminModel
import com.gardavik.utils.StringUtils
import com.squareup.picasso.Picasso

class DashboardAdminAdapter(
    private val context: Context,
    val arrayList: ArrayList<DashboardAdminModel>
) : RecyclerView.Adapter<DashboardAdminAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_dashboard_admin_card, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Marking the holder non-recyclable keeps it out of the shared view pool once it leaves
        // the screen, so its views are not reused for a different card.
        holder.setIsRecyclable(false)
        holder.bind(context, arrayList[holder.adapterPosition], holder.adapterPosition)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            context: Context,
            dashboardAdminModel: DashboardAdminModel,
            position: Int
        ) {
            // Any exception thrown while binding, such as a failed index lookup, is printed, and
            // the parts of the card already set stay as they are.
            try {
                // One shared Picasso instance is used for every bind; the placeholder and error
                // drawable are the same, so a missing icon looks like a loading one.
                val picasso = sharedPicasso(context)
                picasso.setIndicatorsEnabled(false)
                picasso.load(dashboardAdminModel.icon).placeholder(R.drawable.dashboard_image)
                    .error(R.drawable.dashboard_image)
                    .into(itemView.findViewById<ImageView>(R.id.ivDashboardAdminCard))

                itemView.findViewById<TextView>(R.id.tvDashboardCardTitle).text =
                    StringUtils.checkEmptyOrNullReturnHyphen(dashboardAdminModel.title)

                itemView.findViewById<TextView>(R.id.tvDashboardCardMainValue).text =
                    StringUtils.checkEmptyOrNullReturnHyphen(dashboardAdminModel.count)

                // Cards with a null or empty dataList skip the sub rows entirely; otherwise size 1
                // maps to 1f, size 2 to 2f, and any size of three or more to 3f.
                if (dashboardAdminModel.dataList != null && dashboardAdminModel.dataList.size > 0) {
                    when (dashboardAdminModel.dataList.size) {
                        1 -> {
                            setLayoutWeight(1f, dashboardAdminModel.dataList)
                        }
                        2 -> {
                            setLayoutWeight(2f, dashboardAdminModel.dataList)
                        }
                        else -> {
                            setLayoutWeight(3f, dashboardAdminModel.dataList)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private companion object {
            /**
             * Cached across all holders and binds; it stays null until sharedPicasso is first
             * called.
             */
            private var picassoInstance: Picasso? = null

            /**
             * Builds the instance from the application context on first use and stores it, so
             * later calls return the same object and the cache holds no activity context.
             */
            private fun sharedPicasso(context: Context): Picasso =
                picassoInstance ?: Picasso.Builder(context.applicationContext).build()
                    .also { picassoInstance = it }
        }

        /**
         * The weight value selects how many sub row title/value pairs are filled from dataList in
         * order: 1f fills the first, 2f the first two and any other value the first three, so
         * dataList must hold at least that many entries.
         */
        private fun setLayoutWeight(
            weight: Float,
            dataList: ArrayList<DashboardAdminModel.Data>
        ) {
            when (weight) {
                1f -> {
                    itemView.findViewById<TextView>(R.id.tvSub1Title).text =
                        StringUtils.checkEmptyOrNullReturnHyphen(dataList[0].key)
                    itemView.findViewById<TextView>(R.id.tvSub1Value).text =
                        StringUtils.checkEmptyOrNullReturnHyphen(dataList[0].value)
                }
                2f -> {
                    itemView.findViewById<TextView>(R.id.tvSub1Title).text =
                        StringUtils.checkEmptyOrNullReturnHyphen(dataList[0].key)
                    itemView.findViewById<TextView>(R.id.tvSub1Value).text =
                        StringUtils.checkEmptyOrNullReturnHyphen(dataList[0].value)
                    itemView.findViewById<TextView>(R.id.tvSub2Title).text =
                        StringUtils.checkEmptyOrNullReturnHyphen(dataList[1].key)
                    itemView.findViewById<TextView>(R.id.tvSub2Value).text =
                        StringUtils.checkEmptyOrNullReturnHyphen(dataList[1].value)
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.tvSub1Title).text =
                        StringUtils.checkEmptyOrNullReturnHyphen(dataList[0].key)
                    itemView.findViewById<TextView>(R.id.tvSub1Value).text =
                        StringUtils.checkEmptyOrNullReturnHyphen(dataList[0].value)
                    itemView.findViewById<TextView>(R.id.tvSub2Title).text =
                        StringUtils.checkEmptyOrNullReturnHyphen(dataList[1].key)
                    itemView.findViewById<TextView>(R.id.tvSub2Value).text =
                        StringUtils.checkEmptyOrNullReturnHyphen(dataList[1].value)
                    itemView.findViewById<TextView>(R.id.tvSub3Title).text =
                        StringUtils.checkEmptyOrNullReturnHyphen(dataList[2].key)
                    itemView.findViewById<TextView>(R.id.tvSub3Value).text =
                        StringUtils.checkEmptyOrNullReturnHyphen(dataList[2].value)
                }
            }
        }
    }
}
