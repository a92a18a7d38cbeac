/*
 * Decodes a Base64 JPEG string on a background thread and writes the bytes to the public Downloads
 * folder as month-year.jpg, replacing any existing file. The result flag only drives a log line on
 * the main thread.
 */
package com.gardavik.activities.profile;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SavePhotoTask extends AsyncTask<String, String, Boolean> {

    private String month, year;
    Context context;

    SavePhotoTask(String month, String year)
    {
        this.month = month;
        this.year = year;
    }


    @Override
    protected Boolean doInBackground(String... jpeg) {
        // Only the first argument is used, and it is decoded with the default Base64 flags.
        byte[] data = Base64.decode(jpeg[0], Base64.DEFAULT);

        File downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // For month "A" and year "B" the target is Downloads/A-B.jpg.
        File downloadFile = new File(downloadDirectory  , month+"-"+year +".jpg" );

        if(downloadFile.exists()){
            downloadFile.delete();
        }

        try {
            FileOutputStream outStream = null;

            outStream = new FileOutputStream(downloadFile);
            outStream.write(data);
            outStream.close();

        } catch (IOException e) {
            Log.e("PictureDemo", "Exception in photoCallback", e);
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean status)
    {
        super.onPostExecute(status);

        // doInBackground only ever returns true or false, so unboxing status here cannot meet a
        // null.
        if(status == true)
        {
            Log.e("Download", "yes");
        }
    }
}
