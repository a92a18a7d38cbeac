/*
 * Handles the state-list response for EditProfileActivity: it rebuilds the activity's stateList
 * and parallel state_name lists from data.dataList and binds the names to tvState. It preselects
 * the name whose id matches the activity's state_id. Choosing a state stores its id, clears the
 * city, and requests cities for that state.
 */
package com.gardavik.activities

import android.util.Log
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.android.volley.VolleyError
import com.gardavik.constants.Status
import com.gardavik.models.userProfile.Country
import com.gardavik.models.userProfile.StateListModel
import com.gardavik.networks.VolleyRequestManager

import org.json.JSONObject

class StateListResponseListener(
    private val jsonObject: JSONObject,
    private val activity: EditProfileActivity
) : VolleyRequestManager.OnResponseListener {
    override fun onSuccess(response: JSONObject) {
        Log.d("ResponseState", response.toString())
        Log.d("RequestState", jsonObject.toString())
        val status = response.optInt("status")
        val responseData = response.optJSONObject("data")
        if (status == Status.Response.SUCCESS) {
            val arraylist = responseData.optJSONArray("dataList")
            if (arraylist != null) {
                // Both lists are cleared first, so a repeated response replaces the entries
                // instead of appending to them.
                activity.stateList.clear()
                activity.state_name.clear()
                for (i in 0 until arraylist.length()) {
                    val stateJson = arraylist.optJSONObject(i)
                    // The id fills two model fields and also goes into Country, whose other string
                    // fields are left empty.
                    val model = StateListModel(
                        stateJson.optString("id"),
                        stateJson.optBoolean("isActive"),
                        stateJson.optString("name"),
                        stateJson.optString("id"),
                        Country(
                            "",
                            "",
                            "",
                            "",
                            "",
                            stateJson.optString("id"),
                            true,
                            "",
                            "",
                            "",
                            "",
                            ""
                        )
                    )
                    activity.stateList.add(model)
                }
                // state_name mirrors stateList index by index; name!! throws if a state has a null
                // name.
                for (i in 0 until activity.stateList.size) {
                    activity.state_name.add(activity.stateList.get(i).name!!)
                }
                val state_adapter: ArrayAdapter<*> = ArrayAdapter(
                    activity,
                    android.R.layout.simple_list_item_1,
                    activity.state_name
                )
                for (i in activity.stateList) {
                    if (activity.state_id.length > 0) {
                        // With state_id "12", the state whose id is "12" has its name written into
                        // tvState.
                        if (activity.state_id.equals(i.id)) {
                            activity.tvState!!.setText(i.name)
                        }
                    }
                }
                activity.tvState?.setAdapter(
                    state_adapter
                )
                activity.tvState?.setOnItemClickListener(
                    AdapterView.OnItemClickListener { parent, view, position, id ->
                        val selected = parent.getItemAtPosition(position)
                        // The lookup goes by display name, so when two states share a name, the
                        // first one in the list wins.
                        activity.state_id = activity.stateList.first { it.name == selected }.id!!.toString()
                        activity.city_id = ""
                        activity.tvCity?.setText("")
                        // state_id must parse as an Int, or parseInt throws before any city
                        // request is made.
                        activity.getCITYApicall(Integer.parseInt(activity.state_id))
                    })
            }
        }
    }

    override fun onError(error: VolleyError) {
        // Only the loader is hidden on error, so the previous state list stays in place.
        activity.contentManager?.hideLoader()
    }
}
