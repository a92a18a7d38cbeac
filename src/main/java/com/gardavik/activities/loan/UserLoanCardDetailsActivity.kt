/*
 * Shows one loan or advance request, its attached files and its repayment instalments, and can
 * save the scrolled content as a PDF. The request id comes in through the launch Intent, and the
 * loan-or-advance choice and user type come from preferences; together they drive both view-model
 * requests. Results come back through two observed LiveData values that fill the text views and
 * the two RecyclerView adapters, which share their backing lists with the activity. The PDF path
 * renders the scroll view's content into one bitmap and writes it as a single-page PDF under the
 * public Documents folder.
 */
package com.gardavik.activities.loan

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.adapters.loan.DetailsFileAdapter
import com.gardavik.adapters.loan.LoanTableViewAdapter
import com.gardavik.constants.Constants
import com.gardavik.fragments.ImageDialogFragment
import com.gardavik.managers.ContentManager
import com.gardavik.models.loan.FileLoanModel
import com.gardavik.models.loan.LoanTableModel
import com.gardavik.models.loan.UserLoanModel
import com.gardavik.repos.loan.UserLoanRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.viewmodels.loan.UserLoanViewModel

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Screen for one request; the loan-or-advance preference switches titles, labels and the interest
 * rows between the two modes.
 */
class UserLoanCardDetailsActivity : BaseActivity() {

    private lateinit var toolbar: Toolbar

    private lateinit var contentManager: ContentManager

    companion object {
        /**
         * Builds the launch Intent; the "id" extra is the key that getDataFromBundle reads back,
         * so both must use the same string.
         */
        fun getInstance(context: Context, id: String): Intent {
            val intent = Intent(context, UserLoanCardDetailsActivity::class.java)
            intent.putExtra("id", id)
            return intent
        }
    }

    /**
     * Request id, entity id and user type start empty and are passed to every API call, so they
     * must be filled before the first request.
     */
    private var id = ""
    private var engineEntityId = ""
    private var userType = ""
    private lateinit var applierFilesList: ArrayList<FileLoanModel>
    private lateinit var applierFilesRecyclerAdapter: DetailsFileAdapter
    private var approverFilesList: ArrayList<FileLoanModel>? = null
    private var approverFilesRecyclerAdapter: DetailsFileAdapter? = null
    private lateinit var loanTableViewAdapter: LoanTableViewAdapter
    /**
     * Shared with loanTableViewAdapter: the repayment observer refills this same instance in
     * place, so it must never be reassigned.
     */
    private var loanTableArrayList = ArrayList<LoanTableModel>()


    private lateinit var userLoanViewModel: UserLoanViewModel
    private lateinit var loanOrAdvanceType : String
    /*
    * For Screenshot
    * */
    var path: String? = null
    var imagesUri: String? = null
    var bitmap: Bitmap? = null

    var mDisplay: Display? = null
    var myPath: File? = null
    /**
     * Request code passed to requestPermissions when the PDF button is pressed without the needed
     * grants.
     */
    val READ_PHONE = 110

