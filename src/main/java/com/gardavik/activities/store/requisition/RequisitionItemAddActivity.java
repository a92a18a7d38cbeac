/*
 * Shows one form for adding a requisition item and picks the form fragment from the department
 * held in SearchViewModel, which is built over an ItemRepo. The toolbar title and the fragment
 * choice both read that department. After the fragment is placed in the container, the activity
 * watches the fragment's create status: READY enables the add button and SUCCESS leaves the
 * screen. A tap on the add button is handed back to the fragment through onAddItem.
 */
package com.gardavik.activities.store.requisition;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.constants.App;
import com.gardavik.constants.Status;
import com.gardavik.fragments.store.requisition.RequisitionBaseFragment;
import com.gardavik.fragments.store.requisition.RequisitionCivilFragment;
import com.gardavik.fragments.store.requisition.RequisitionDieselFragment;
import com.gardavik.fragments.store.requisition.RequisitionEquipmentFragment;
import com.gardavik.fragments.store.requisition.RequisitionHeaFragment;
import com.gardavik.fragments.store.requisition.RequisitionLubricantFragment;
import com.gardavik.fragments.store.requisition.RequisitionMechanicalFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.repos.store.requisition.ItemRepo;
import com.gardavik.viewmodels.store.requisition.SearchViewModel;

public class RequisitionItemAddActivity extends BaseActivity {

  public static final String TAG = RequisitionItemAddActivity.class.getCanonicalName();
  /**
   * Both keys begin with the canonical class name, so they stay distinct from the extras of other
   * activities.
   */
  public static final String INTENT_EXTRA_DEPARTMENT = TAG + ".extra_department_model";
  public static final String RESULT_EXTRA_EDIT_MODEL = TAG + ".result_extra_edit_model";

  /**
   * Set in setUpViewPager, then used by the status observer and the add button, so both depend on
   * that method having run first.
   */
  private RequisitionBaseFragment requisitionFragment;
  private SearchViewModel searchViewModel;
  private ContentManager contentManager;
  private MaterialButton btnAddItem;

  //<editor-fold desc="Overridden Methods">
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setUpToolBar and setUpViewPager both read the department from this view model, so it has to
    // exist before either of them runs.
    searchViewModel = ViewModelProviders.of(this, new SearchViewModel.Factory(new ItemRepo(this)))
        .get(SearchViewModel.class);
    setContentView(R.layout.activity_requisition_item_add);
  }
  //</editor-fold>

  //<editor-fold desc="Set Up Views">
  @Override
  public void setUpToolBar() {
    // For a department named Civil, the title reads "Civil Item".
    setUpToolBar(String.format("%s Item", searchViewModel.getDepartmentModel().getDeptName()), true);
  }

  @Override
  public void initUi() {
    contentManager = new ContentManager(findViewById(R.id.root));
    btnAddItem = findViewById(R.id.btn_add_item);
  }

  @Override
  public void initialiseListener() {
    btnAddItem.setOnClickListener(this);
  }

  @Override
  public void setData() {
  }

  @Override
  public void setUpViewPager() {
    // The department id selects the item form fragment
    switch (searchViewModel.getDepartmentModel().getDeptId()) {
      case App.Department.CIVIL:
        requisitionFragment = new RequisitionCivilFragment();
        break;
      case App.Department.MECHANICAL:
        requisitionFragment = new RequisitionMechanicalFragment();
        break;
      case App.Department.H_E_AND_A:
        requisitionFragment = new RequisitionHeaFragment();
        break;
      case App.Department.DIESEL:
        requisitionFragment = new RequisitionDieselFragment();
        break;
      case App.Department.EQUIPMENT:
        requisitionFragment = new RequisitionEquipmentFragment();
        break;
      case App.Department.LUBRICANT:
        requisitionFragment = new RequisitionLubricantFragment();
        break;
    }
    // The chosen fragment replaces whatever is in ll_container. commit() is asynchronous, so the
    // fragment may not be attached yet when this method returns.
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.replace(R.id.ll_container, requisitionFragment);
    fragmentTransaction.commit();

    // The observer is attached only after a 2000 ms delay, and until then no status reaches the
    // content manager or the button. As LiveData, it first receives the latest status.
    runOnUiAfterMillis(() -> requisitionFragment.getCreateStatusModel().observe(this, contentStatusModel -> {
      // Every status goes to the content manager before the two codes below are checked. Any other
      // code changes nothing else.
      contentManager.updateContentStatus(contentStatusModel.getStatusCode());
      if (contentStatusModel.getStatusCode() == Status.Content.READY) {
        btnAddItem.setEnabled(true);
      } else if (contentStatusModel.getStatusCode() == Status.Content.SUCCESS) {
        onBackPressed();
      }
    }), 2000);
  }
  //</editor-fold>

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_add_item:
        requisitionFragment.onAddItem();
        break;
      default:
        super.onClick(v);
        break;
    }
  }
}
