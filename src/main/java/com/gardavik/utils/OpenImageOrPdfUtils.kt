/*
 * Opens an IdNamePathModel's path in one of two ways: as an image in ImageDialogFragment, or as a
 * PDF. For a PDF, the file is downloaded into the app's external "PDFs" folder and handed to a PDF
 * viewer through FileProvider. openImageOrPdf shows the ContentManager loader first, and each
 * route hides it again. openImage hides it at once, openPdf hides it when the file name is
 * rejected, and the inner download task hides it in onPostExecute. That inner task uses the outer
 * contentManager and calls previewPDF on success.
 */
package com.gardavik.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.gardavik.fragments.ImageDialogFragment
import com.gardavik.managers.ContentManager
import com.gardavik.models.loginImage.IdNamePathModel
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

class OpenImageOrPdfUtils(
    private val contentManager: ContentManager
) {

    private val okFileExtensions = arrayOf("jpg", "png", "gif", "jpeg")

    fun openImageOrPdf(context: Context,idNamePathModel: IdNamePathModel){
        contentManager.showLoader()
        // The path is checked for a substring match against okFileExtensions anywhere in it, with
        // exact case. Any path without a match, whatever its extension, goes to openPdf.
        if (idNamePathModel.path.contains(okFileExtensions[0]) || idNamePathModel.path.contains(okFileExtensions[1]) ||
            idNamePathModel.path.contains(okFileExtensions[2]) || idNamePathModel.path.contains(okFileExtensions[3])){
            openImage(context,idNamePathModel)
        }else{
            openPdf(context, idNamePathModel)
        }
    }

    private fun openImage(context: Context,idNameModel: IdNamePathModel){
        contentManager.hideLoader()
        // The context must be an AppCompatActivity, because the dialog needs its
        // supportFragmentManager. Any other Context makes this cast throw ClassCastException.
        val activity = context as AppCompatActivity
        val imagePreviewFragment = ImageDialogFragment()
        val bundle = Bundle()
        // The fragment gets TYPE "1" when the path contains "http" and "2" otherwise, together
        // with the raw path under PATH.
        if (idNameModel.path.contains("http")) {
            bundle.putString("TYPE", "1")
        }else{
            bundle.putString("TYPE", "2")
        }
        bundle.putString("PATH",idNameModel.path)
        imagePreviewFragment.arguments = bundle
        imagePreviewFragment.show(activity.supportFragmentManager, "ImagePewview")
    }

    private fun openPdf(context: Context,idNameModel: IdNamePathModel){
        // getExternalFilesDir can return null, and isInsideDir handles that case with its own
        // fallback.
        val pdfDir = context.getExternalFilesDir("PDFs")
        val pdfFile = File(pdfDir,idNameModel.name)
        // The target file must resolve strictly inside the PDFs folder. For example, a name of
        // "../x.pdf" canonicalises to the parent folder and is rejected with a failure toast
        // before any download starts.
        if (!isInsideDir(pdfDir, pdfFile)) {
            contentManager.hideLoader()
            Toast.makeText(context, "File Download Failed!", Toast.LENGTH_SHORT).show()
            return
        }
        // The path is passed to the task as the URL (args[0]). The download runs off the main
        // thread, and its result arrives in onPostExecute.
        SaveDownloadedFile(context,pdfFile).execute(idNameModel.path)
    }

    private fun isInsideDir(dir: File?, file: File): Boolean {
        return try {
            val basePath = (dir ?: File("")).canonicalPath
            // The separator is appended so that a sibling folder such as ".../PDFs2/x" does not
            // pass as being inside ".../PDFs".
            file.canonicalPath.startsWith(basePath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    private fun commonDocumentDirPath(FolderName : String) : File {
        var dir: File? = null
        dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + FolderName)
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                dir = null
            }
        }
        return dir!!
    }

    /**
     * This is an inner class so the task can reach the outer contentManager and previewPDF.
     */
    inner class SaveDownloadedFile(
        private val context: Context,
        private val extFile: File
    ) : AsyncTask<String, Void, Boolean>(){
        /**
         * Any exception, whether from the URL, the connection or the file, makes the task return
         * false.
         */
        override fun doInBackground(vararg args: String?): Boolean {
            val url = args[0]
            try {
                val u = URL(url)
                val conn = u.openConnection()
                // Timeouts are in milliseconds: 5 s between reads and 10 s to connect.
                conn.readTimeout = 5000
                conn.connectTimeout = 10000
                val inputStream = conn.getInputStream()
                val inStream = BufferedInputStream(inputStream, 1024 * 5)
                // Any existing file is deleted and recreated, so the result holds only the new
                // download.
                if (extFile.exists()) {
                    extFile.delete()
                }
                extFile.createNewFile()
                val outStream = FileOutputStream(extFile)
                val buff = ByteArray(5 * 1024)

                var len: Int
                // read returns -1 at end of stream. Each chunk of up to 5120 bytes is written with
                // its actual length.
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

        /**
         * This runs on the main thread. The loader is hidden for both outcomes, and the PDF is
         * previewed only on success.
         */
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            contentManager.hideLoader()
            if (result == false) {
                Toast.makeText(context, "File Download Failed!", Toast.LENGTH_SHORT).show()
            }else{
                Toast.makeText(
                    context,
                    "File Download Success!",
                    Toast.LENGTH_SHORT
                ).show()
                previewPDF(context,extFile)
            }
        }
    }

    private fun previewPDF(context: Context, file: File) {
        try {
            // The authority string must match a FileProvider declared for the app that covers the
            // file's folder. Only ActivityNotFoundException is handled below.
            val path: Uri = FileProvider.getUriForFile(
                context,
                "com.watsooerp.provider", file)
            Log.e("create pdf uri path==>","$path")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(path, "application/pdf")
            // Assigning flags replaces any earlier ones. The read/write grant lets the external
            // viewer open the content URI.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "There is no PDF Viewer", Toast.LENGTH_LONG).show()
        }
    }

}
