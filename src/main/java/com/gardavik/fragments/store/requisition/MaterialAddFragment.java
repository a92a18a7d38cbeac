/*
 * Bottom sheet where the user types a material name. On done, the text is wrapped in the search
 * model that matches MaterialViewModel's type and posted to that model, then the sheet closes. The
 * done icon stays disabled while the field is empty, and the close icon dismisses without posting
 * anything.
 */
package com.gardavik.fragments.store.requisition;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputEditText;
import com.gardavik.R;
import com.gardavik.constants.Search;
import com.gardavik.fragments.BaseBottomSheetFragment;
import com.gardavik.listeners.OnTextChangedListener;
import com.gardavik.models.store.requisitions.search.CivilSearchModel;
import com.gardavik.models.store.requisitions.search.HeaSearchModel;
import com.gardavik.models.store.requisitions.search.LubricantNameSearchModel;
import com.gardavik.viewmodels.store.requisition.MaterialViewModel;

public class MaterialAddFragment extends BaseBottomSheetFragment {

	public static final String TAG = MaterialAddFragment.class.getName();

	private MaterialViewModel materialViewModel;

	private TextInputEditText tietMaterial;
	private ImageView ivDone;
	private ImageView ivClose;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Scoped to getParentFragment(), so this sheet must be shown as a child fragment and
		// shares the instance with its parent.
		materialViewModel = ViewModelProviders.of(getParentFragment()).get(MaterialViewModel.class);
		return inflater.inflate(R.layout.fragment_edit_text_with_header, container, false);
	}

	@Override
	public void initUi(View view) {
		TextView tvHeader = view.findViewById(R.id.tv_header);
		tvHeader.setText(getResources().getString(R.string.add_material));

		tietMaterial = view.findViewById(R.id.tiet_value);

		ivDone = view.findViewById(R.id.iv_done);
		// Starts disabled because the field is empty; the text watcher below keeps it in step.
		ivDone.setEnabled(false);

		ivClose = view.findViewById(R.id.iv_close);
	}

	@Override
	public void initialiseListener(View view) {
		ivDone.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		tietMaterial.addTextChangedListener(new OnTextChangedListener() {
			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text enables done, including whitespace only, so "  " is accepted.
				ivDone.setEnabled(s.length() != 0);
			}
		});
	}


	@Override
	public void setData(View view) {

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_close) {
			dismissAllowingStateLoss();
		} else if (view.getId() == R.id.iv_done) {
			// Requisition type codes: 3 civil, 7 HEA, 16 lubricant
			if (materialViewModel.getType() == Search.Material.TYPE_CIVIL_MATERIAL) {
				// The text is read as typed, with no trimming in this class.
				materialViewModel.setCivilSearchModelMutable(new CivilSearchModel(tietMaterial.getText().toString()));
			} else if (materialViewModel.getType() == Search.Material.TYPE_HEA_MATERIAL) {
				materialViewModel.setHeaSearchModelMutable(new HeaSearchModel(tietMaterial.getText().toString()));
			} else if (materialViewModel.getType() == Search.Material.TYPE_LUBRICANT_NAME) {
				materialViewModel.setLubricantNameSearchModelMutable(new LubricantNameSearchModel(tietMaterial.getText().toString()));
			}
			// Dismisses after every done press, even when the type matches none of the three
			// branches and nothing was posted.
			dismissAllowingStateLoss();
		}
	}
}
