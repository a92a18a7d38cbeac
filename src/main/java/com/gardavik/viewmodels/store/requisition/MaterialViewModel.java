/*
 * Holds one selected civil, HEA and lubricant-name search model, each in its own LiveData, plus an
 * integer type that callers set and read back. Each setter posts its value, so it can be called
 * from any thread.
 */
package com.gardavik.viewmodels.store.requisition;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.models.store.requisitions.search.CivilSearchModel;
import com.gardavik.models.store.requisitions.search.HeaSearchModel;
import com.gardavik.models.store.requisitions.search.LubricantNameSearchModel;

public class MaterialViewModel extends ViewModel {
    /**
     * Stays 0 until setType runs, and this class gives it no meaning of its own.
     */
    private int type;

    private MutableLiveData<CivilSearchModel> civilSearchModelMutable = new MutableLiveData<>();
    private MutableLiveData<HeaSearchModel> heaSearchModelMutable = new MutableLiveData<>();
    private MutableLiveData<LubricantNameSearchModel> lubricantNameSearchModelMutable = new MutableLiveData<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MutableLiveData<CivilSearchModel> getCivilSearchModelMutable() {
        return civilSearchModelMutable;
    }

    public void setCivilSearchModelMutable(CivilSearchModel civilSearchModel) {
        // postValue delivers on the main thread later, so an immediate getValue may still return
        // the old model. If several posts land before delivery, only the last one is dispatched.
        // The HEA and lubricant setters behave the same way.
        civilSearchModelMutable.postValue(civilSearchModel);
    }

    public MutableLiveData<HeaSearchModel> getHeaSearchModelMutable() {
        return heaSearchModelMutable;
    }

    public void setHeaSearchModelMutable(HeaSearchModel heaSearchModel) {
        heaSearchModelMutable.postValue(heaSearchModel);
    }

    public MutableLiveData<LubricantNameSearchModel> getLubricantNameSearchModelMutable() {
        return lubricantNameSearchModelMutable;
    }

    public void setLubricantNameSearchModelMutable(LubricantNameSearchModel lubricantNameSearchModel) {
        lubricantNameSearchModelMutable.postValue(lubricantNameSearchModel);
    }
}