    /**
     * Pixel size of the scroll view's child, recomputed on each capture and used as the bitmap and
     * PDF page size.
     */
    var totalHeight = 0
    var totalWidth = 0
    /**
     * Prefix for the output file; a millisecond timestamp is appended so repeated saves get
     * distinct names.
     */
    var file_name = "Screenshot"
    var btnPrint: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_loan_card_details)

        mDisplay = (getSystemService(Context.WINDOW_SERVICE) as WindowManager) //window manager object
                .defaultDisplay //getting the display object
        userLoanViewModel = ViewModelProviders.of(this, UserLoanViewModel.Factory(UserLoanRepo(this)))
                .get(UserLoanViewModel::class.java)

        // With a stored token both requests go out at once; otherwise a token is fetched first,
        // and the same two calls run only on success. They rely on id, engineEntityId and userType
        // being already set.
        if (StringUtils.bearerToken != null && StringUtils.bearerToken!!.isNotEmpty()) {
            contentManager!!.hideLoader()
            userLoanViewModel.hitAppliedLoanDetailsApi(this, engineEntityId, id, userType)
            userLoanViewModel.hitLoanRepaymentById(this@UserLoanCardDetailsActivity, id, engineEntityId)
        } else {
            contentManager.showLoader()
            AppUtils.requestToken(this, object : AppUtils.OnAuthenticationResponseListener {
                override fun onAuthenticationResponse(response: String) {
                    contentManager.hideLoader()
                    userLoanViewModel.hitAppliedLoanDetailsApi(this@UserLoanCardDetailsActivity, engineEntityId, id, userType)
                    userLoanViewModel.hitLoanRepaymentById(this@UserLoanCardDetailsActivity, id, engineEntityId)

                }

                // On token failure no request is made, so the screen keeps whatever the layout
                // shows by default.
                override fun onAuthenticationFailed(message: String) {
                    contentManager.hideLoader()
                    DialogUtils.showFailureDialog(this@UserLoanCardDetailsActivity, message)
                }
            })
        }

        // Observers are attached after the requests start; LiveData still hands an already-set
        // value to a newly active observer, so an early result is not lost.
        observer()
    }

    private fun observer() {
        // Details arrive here; the loader is hidden even when the value is null, in which case
        // nothing is drawn.
        userLoanViewModel.getAppliedLoanDetailsMutable().observe(this, Observer {
            contentManager.hideLoader()
            if (it != null) {
                setDetails(it)
            }
        })
        userLoanViewModel.getLoanRepaymentByIdMutable().observe(this, Observer {
            contentManager.hideLoader()
            if (it != null) {
                // An empty schedule hides the instalment header, and no path here shows it again,
                // so it stays hidden for the rest of this screen.
                if(it.size == 0) {
                    findViewById<LinearLayout>(R.id.llInstallmentTableHeader).visibility = View.GONE
                }
                // Refills the list the adapter already holds instead of creating a new one, which
                // is why notifyDataSetChanged is enough.
                loanTableArrayList.clear()
                loanTableArrayList.addAll(it)
                loanTableViewAdapter.notifyDataSetChanged()

            }
        })

    }


    override fun initUi() {
        findViewById<ImageView>(R.id.ivTrailIcon).visibility = View.GONE
        getDataFromBundle()
        contentManager = ContentManager(findViewById(R.id.root))
        // The !! throws if the stored loan-or-advance value comes back null, and the userType line
        // below does the same.
        loanOrAdvanceType = PreferenceUtils.getLoanOrAdvance(this, PreferenceUtils.KEY_LOAN_OR_ADVANCE)!!
        applierFilesList = java.util.ArrayList()
        userType = PreferenceUtils.getLoanUserType(this, PreferenceUtils.KEY_LOAN_USER_TYPE)!!
        // The match ignores case, so "loan" and "Loan" both select loan mode; any other value,
        // including an empty string, selects advance mode.
        if (loanOrAdvanceType.equals("LOAN", true)) {
            engineEntityId = Constants.LOAN.toString()
            findViewById<TextView>(R.id.tvToolbarTitle).text = "Loan Details"
            findViewById<RelativeLayout>(R.id.rlInterestRate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvInterestText).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAdvanceAmountText).text = "Loan Amount"
        } else {
            findViewById<TextView>(R.id.tvInterest).visibility = View.GONE
            findViewById<TextView>(R.id.tvInterestText).visibility = View.GONE
            findViewById<TextView>(R.id.tvToolbarTitle).text = "Advance Details"
            engineEntityId = Constants.ADVANCE.toString()
            findViewById<RelativeLayout>(R.id.rlInterestRate).visibility = View.GONE
            findViewById<TextView>(R.id.tvAdvanceAmountText).text = "Advance Amount"
        }

    }

    override fun setUpToolBar() {
        toolbar = findViewById(com.gardavik.R.id.toolbar_)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

    }

    fun getDataFromBundle() {
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and toString() then turns it
            // into the literal text "null", which is then sent as the id.
            id = intent.getStringExtra("id").toString()
        }
    }

    override fun initialiseListener() {
        findViewById<ImageView>(R.id.ivToolbarBackIcon).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.btnDownloadPDF).setOnClickListener(this)

        /*For Swipe to Refresh Layout*/
        findViewById<SwipeRefreshLayout>(R.id.srlDetails).setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(R.id.srlDetails).isRefreshing = false
            contentManager.showLoader()
            if (StringUtils.bearerToken != null && StringUtils.bearerToken!!.isNotEmpty()) {
                userLoanViewModel!!.hitAppliedLoanDetailsApi(this, engineEntityId, id, userType)
            } else {
                // Without a token nothing is requested; the loader shown above is hidden again.
                findViewById<SwipeRefreshLayout>(R.id.srlDetails).isRefreshing = false
                contentManager.hideLoader()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            // Views are matched by identity against findViewById, so only these two registered
            // views trigger anything.
            findViewById<ImageView>(R.id.ivToolbarBackIcon) -> {
                onBackPressed()

            }
            findViewById<MaterialButton>(R.id.btnDownloadPDF) -> {
                // The capture runs only on API 23 and above with all three permissions granted;
                // otherwise the grants are requested, and below API 23 the click has no effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        takeScreenShot()
                    } else {
                        requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), READ_PHONE)
                    }
                }
            }
        }

    }

    override fun setData() {
        // applierFilesList is lateinit and created in initUi, so this must run after initUi or the
        // access throws.
        applierFilesRecyclerAdapter = DetailsFileAdapter(this, applierFilesList, object : DetailsFileAdapter.OnFileChosenClicked {
            override fun onImageCardClick(fileModel: FileLoanModel, position: Int) {
                try {
                    val fragment = ImageDialogFragment()
                    val args = Bundle()
                    val path = fileModel.filePath
                    // Paths containing "http" are sent with TYPE "1" and all others with TYPE "2",
                    // so ImageDialogFragment can load the two kinds differently.
                    if (path.contains("http")) {
                        args.putString("TYPE", "1")
                    } else {
                        args.putString("TYPE", "2")
                    }
                    args.putString("PATH", path)
                    fragment.arguments = args
                    fragment.show(supportFragmentManager, "ImagePreview")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onCloseIconClick(fileModel: FileLoanModel, position: Int) {
            }
        })

        /*For RecyclerView*/
        loanTableViewAdapter = LoanTableViewAdapter(this, loanTableArrayList)
        // Both lists use a vertical LinearLayoutManager; the adapters are attached here once and
        // later updated only through their shared lists.
        findViewById<RecyclerView>(R.id.recyclerViewApplierDocs).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerViewTable).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerViewApplierDocs).adapter = applierFilesRecyclerAdapter
        findViewById<RecyclerView>(R.id.recyclerViewTable).adapter = loanTableViewAdapter
    }


    private fun setDetails(data: UserLoanModel?) {
        if (data != null) {
            try {
                if (loanOrAdvanceType.equals("LOAN", true)) {
                    findViewById<RelativeLayout>(R.id.rlInterestRate).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.rlInterestRate).visibility = View.GONE
                }

                findViewById<TextView>(R.id.tvLoanId).text = "ID : ${data.requestNumber}"
                // Converts the server timestamp pattern to day/month/year; the repayment dates
                // further down use the "MMMM yyyy" month and year form.
                findViewById<TextView>(R.id.tvDate).text = DateUtils.getFormattedDate(data.createdOn, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd/MM/yyyy")
                findViewById<TextView>(R.id.tvAdvanceAmount).text = StringUtils.getHyphenString(data.requestAmount)
                findViewById<TextView>(R.id.tvApprovedAmount).text = StringUtils.getHyphenString(data.approveAmount)
                findViewById<TextView>(R.id.tvPaymentMode).text = StringUtils.getHyphenString(data.paymentModeName)
                findViewById<TextView>(R.id.tvRePay).text = StringUtils.getHyphenString(data.repaymentTypeName) + " (" + StringUtils.getHyphenString(data.noOfInstallment) + " Month" + ")"
                findViewById<TextView>(R.id.tvReason).text = StringUtils.getHyphenString(data.purpose)
                findViewById<TextView>(R.id.tvStatus).text = StringUtils.getHyphenString(data.statusName)
                findViewById<TextView>(R.id.tvInterestRate).text = data.interestRate + "%"



                // This Two line is for Left Side Curve of Status according to the Status Color
                val background = resources.getDrawable(R.drawable.bg_left_curve_pending).mutate()
                // Accepts the colour with or without a leading "#": "00FF00" becomes "#00FF00",
                // while "#00FF00" is parsed as given. A malformed code makes parseColor throw and
                // ends the try block here.
                background.setColorFilter(if (data.statusColorCode.trim().contains("#")) Color.parseColor(data.statusColorCode.trim()) else Color.parseColor("#" + data.statusColorCode.trim()), PorterDuff.Mode.SRC_ATOP)
                findViewById<TextView>(R.id.tvStatus).background = background


                findViewById<TextView>(R.id.tvRePayStartDate).text = DateUtils.getFormattedDate(data.repaymentStartDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "MMMM yyyy")
                findViewById<TextView>(R.id.tvRePayEndDate).text = DateUtils.getFormattedDate(data.repaymentEndDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "MMMM yyyy")

                // An empty file list leaves the documents list as it was, so a refresh never
                // clears files that were already shown.
                if (data.fileModel.size > 0) {
                    setReceivedFiles(data.fileModel)
                }
                // The check on the "null" text covers both a null value and the literal string
                // "null". For example principal "1000" and interest "50" show "Total Amount:
                // 1050.0"; without interest only the principal is shown.
                if (data.interestOnPrincipleAmount.toString() != "null") {
                    findViewById<TextView>(R.id.tvTotalAmount).text = "Total Amount: " + (data.principalAmount.toDouble() + data.interestOnPrincipleAmount.toDouble())
                }else{
                    findViewById<TextView>(R.id.tvTotalAmount).text = "Total Amount: " + (data.principalAmount.toDouble())
                }
                if (loanOrAdvanceType.equals("LOAN", true)) {
                    findViewById<TextView>(R.id.tvLoanApproved).text = "LOAN Approved: " + StringUtils.getHyphenString(data.approveAmount)
                }else{
                    findViewById<TextView>(R.id.tvLoanApproved).text = "Advance Approved: " + StringUtils.getHyphenString(data.approveAmount)
                }

                findViewById<TextView>(R.id.tvInterest).text = "Interest: " + StringUtils.getHyphenString(data.interestOnPrincipleAmount)
                findViewById<TextView>(R.id.tvPaid).text = "Paid: " + StringUtils.getHyphenString(data.totalAmountRepaidByRequester.toString())
                // Pending is principal plus interest minus the amount repaid, through
                // stringToDouble; for example 1000 + 50 - 200 shows "Pending: 850.0".
                findViewById<TextView>(R.id.tvPending).text = "Pending: " + (StringUtils.stringToDouble(data.principalAmount) + StringUtils.stringToDouble(data.interestOnPrincipleAmount) - StringUtils.stringToDouble(data.totalAmountRepaidByRequester))

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Replaces the documents in place and refreshes the adapter created in setData, so setData
     * must have run first.
     */
    private fun setReceivedFiles(fileModel: ArrayList<FileLoanModel>) {
        applierFilesList.clear()
        applierFilesList.addAll(fileModel)
        applierFilesRecyclerAdapter.notifyDataSetChanged()
    }

    /**
     * Draws the view's background, or plain white when it has none, and then the view itself, into
     * a bitmap of the given size. A zero width or height makes createBitmap throw, for example
     * before layout has happened.
     */
    fun getBitmapFromView(view: View, totalHeight: Int, totalWidth: Int): Bitmap {

        val returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        if (bgDrawable != null)
            bgDrawable.draw(canvas)
        else
            canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return returnedBitmap
    }

    private fun takeScreenShot() {
        // Output goes to a "screenshot" folder under the public Documents directory; mkdir creates
        // only this last folder level.
        val folder = File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS).absolutePath + "/screenshot")
        if (!folder.exists()) {
            folder.mkdir()
        }
        path = folder.absolutePath
        path = path + "/" + file_name + System.currentTimeMillis() + ".pdf"
        val view = findViewById<View>(R.id.nestedScrollView)

        // Uses the scroll view's child size, so the capture covers the full scrolled content
        // rather than only the visible part.
        totalHeight = findViewById<NestedScrollView>(R.id.nestedScrollView).getChildAt(0)!!.height
        totalWidth = findViewById<NestedScrollView>(R.id.nestedScrollView).getChildAt(0).width


        bitmap = getBitmapFromView(view, totalHeight, totalWidth)
        try {
            // The bitmap is first written as PNG to the .pdf path; createPdf then writes to the
            // same path, which replaces it, so the file left on disk is the PDF.
            val fos = FileOutputStream(path)
            bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // createPdf reads the bitmap and path fields set just above, so it depends on this call
        // order.
        createPdf()
    }

    private fun createPdf() {
        var height = bitmap!!.height
        var width = bitmap!!.width

        // One page sized to the bitmap in pixels, numbered 1, so the whole capture sits on a
        // single tall page.
        val pageInfo = PdfDocument.PageInfo.Builder(width, height, 1).create()
        val document = PdfDocument()
        val page = document.startPage(pageInfo)

        val canvas = page.canvas
        val paint = Paint()
        paint.color = Color.parseColor("#ffffff")
        // Fills the page white before drawing, so transparent parts of the bitmap come out white.
        canvas.drawPaint(paint)
        // Scaling to the bitmap's own width and height keeps it the same size, so it is drawn 1:1
        // at the top-left corner.
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap!!, bitmap!!.width, bitmap!!.height, true)
        paint.color = Color.BLUE
        canvas.drawBitmap(scaledBitmap, 0f, 0f, null)
        document.finishPage(page)

        val targetPdf = path
        val filePath = File(targetPdf)
        try {
            // An IOException here is shown in a toast; the document is closed below in both cases.
            document.writeTo(FileOutputStream(filePath))
            Toast.makeText(this, "File stored at $path", Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this, "Something Wrong: $e", Toast.LENGTH_SHORT).show()
        }

// close the document
        document.close()
    }

    /**
     * Opens the given file in any app that handles "application/pdf", through a chooser, and shows
     * a toast when no such app exists.
     */
    private fun openPdf(path: String) {

        val file = File(path)

        val intent = Intent(Intent.ACTION_VIEW)

        intent.setDataAndType(Uri.fromFile(file), "application/pdf")
        // FLAG_ACTIVITY_NO_HISTORY keeps the viewer activity off the back stack once the user
        // leaves it.
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY

        val startFile = Intent.createChooser(intent, "Open FIle")

        try {
            startActivity(startFile)

        } catch (e: ActivityNotFoundException) {

            Toast.makeText(this, "No Apps to read PDF FIle", Toast.LENGTH_SHORT).show()
        }

    }
}
