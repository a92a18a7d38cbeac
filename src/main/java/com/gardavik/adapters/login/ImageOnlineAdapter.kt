/*
 * Feeds login banner images to a ViewPager2, one page for each IdNamePathModel, loading each path
 * into the page's image view with Glide. A single Glide request manager is built in init and
 * passed to every bind. When the page second from the end is bound, a runnable is posted to the
 * pager. It appends the list to itself and refreshes the adapter, so forward swiping does not
 * reach an end.
 */
package com.gardavik.adapters.login

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.gardavik.R
import com.gardavik.databinding.RowLoginImageBinding
import com.gardavik.models.loginImage.IdNamePathModel
import com.gardavik.utils.NetworkUtils
import com.squareup.picasso.Picasso

class ImageOnlineAdapter(
    val context: Context,
    private val arrayList: ArrayList<IdNamePathModel>,
    private val viewPager2: ViewPager2
) :
    RecyclerView.Adapter<ImageOnlineAdapter.ViewHolder>() {

    /**
     * inner, so the holder can reach the enclosing adapter's members.
     */
    inner class ViewHolder(private val binding: RowLoginImageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            context: Context,
            idNamePathModel: IdNamePathModel,
            glide: RequestManager,
            picasso: Picasso
        ) {
            // When connected, a failed or pending load shows splash_bg. When offline, the request
            // reads cached source data and shows no placeholder.
            if (NetworkUtils.isConnected(context)) {
                glide.load(idNamePathModel.path).placeholder(R.drawable.splash_bg)
                    .error(R.drawable.splash_bg).into(binding.ivLoginBanner)
            } else {
                glide.load(idNamePathModel.path).diskCacheStrategy(
                    DiskCacheStrategy.DATA
                ).into(binding.ivLoginBanner)
            }
        }
    }

    /**
     * Created once for the adapter and tied to the given context's lifecycle.
     */
    private var glide: RequestManager
    private var picasso: Picasso

    init {
        this.glide = Glide.with(context)
        this.picasso = Picasso.Builder(context).build()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(
                    parent.context
                ), R.layout.row_login_image, parent, false
            )
        // The cast holds because row_login_image generates RowLoginImageBinding.
        return ViewHolder(binding as RowLoginImageBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val idNamePathModel = arrayList[position]
        holder.bind(context, idNamePathModel, glide, picasso)

        // Near the end of the list, extend it so the pager keeps scrolling
        if (position == arrayList.size - 2) {
            viewPager2.post(runnable)
        }
    }

    // Appends a copy of the current images to the list
    private val runnable = Runnable {
        // Passing the list to its own addAll doubles it, since ArrayList copies the argument to an
        // array before appending.
        arrayList.addAll(arrayList)
        notifyDataSetChanged()
    }


    /**
     * The count grows each time the runnable runs.
     */
    override fun getItemCount(): Int {
        return arrayList.size
    }
}
