/*
 * Feeds a ViewPager2 with image resource ids and keeps growing its list as the pager nears the
 * end. Each bind sets one image. Binding the second-to-last position posts runnable to the pager,
 * which doubles the list and refreshes the adapter.
 */
package com.gardavik.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.gardavik.R
import com.gardavik.databinding.RowLoginImageBinding

class ImageAdapter(
        val context: Context,
        private val arrayList: ArrayList<Int>,
        val viewPager2: ViewPager2
) : RecyclerView.Adapter<ImageAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                DataBindingUtil.inflate<RowLoginImageBinding>(
                LayoutInflater.from(parent.context),
                R.layout.row_login_image,
                parent,
                false
        ))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(context, arrayList[position])
        // With four images, binding position 2 triggers this and the list grows to eight, so the
        // next trigger is at position 6.
        if (position == (arrayList.size - 2)) {
            // Posting defers the data change until after the current bind, so the list is not
            // altered while RecyclerView is still laying out.
            viewPager2.post(runnable)
        }
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    // Appends the list to itself so the pager keeps scrolling endlessly
    private val runnable = Runnable {
        arrayList.addAll(arrayList)
        notifyDataSetChanged()
    }

    inner class ViewHolder(
            private val binding: RowLoginImageBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(context: Context, image: Int) {
            binding.ivLoginBanner.setImageResource(image)
        }
    }
}
