/*
 * Shows one row per employee document in a RecyclerView, filling each row from an
 * EmpDocumentDetail and passing user actions back to the hosting ManageDocumentActivity.
 * onBindViewHolder hands the adapter's context and the list item to the holder's bind. bind sets
 * the status, buttons and layouts from stateId and from whether documentDetail has entries, then
 * attaches the click listeners. Every listener casts the context to ManageDocumentActivity, so the
 * adapter must be built with that activity as its context. The file_id and file_docid fields are
 * shared by all rows and are rewritten on each bind and each revoke.
 */
package com.gardavik.adapters.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.buildtools.reloc.org.apache.commons.io.FilenameUtils
import com.gardavik.R
import com.gardavik.activities.profile.ManageDocumentActivity
import com.gardavik.databinding.RowDocumentBinding
import com.gardavik.models.userProfile.documents.EmpDocumentDetail
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils

import java.io.File
import java.net.URLDecoder
import java.util.ArrayList

class DocumentListAdapter(
    var context: Context, var doc_list: ArrayList<EmpDocumentDetail>
) :
    RecyclerView.Adapter<DocumentListAdapter.DocumentUploadViewHolder>() {

    /**
     * Holds the id of the first documentDetail entry of whichever row was bound or revoked last; a
     * missing id is stored as the text "null".
     */
    var file_id: String = ""
    /**
     * Holds the file id of that same first entry and is set together with file_id.
     */
    var file_docid: String = ""
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DocumentUploadViewHolder {
        println("documentTypeListModels: ${doc_list.size}")
        val withDataBinding: RowDocumentBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.row_document,
            parent,
            false
        )
        return DocumentUploadViewHolder(withDataBinding)
    }

    override fun onBindViewHolder(holder: DocumentUploadViewHolder, position: Int) {
        // With recycling off, each holder stays tied to its own row, so view states set in one
        // bind are not carried into another row's item. One example is the status view that the
        // else branch hides.
        holder.setIsRecyclable(false)
        holder.bind(context, doc_list[position])

    }

    override fun getItemCount(): Int {
        return doc_list.size
    }

    inner class DocumentUploadViewHolder(val binding: RowDocumentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(context: Context, empDocument: EmpDocumentDetail) {
            // documentTypeId is required here; if it is null, this line throws before anything
            // else in the row is set.
            binding.textView.text = empDocument.documentTypeId!!.name
            println("documentTypeListModels: ${empDocument.stateId}")
            // Clickable starts false, and only states 3 and 14 switch it on; the submit listener
            // also checks the button text before acting.
            binding.submitButton.isClickable = false
            // The status text, button label and background come from stateId. 52 shows "Submitted"
            // and swaps submit for revoke, and 3 and 14 relabel submit as "Re-Submit". 0 leaves
            // the status as inflated, and any other value hides it.
            when (empDocument.stateId) {
                52 -> {
                    binding.status.text = "Submitted"
                    binding.submitButton.visibility = View.GONE
                    binding.revokeButton.visibility = View.VISIBLE
                    binding.submitButton.isClickable = false
                }
                3 -> {
                    binding.status.text = "Approved"
                    binding.submitButton.text = "Re-Submit"
                    binding.submitButton.isClickable = true

                    binding.status.setBackgroundResource(R.drawable.approvedbg)
                }

                14 -> {
                    binding.status.text = "Rejected"
                    binding.submitButton.text = "Re-Submit"
                    binding.submitButton.isClickable = true
                    binding.submitButton.visibility = View.VISIBLE
                    binding.revokeButton.visibility = View.GONE
                    binding.status.setBackgroundResource(R.drawable.reject)

                }
                0 -> {
                    binding.submitButton.isClickable = false
                }
                else -> {
                    binding.status.visibility = View.GONE
                    binding.submitButton.isClickable = false
                }
            }

            // A row with at least one documentDetail entry shows the document part, and only entry
            // 0 is read; a null or empty list shows the upload part instead.
            if (!empDocument.documentDetail.isNullOrEmpty()) {
                // The "By:" line is set only when lastUpdatedBy exists; lastUpdatedOn is
                // reformatted from the "yyyy-MM-dd'T'HH:mm:ss.SSSZ" pattern into "dd/MMM/yy
                // HH:mm".
                if (empDocument.lastUpdatedBy !== null)
                    binding.updatedBy.text = StringUtils.checkEmpty(
                        "By: ${empDocument.lastUpdatedBy.name}" + "( " + "${empDocument.lastUpdatedBy.description}" + ")" + ", " + (DateUtils.getUTCTime(
                            empDocument.lastUpdatedOn,
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                            "dd/MMM/yy HH:mm"
                        ))
                    )

                binding.uploadLayout.visibility = View.GONE
                binding.documentLayout.visibility = View.VISIBLE
                binding.info.visibility = View.VISIBLE

                binding.viewFile.visibility = View.VISIBLE

                // The first entry's file name is the path or URL that the view and download
                // actions also read; it passes through checkEmpty first.
                val imgUrl =
                    StringUtils.checkEmpty(empDocument.documentDetail[0].file.name)

                // ?.toString() yields null for a missing id, and the trailing toString() turns
                // that null into the text "null".
                file_id =
                    empDocument.documentDetail[0].id?.toString().toString()
                file_docid =
                    empDocument.documentDetail[0].file.id?.toString().toString()
                // The File is built only to take the last path segment for the log line below.
                val file = File(imgUrl)

                binding.fileName.text = empDocument.documentTypeId!!.name

                println("documentTypeListModels: ${URLDecoder.decode(file.getName())}")

            } else {
                binding.documentLayout.visibility = View.GONE
                binding.info.visibility = View.GONE
                binding.uploadLayout.visibility = View.VISIBLE
                binding.submitButton.visibility = View.VISIBLE
                binding.submitButton.isClickable = false
                // The safe call here means a null documentTypeId leaves fileName empty, but the
                // earlier line in bind has already required it.
                binding.fileName.text = empDocument.documentTypeId?.name
            }


            // Info receives the document type id as text, or "null" when the type or its id is
            // missing.
            binding.info.setOnClickListener {
                Log.d("docid", "${empDocument.stateId}")
                (context as ManageDocumentActivity).Info(
                    empDocument.documentTypeId?.id?.toString().toString()
                )
            }

            binding.submitButton.setOnClickListener {
                // Only a button labelled "Re-Submit", which states 3 and 14 set, starts an upload;
                // taps on any other label do nothing.
                if (binding.submitButton.text.toString() == "Re-Submit") {
                    Log.d("docid", "${empDocument.stateId}")
                    (context as ManageDocumentActivity).uploadFile(
                        empDocument.stateId.toString(),
                        empDocument.documentTypeId!!.name,
                        empDocument.documentTypeId?.id?.toString().toString()
                    )
                }
            }

            // Choosing a file calls uploadFile with the row's state, type name and type id,
            // whatever the state is.
            binding.btnChooseFile.setOnClickListener {
                Log.d("docid", "${empDocument.stateId}")
                (context as ManageDocumentActivity).uploadFile(
                    empDocument.stateId.toString(), empDocument.documentTypeId!!.name,
                    empDocument.documentTypeId?.id?.toString().toString()
                )
            }
            binding.revokeButton.setOnClickListener {
                Log.d("docid", "${empDocument.stateId}")
                // revokeFile runs only after the user confirms in the delete dialog.
                DialogUtils.showDeleteDialog(context) {
                    if (empDocument.documentDetail != null) {
                        // The shared fields are reloaded from this row's first entry, so
                        // revokeFile gets this row's ids and not those of the row bound last.
                        file_id = empDocument.documentDetail[0].id?.toString().toString()
                        file_docid = empDocument.documentDetail[0].file.id?.toString().toString()
                        (context as ManageDocumentActivity).revokeFile(
                            empDocument.stateId.toString(),
                            empDocument.documentTypeId!!.name,
                            empDocument.documentTypeId?.id?.toString().toString(),
                            file_id,
                            file_docid
                        )
                    }
                }
            }
            // The file is opened with ACTION_VIEW on the first entry's name, and the MIME type is
            // chosen from the extension of its last path segment.
            binding.viewFile.setOnClickListener {
                if (!empDocument.documentDetail.isNullOrEmpty()) {
                    val imgUrl =
                        StringUtils.checkEmpty(empDocument.documentDetail[0].file.name)

                    val file = File(imgUrl)

                    val pdfUrl = imgUrl

                    Log.d("file", pdfUrl)

                    // A file name with no extension is treated as a PDF: ".pdf" is added to the
                    // path, so "a/report" becomes "a/report.pdf".
                    if (FilenameUtils.getExtension(file.getName()) == null || FilenameUtils.getExtension(
                            file.getName()
                        ).equals("")
                    ) {

                        Log.d("hdshjg", FilenameUtils.getExtension(file.getName()))

                        val intent = Intent(Intent.ACTION_VIEW)

                        intent.setDataAndType(Uri.parse(pdfUrl + ".pdf"), "application/pdf")

                        context.startActivity(intent)
                    } else {


                        // A "pdf" extension opens with the PDF type, so "a/report.pdf" is sent as
                        // is. Any other extension, such as "jpg", falls to a plain ACTION_VIEW on
                        // the URL with no type set.
                        if (FilenameUtils.getExtension(file.getName()) == "pdf") {

                            val intent = Intent(Intent.ACTION_VIEW)

                            intent.setDataAndType(Uri.parse(pdfUrl), "application/pdf")

                            context.startActivity(intent)
                        } else {

                            context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW, Uri.parse(
                                        pdfUrl
                                    )
                                )
                            )
                        }

                    }


                }
            }

            // Download forces the document part visible and passes the first entry's file name to
            // downloadFiles; rows without entries ignore the tap.
            binding.downloadFile.setOnClickListener {
                if (!empDocument.documentDetail.isNullOrEmpty()) {
                    binding.uploadLayout.visibility = View.GONE
                    binding.documentLayout.visibility = View.VISIBLE


                    val imgUrl =
                        StringUtils.checkEmpty(empDocument.documentDetail[0].file.name)

                    val file = File(imgUrl)
                    println("documentTypeListModels: ${URLDecoder.decode(file.getName())}")


                    binding.uploadLayout.visibility = View.GONE
                    binding.documentLayout.visibility = View.VISIBLE

                    (context as ManageDocumentActivity).downloadFiles(
                        imgUrl
                    )
                }
            }

        }
    }


}
