/*
 * A bottom sheet that asks for a dependency and a comment before a task is paused. When the view
 * is created it fetches the dependency list over Volley and binds it to the autocomplete dropdown.
 * Picking an entry stores that entry's id in selectedDependencyId. Submit checks that id and a
 * non-blank comment, hands both to the hosting TaskDetailsActivity and dismisses the sheet. The
 * listeners attach only to views that initUi has already looked up, so initUi must run first.
 */
package com.gardavik.fragments.taskmanagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.android.volley.VolleyError
import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.taskmanagement.user.TaskDetailsActivity
import com.gardavik.constants.Status
import com.gardavik.fragments.BaseBottomSheetFragment
import com.gardavik.models.taskmanagement.DependencyModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.ParsingUtils
import com.gardavik.utils.StringUtils
import org.json.JSONObject

class PauseTaskBottomDialog : BaseBottomSheetFragment() {
    private var ivCross: ImageView? = null
    private var btnSubmit: MaterialButton? = null
    private var etComment: EditText? = null
    private var autoCompleteDependency: AutoCompleteTextView? = null
    /**
     * An empty value means no entry has been picked yet, and submit refuses until the item click
     * listener sets it.
     */
    private var selectedDependencyId: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.start_stop_task_bottom_dialog, container, false)
    }

    override fun initUi(view: View?) {
        ivCross = view?.findViewById(R.id.iv_cross)
        btnSubmit = view?.findViewById(R.id.btn_submit)
        etComment = view?.findViewById(R.id.et_comment)
        autoCompleteDependency = view?.findViewById(R.id.tv_auto_complete_dependency)
    }

    override fun initialiseListener(view: View?) {
        ivCross?.setOnClickListener(this)
        btnSubmit?.setOnClickListener(this)

        // Only a click on a dropdown entry sets the id, so typing text alone never sets one, and
        // editing the text after a pick keeps the earlier id.
        autoCompleteDependency?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, id ->
                val clickedItem: DependencyModel = parent?.adapter?.getItem(position) as DependencyModel
                println("Fragment1 Project-> ${parent?.adapter?.getItem(position)}")
                println("Fragment1 Project-> ${clickedItem.id} ,${clickedItem.name}")
                selectedDependencyId = clickedItem.id.toString()
            }
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_cross -> {
                dismiss()
            }
            R.id.btn_submit -> {
                // The dependency is checked before the comment, and the first failure shows a
                // toast and leaves the sheet open.
                if (selectedDependencyId.isEmpty()) {
                    Toast.makeText(
                        getLifecycleActivity(), "Please select dependency!", Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (etComment?.text.toString().trim().isEmpty()) {
                    val message = "Please enter comment!"
                    Toast.makeText(getLifecycleActivity(), message, Toast.LENGTH_SHORT).show()
                    return
                }
                (getLifecycleActivity() as TaskDetailsActivity).pauseResumeCallApi(
                    etComment?.text.toString().trim(), selectedDependencyId
                )
                dismiss()
            }
        }
    }

    private fun setProjectAdapter(projectList: ArrayList<DependencyModel>) {
        // If the fragment has lost its context by the time the response arrives, the list is
        // dropped.
        val ctx = context ?: return
        // ArrayAdapter shows each item using its toString.
        val adapter = ArrayAdapter(
            ctx, R.layout.support_simple_spinner_dropdown_item, projectList
        )
        autoCompleteDependency?.setAdapter(adapter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fetch runs again each time the view is recreated.
        getDependencyList()
    }

    private fun getDependencyList() {
        val requestManager = VolleyRequestManager.getInstance(getLifecycleActivity())
        // The query carries the current company and employee ids, and the bearer token goes with
        // the request.
        requestManager.executeGetRequest(
            getLifecycleActivity(),
            "https://api.example" + ":81/api/taskmgmt/getTaskDependency?compId=${AppUtils.myCompanyId()}&userId=${AppUtils.myEmpId()}",
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    // Any other status leaves the dropdown empty without a message, so submit can
                    // never pass the dependency check.
                    if (response.optInt("status") == Status.Response.SUCCESS) {
                        val list = ParsingUtils.parseDependencyList(response.optJSONArray("data"))
                        setProjectAdapter(list)
                    }
                }

                override fun onError(error: VolleyError) {
                    // Volley's error message can be null, and it is passed to the alert as it is.
                    DialogUtils.showAlert(getLifecycleActivity(),error.message)
                }
            },
            false,
            false,
            StringUtils.bearerToken
        )
    }

}
