/*
 * Downloads the URL passed to execute into extFile on a background thread, replacing any existing
 * file. On the main thread it then hides the ContentManager loader and shows either successMessage
 * or a fixed failure toast. Unlike the inner task of the same name in OpenImageOrPdfUtils, it
 * opens no viewer.
 */
package com.gardavik.utils

import android.content.Context
import android.os.AsyncTask
import android.widget.Toast
import com.gardavik.managers.ContentManager
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL

class SaveDownloadedFile(
    private val context: Context,
    private val extFile: File,
    private val successMessage: String,
    private val contentManager: ContentManager
) : AsyncTask<String, Void, Boolean>(){
    override fun doInBackground(vararg args: String?): Boolean {
        // Only the first argument is used. A null or malformed URL throws, which is caught below
        // and reported as false.
        val url = args[0]
        try {
            val u = URL(url)
            val conn = u.openConnection()
            conn.readTimeout = 5000
            conn.connectTimeout = 10000
            val inputStream = conn.getInputStream()
            val inStream = BufferedInputStream(inputStream, 1024 * 5)
            if (extFile.exists()) {
                extFile.delete()
            }
            extFile.createNewFile()
            val outStream = FileOutputStream(extFile)
            val buff = ByteArray(5 * 1024)

            var len: Int
            // Copies in 5120-byte chunks until read returns -1.
            while ((inStream.read(buff).also { len = it }) != -1) {
                outStream.write(buff, 0, len)
            }

            outStream.flush()
            outStream.close()
            inStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun onPostExecute(result: Boolean) {
        super.onPostExecute(result)
        // hideLoader is called whatever the result.
        contentManager.hideLoader()
        if (result == false) {
            Toast.makeText(context, "File Download Failed!", Toast.LENGTH_SHORT).show()
        }else{
            Toast.makeText(
                context,
                successMessage,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
