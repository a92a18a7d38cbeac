/*
 * Shows team-member cards built from MyTeamModel items. Each card loads the employee photo through
 * the adapter's shared Picasso instance, falling back to a default icon, and fills in name, code,
 * designation, department and shift. Tapping a row opens MyTeamMainActivity for that employee's id
 * as a string.
 */
package com.gardavik.adapters.myTeam

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.activities.myTeam.MyTeamMainActivity
import com.gardavik.databinding.RowDailyActivityBinding
import com.gardavik.models.myTeam.MyTeamModel
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

class MyTeamListAdapterNew(private val context: Context,
                        private val arrayList: ArrayList<MyTeamModel> ) : RecyclerView.Adapter<MyTeamListAdapterNew.ViewHolder>(){

    // One Picasso instance serves every bind of this list.
    private val picasso = Picasso.Builder(context).build()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: RowDailyActivityBinding =
            RowDailyActivityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The photo loads asynchronously into the circular image view. If loading fails,
        // user_icon_new is shown, and calling into again on a rebound view replaces the earlier
        // request for it.
        picasso.load(arrayList[position].employee.employeeImage)
            .error(R.drawable.user_icon_new)
            .into(holder.itemView.findViewById<CircleImageView>(R.id.ivMemberImage))

        holder.itemView.findViewById<TextView>(R.id.tvName).text = arrayList[position].employee.employeeName
        holder.itemView.findViewById<TextView>(R.id.tvEmpCode).text = arrayList[position].employee.employeeCode
        holder.itemView.findViewById<TextView>(R.id.tvDesignation).text = arrayList[position].employee.designation
        holder.itemView.findViewById<TextView>(R.id.tvDepartment).text = arrayList[position].employee.departmentName
        holder.itemView.findViewById<TextView>(R.id.shiftName).text = arrayList[position].employee.shift

        // The click lambda reads arrayList at the position captured when the row was bound. It
        // therefore depends on rows being rebound whenever items move. The employee id is
        // converted to a string before being passed to getInstance.
        holder.itemView.setOnClickListener{
            context.startActivity(
                MyTeamMainActivity.getInstance(context, arrayList[position].employee.id.toString())
            )
        }

        holder.itemView.findViewById<ImageView>(R.id.map).setOnClickListener{

        }
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    /**
     * No binding reference is kept; every view is looked up through itemView by id.
     */
    class ViewHolder(binding: RowDailyActivityBinding) : RecyclerView.ViewHolder(binding.root)

}
