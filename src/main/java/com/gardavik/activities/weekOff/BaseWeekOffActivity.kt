/*
 * Shared base for the week-off screens. onCreate binds the layout, gets the view model from its
 * factory, wraps the root view in a ContentManager and sets month and year to today's month. It
 * then calls the subclass hooks in a fixed order and finally hitOnCreateApis. That method checks
 * the connection, shows the loader and fetches a bearer token if none is held before calling
 * requestOnCreate. Results reach the subclass observers, which call showRows to hide the loader
 * and refresh a list. month and year are shared state: the requests read them and showMonthPicker
 * writes them.
 */
package com.gardavik.activities.weekOff

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.managers.ContentManager
import com.gardavik.repos.weekOff.UserWeekOffRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.weekOff.UserWeekOffViewModel
import com.gardavik.widgets.mothpicker.MonthPickerDialog
import java.util.Calendar

/**
 * What the week-off screens share: the bound layout, the view model, the loader, the month of the
 * screen (this month at first), the setup order and the online and token checks before the
 * screen's first requests.
 */
abstract class BaseWeekOffActivity<B : ViewDataBinding>(@param:LayoutRes private val layoutId: Int) :
    AppCompatActivity(), View.OnClickListener {

    protected lateinit var binding: B
    protected lateinit var contentManager: ContentManager
    protected lateinit var userWeekOffViewModel: UserWeekOffViewModel

    /** One-based month and the year, sent to the API as text. */
    protected var month = 0
    protected var year = 0

    protected open fun initUi() {}

    protected abstract fun setUpToolBar()

    protected abstract fun initialiseListener()

    protected abstract fun setUpRecyclerAdapter()

    protected abstract fun setObserver()

    /** The screen's requests, made once online with a bearer token. */
    protected abstract fun requestOnCreate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before findViewById(R.id.root) below, because that view is
        // looked up inside it.
        binding = DataBindingUtil.setContentView(this, layoutId)
        // The provider is scoped to this activity, so the same view model comes back after a
        // configuration change and the factory builds it only once.
        userWeekOffViewModel = ViewModelProvider(
            this,
            UserWeekOffViewModel.Factory(UserWeekOffRepo())
        )[UserWeekOffViewModel::class.java]
        contentManager = ContentManager(findViewById(R.id.root))
        val calendar = Calendar.getInstance()
        // Calendar.MONTH counts from zero, so January (0) becomes 1 and December (11) becomes 12.
        month = calendar.get(Calendar.MONTH) + 1
        year = calendar.get(Calendar.YEAR)
        // The hooks run only after month and year are set, so they can show monthLabel.
        // setObserver follows setUpRecyclerAdapter because the observers pass the adapter to
        // showRows.
        initUi()
        setUpToolBar()
        initialiseListener()
        setUpRecyclerAdapter()
        setObserver()
        hitOnCreateApis()
    }

    /**
     * Subclasses call this again to reload. Each call shows the loader, and only showRows or the
     * token failure path hides it.
     */
    protected fun hitOnCreateApis() {
        if (NetworkUtils.isConnected(this)) {
            contentManager.showLoader()
            // Without a bearer token one is requested first; the requests follow on success.
            if (StringUtils.bearerToken.isNullOrEmpty()) {
                AppUtils.requestToken(this, object : AppUtils.OnAuthenticationResponseListener {
                    override fun onAuthenticationResponse(token: String?) {
                        requestOnCreate()
                    }

                    override fun onAuthenticationFailed(errorMessage: String?) {
                        contentManager.hideLoader()
                        DialogUtils.showFailureDialog(this@BaseWeekOffActivity, errorMessage)
                    }
                })
            } else {
                requestOnCreate()
            }
        } else {
            // When offline, no loader is shown and no request is made; the dialog's button closes
            // the screen.
            DialogUtils.showHrmInfoDialog(
                this,
                "No Internet Connection",
                "There is No Internet Connection, Please Connect and Try again Later.",
                "OK",
                { finish() },
                false,
                false
            )
        }
    }

    /**
     * Hides the loader and shows [rows] (none when null) in [list], in place of its rows or, with
     * [replace] false, after them.
     */
    protected fun <T> showRows(
        list: ArrayList<T>, rows: List<T>?, adapter: RecyclerView.Adapter<*>, replace: Boolean = true
    ) {
        // With replace true the list ends up holding exactly rows, so repeated loads never add up.
        // For example, a list of 3 and rows of 2 gives 2 rows, or 5 rows with replace false.
        contentManager.hideLoader()
        if (replace) {
            list.clear()
        }
        if (rows != null) {
            list.addAll(rows)
        }
        adapter.notifyDataSetChanged()
        // Passes whether any rows remain, so a null or empty result with replace true counts as no
        // content.
        contentManager.notifyContentChanges(list.isNotEmpty())
    }

    protected fun monthLabel(): String = Utils.getMonthName(month) + " " + year

    /**
     * Month picker up to next year (from [minYear] when given); the picker's month is zero-based.
     * The picked month is kept and shown in [label] before [onPicked] runs.
     */
    protected fun showMonthPicker(label: TextView, minYear: Int? = null, onPicked: () -> Unit = {}) {
        // The picker opens on the current selection, with the one-based month turned back into its
        // zero-based form.
        val builder = MonthPickerDialog.Builder(
            this,
            { selectedMonth, selectedYear ->
                month = selectedMonth + 1
                year = selectedYear
                label.text = monthLabel()
                onPicked()
            },
            year,
            month - 1
        )
        if (minYear != null) {
            builder.setMinYear(minYear)
        }
        // The upper bound is one year past today's calendar year, not past the selected year.
        builder
            .setMaxYear(Calendar.getInstance().get(Calendar.YEAR) + 1)
            .setTitle("Select month")
            .build()
            .show()
    }
}
