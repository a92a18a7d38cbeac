/*
 * Volley image request that decodes the response into a Bitmap with fixed decode settings. Like
 * the other request classes here, it forces the shared retry policy and sends the same fixed
 * headers.
 */
package com.gardavik.networks.baseapis;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.ImageRequest;
import com.gardavik.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom Volley ImageRequest {@link ImageRequest}
 */
public class VolleyImageRequest extends ImageRequest {

    public static final String TAG = VolleyImageRequest.class.getName();
    /**
     * Zero for both limits tells ImageRequest to decode at the image's full size instead of
     * scaling it down.
     */
    public static final int MAX_WIDTH = 0;
    public static final int MAX_HEIGHT = 0;
    public static final ImageView.ScaleType SCALE_TYPE = ImageView.ScaleType.CENTER_INSIDE;
    /**
     * RGB_565 stores two bytes per pixel and no alpha, which halves memory compared with ARGB_8888
     * but gives up transparency.
     */
    public static final Bitmap.Config config = Bitmap.Config.RGB_565;

    public VolleyImageRequest(String url, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        super(url, listener, MAX_WIDTH,MAX_HEIGHT, SCALE_TYPE, config, errorListener);
    }

    // Set Retry Policy multiplier timeout & retry for Connective errors (delaying)
    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // The caller's policy is replaced with NetworkUtils.retryPolicyChildClasses.
        return super.setRetryPolicy(NetworkUtils.retryPolicyChildClasses);
    }

    //Pass the required headers
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String,String> mHeaderMaps = new HashMap<>();
        mHeaderMaps.put("decode","2");
        mHeaderMaps.put("g_zip","2");
        mHeaderMaps.put("is-mobile","1");
        return mHeaderMaps;
    }
}
