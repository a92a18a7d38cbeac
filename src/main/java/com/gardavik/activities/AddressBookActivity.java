/*
 * Shows a paginated, searchable address book fetched from the server. BaseActivity.setContentView
 * drives initUi and initialiseListener, and onStart resets the list and loads the first page.
 * Later pages, keyboard searches, the cancel icon and pull-to-refresh all go through
 * getAddressBookList. That method sends the current list size as offset and the search text as
 * employee_name, then adds the parsed rows to the list the adapter reads. It uses
 * requestGeneration to drop responses from a load that has since been restarted.
 */
package com.gardavik.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardavik.R;
import com.gardavik.adapters.AddressBookAdapter;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.models.AddressModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.ParsingUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerAddressBook;
    private AddressBookAdapter addressBookAdapter;
    private ArrayList<AddressModel> addressBookModels = new ArrayList<>();
    private FloatingActionButton fabFilterAddress;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText etSearch;
    private ImageView ivSearch;
    private String empName = "";
    /**
     * Goes up whenever a load begins with an empty list. Each request captures the value, and its
     * response is ignored if the counter has moved on by the time it arrives.
     */
    private int requestGeneration = 0;

    /**
     * Page size sent as "limit". The offset is the number of rows already held, so while each page
     * returns ten rows the offsets run 0, 10, 20.
     */
    private static int LIMIT = 10;
    private PaginatedScrollListener paginatedScrollListener;

    public static Intent getIntent(Context context){
        return new Intent(context, AddressBookActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Address Book", true);
    }

    @Override
    public void initUi() {
        fabFilterAddress = findViewById(R.id.fab_filter);
        etSearch = findViewById(R.id.et_searchbar_search);
        addressBookAdapter = new AddressBookAdapter(this, addressBookModels);
        recyclerAddressBook = findViewById(R.id.rv_diesel_list);
        recyclerAddressBook.setLayoutManager(layoutManager=new LinearLayoutManager(this));
        recyclerAddressBook.setAdapter(addressBookAdapter);
        swipeRefreshLayout = findViewById( R.id.srl_diesel_list);
        ivSearch = findViewById(R.id.iv_searchbar_cancel);
    }

    @Override
    public void initialiseListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the search field returns to the unfiltered list from offset 0.
                // onRefresh relies on this by setting empty text.
                if (etSearch.getText().toString().equals("")){
                    setDefaultParams();
                    getAddressBookList();
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (!etSearch.getText().toString().equals("")){
                        empName = etSearch.getText().toString();
                         // Clearing first makes the search start at offset 0 and opens a new
                         // generation.
                         addressBookModels.clear();
                        getAddressBookList();
                    }
                    return true;
                }
                return false;
            }
        });

        ivSearch.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerAddressBook.addOnScrollListener(paginatedScrollListener= new PaginatedScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemCount, RecyclerView view) {
                System.out.println(">>>>> page :-"+page);
                // While a search term is in the field, scrolling fetches no more pages.
                if (etSearch.getText().toString().equals("")) {
                    getAddressBookList();
                }
            }
        });
        fabFilterAddress.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setDefaultParams();
        getAddressBookList();
    }

    private void setDefaultParams() {
        addressBookModels.clear();
        empName = "";
    }

    private void getAddressBookList() {
        // Example: onStart clears the list and the counter goes from 1 to 2. A search request from
        // generation 1 that replies afterwards no longer matches and is discarded. Scroll loads
        // keep the current generation because the list is not empty.
        if (addressBookModels.isEmpty()) {
            requestGeneration++;
        }
        final int generation = requestGeneration;
        swipeRefreshLayout.setRefreshing(true);
        VolleyRequestManager.getInstance(this).executeServicesPostRequest(this, getJsonParams(),
      new VolleyRequestManager.OnResponseListener() {
         @Override
         public void onSuccess(JSONObject response) {
              if (generation != requestGeneration) {
                  return;
              }
              swipeRefreshLayout.setRefreshing(false);
              // Rows are parsed from the "result_data" object of the response.
              ArrayList<AddressModel> addressBookModels = ParsingUtils.parseAddressBook(response.optJSONObject("result_data"));
              // Only the clear() below is under this condition; the addAll and notify run for
              // every accepted response. So with a search term the list is replaced, and without
              // one the page is appended.
              if (!etSearch.getText().toString().equals(""))
                 AddressBookActivity.this.addressBookModels.clear();
                 AddressBookActivity.this.addressBookModels.addAll(addressBookModels);
                 addressBookAdapter.notifyDataSetChanged();
                 swipeRefreshLayout.setRefreshing(false);
           }
           @Override
           public void onError(VolleyError error) {
           swipeRefreshLayout.setRefreshing(false);
           }
         }, false);
    }

    private JSONObject getJsonParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "GET_ADDRESS_BOOK");
            jsonObject.put("site_id", getUserModel().getSiteId());
            jsonObject.put("department_id", "");
            jsonObject.put("designation_id", "");
            // Because the offset equals the rows already held, clearing the list before a call
            // requests the first page.
            jsonObject.put("offset", addressBookModels.size());
            jsonObject.put("limit", String.valueOf(LIMIT));
            jsonObject.put("employee_name", getEmpName());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private String getEmpName(){
        return this.empName;
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_toolbar_back_icon:
                finish();
                break;
            case R.id.iv_searchbar_cancel:
                // Runs the typed search, the same as the keyboard search action. An empty field
                // does nothing here.
                if(!etSearch.getText().toString().equals("")) {
                    addressBookModels.clear();
                    empName = etSearch.getText().toString();
                    getAddressBookList();
                }
                break;
        }

    }

    @Override
    public void onRefresh() {
        setDefaultParams();
        // Setting empty text fires afterTextChanged, which reloads from the first page.
        etSearch.setText("");
    }
}
