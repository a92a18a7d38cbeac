/*
 * Feeds an auto image slider with drawable resource ids. Glide loads each page's image into the
 * myimage view of the image_slider layout, scaled with fitCenter.
 */
package com.gardavik.adapters.imageSlider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.gardavik.R
import com.smarteist.autoimageslider.SliderViewAdapter

/**
 * Creates image slider from the given image resources.
 */
class SliderAdapter(imageUrl: ArrayList<Int>) :
    SliderViewAdapter<SliderAdapter.SliderViewHolder>() {
    /**
     * Holds the constructor's list itself. getCount and onBindViewHolder both read it, so the page
     * count follows this list.
     */
    var sliderList: ArrayList<Int> = imageUrl

    override fun getCount(): Int {
        return sliderList.size!!
    }

    override fun onCreateViewHolder(parent: ViewGroup?): SliderViewHolder {

        val view: View =  LayoutInflater.from(parent!!.getContext()).inflate(R.layout.image_slider, null)
        return SliderViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: SliderViewHolder?, position: Int) {
        // A null holder is skipped, leaving that page without an image.
        if (viewHolder != null) {
            Glide.with(viewHolder.itemView)
                .load(sliderList?.get(position))
                .fitCenter()
                .into(viewHolder.imageView)
        }


    }

    class SliderViewHolder(itemView: View?) :SliderViewAdapter.ViewHolder(itemView) {
        var imageView: ImageView
        init {
            imageView = itemView!!.findViewById(R.id.myimage)
        }
    }


}
