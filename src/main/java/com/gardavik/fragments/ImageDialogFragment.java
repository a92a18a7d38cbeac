/*
 * Displays one image in a full-screen translucent dialog, chosen by a type code and a path, and
 * closes when the back view is tapped. getInstance stores both values in the arguments bundle.
 * onCreateView reads them to load either a remote image through a shared Picasso instance or a
 * local file URI.
 */
package com.gardavik.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.gardavik.R;
import com.gardavik.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageDialogFragment extends DialogFragment {
    public static final String TAG = ImageDialogFragment.class.getCanonicalName();
    private static Picasso picasso;


    /**
     * The arguments go in a Bundle so that the framework can restore them when it recreates the
     * fragment.
     */
    public static ImageDialogFragment getInstance(String type, String path) {
        ImageDialogFragment imageDialogFragment = new ImageDialogFragment();
        final Bundle b = new Bundle();
        b.putString("TYPE", type);
        b.putString("PATH", path);
        imageDialogFragment.setArguments(b);
        return imageDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame and a translucent theme let the layout cover the screen over the content behind
        // it.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_photo_image, container, false);
        ImageView imageView = view.findViewById(R.id.iv_dialog);

        Bundle b = getArguments();
        String type = b.getString("TYPE");
        String path = b.getString("PATH");
        // Any exception, including one from a null type, is printed, and the dialog still opens
        // with an empty image view.
        try {
            // "1": remote image loaded with Picasso, "2": local file
            if (type.equals("1")) {
                // A null or empty path skips loading and leaves whatever image the layout sets.
                if (path != null && !path.isEmpty()) {
                    // One Picasso instance serves every opening of this dialog.
                    if (picasso == null) picasso = new Picasso.Builder(AppUtils.context()).build();
                    picasso.setIndicatorsEnabled(false);  //enable to show Picasso's image source indicators
                    // The placeholder shows until the download finishes.
                    picasso.load(path)
                            .placeholder(R.drawable.profile_pic)
                            .into(imageView);
                }
            } else if (type.equals("2")) {
                if (path != null && !path.isEmpty()) {
                    try {
                        imageView.setImageURI(Uri.fromFile(new File(path)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Watch for button clicks.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };

        // Only the back view dismisses the dialog; this method handles no other taps.
        view.findViewById(R.id.iv_back).setOnClickListener(onClickListener);
        return view;
    }

}
