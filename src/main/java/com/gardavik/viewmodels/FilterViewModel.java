/*
 * Holds the filter choices being edited on a filter screen, using one builder chosen at
 * construction from the project and module: a store builder, a P&M service builder or a P&M state
 * builder. Repository getters and fetch methods supply the option lists. The select methods write
 * a chosen id and name into the matching builder. The getDefault methods build the current
 * choices, and the create methods mark the filter applied before building it. Only the builder for
 * the construction-time kind is created, so callers must use only the methods for that kind. The
 * builders for other kinds stay null.
 */
package com.gardavik.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.constants.App;
import com.gardavik.models.FilterModel;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.pnm.CategoryModel;
import com.gardavik.models.pnm.PnmStateModel;
import com.gardavik.models.pnm.service.ServiceRequestModel;
import com.gardavik.models.pnm.service.ServiceStateModel;
import com.gardavik.models.pnm.service.ServiceTypeModel;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.repos.FilterRepo;

import java.util.List;

public class FilterViewModel extends ViewModel
{
    public static final String TAG = "com.gardavik.viewmodels.FilterViewModel";
    private int project;
    private int moduleId;
    /**
     * Stored and returned as given; nothing in this class reads it.
     */
    private int[] showOptions;
    private FilterRepo filterRepo;
    private FilterModel.StoreBuilder storeBuilder;
    private FilterModel.Pnm.ServiceBuilder serviceBuilder;
    private FilterModel.Pnm.StateBuilder stateBuilder;
    /**
     * Starts empty and is changed only through setSelectionType, which lets the screen publish
     * which option list is active.
     */
    private MutableLiveData<Integer> selectionType;

    /**
     * The incoming filterModel seeds only the builder chosen below. If project is neither STORE
     * nor PNM, or it is PNM with another module, all three builders stay null.
     */
    public FilterViewModel(int project, int moduleId, int[] showOptions, FilterModel filterModel, FilterRepo filterRepo)
    {
        this.project = project;
        this.moduleId = moduleId;
        this.showOptions = showOptions;
        this.filterRepo = filterRepo;
        selectionType = new MutableLiveData<>();
        // project 1: store, project 2: pnm (module 15: service, module 14: state)
        if (this.project == App.Project.STORE)
        {
            storeBuilder = FilterModel.StoreBuilder.from(filterModel);
        }
        else if (project == App.Project.PNM)
        {
            if (moduleId == App.Module.PNM_SERVICES)
            {
                serviceBuilder = FilterModel.Pnm.ServiceBuilder.from(filterModel);
            }
            else if (moduleId == App.Module.PNM_STATES)
            {
                stateBuilder = FilterModel.Pnm.StateBuilder.from(filterModel);
            }
        }
    }

    public int getProject()
    {
        return project;
    }

    public int getModuleId()
    {
        return moduleId;
    }

    public int[] getShowOptions()
    {
        return showOptions;
    }

    public MutableLiveData<Integer> getSelectionType()
    {
        return selectionType;
    }

    public void setSelectionType(int type)
    {
        // Uses postValue, so it may be called off the main thread. The value arrives later on the
        // main thread, and if several posts land before dispatch, only the last one is delivered.
        selectionType.postValue(type);
    }

    public MutableLiveData<List<StoreSiteModel>> getStoreSiteModelsMutable()
    {
        return filterRepo.getStoreSiteModelsMutable();
    }

    public MutableLiveData<List<DepartmentModel>> getStoreDepartmentModelsMutable()
    {
        return filterRepo.getStoreDepartmentModelsMutable();
    }

    public MutableLiveData<List<ServiceRequestModel>> getPnmServiceRequestModelsMutable()
    {
        return filterRepo.getPnmServiceRequestModelsMutable();
    }

    public MutableLiveData<List<ServiceTypeModel>> getPnmServiceTypeModelsMutable()
    {
        return filterRepo.getPnmServiceTypeModelsMutable();
    }

    public MutableLiveData<List<ServiceStateModel>> getPnmServiceStateModelsMutable()
    {
        return filterRepo.getPnmServiceStateModelsMutable();
    }

    public MutableLiveData<List<PnmStateModel>> getPnmStateModelsMutable()
    {
        return filterRepo.getPnmStateModelsMutable();
    }

    public MutableLiveData<List<CategoryModel>> getPnmCategoryModelsMutable()
    {
        return filterRepo.getPnmCategoryModelsMutable();
    }

    public void getStoreSites()
    {
        filterRepo.getStoreSites();
    }

    public void getStoreDepartments(int storeSiteId)
    {
        // The module id fixed at construction is sent along with the site id, so the department
        // list depends on both.
        filterRepo.getStoreDepartments(moduleId, storeSiteId);
    }

    public void getPnmStates()
    {
        // Any module other than PNM_SERVICES falls through to stateBuilder. The build is made only
        // to read its plant flag, which decides which state list is fetched.
        FilterModel filterModel = moduleId == App.Module.PNM_SERVICES ?
                serviceBuilder.build() : stateBuilder.build();
        filterRepo.getPnmStates(filterModel.isPnmPlant());
    }

    public void getPnmCategories()
    {
        // The site id comes from the state builder's current contents, which were seeded from the
        // initial filter, because no select method here sets a site on that builder.
        filterRepo.getPnmCategories(stateBuilder.build().getStoreSiteId());
    }

    public void getPnmServiceRequests()
    {
        filterRepo.getPnmServiceRequests();
    }

    public void getPnmServiceTypes()
    {
        filterRepo.getPnmServiceTypes();
    }

    public void getPnmServiceStates()
    {
        filterRepo.getPnmServiceStates();
    }

    public void selectPnmState(int id, String value)
    {
        // For any module other than PNM_STATES or PNM_SERVICES, the selection is ignored.
        if (moduleId == App.Module.PNM_STATES)
            stateBuilder.setPnmState(id).setPnmStateName(value);
        else if (moduleId == App.Module.PNM_SERVICES)
            serviceBuilder.setPnmState(id).setPnmStateName(value);
    }

    /**
     * Categories exist only on the state builder, so this works only when the model was built for
     * PNM_STATES.
     */
    public void selectPnmCategory(int id, String value)
    {
        stateBuilder.setPnmCategory(id).setPnmCategoryName(value);
    }

    public void selectPnmServiceRequest(int id, String value)
    {
        serviceBuilder.setPnmServiceRequestType(id).setPnmServiceRequestTypeName(value);
    }

    public void selectPnmServiceType(int id, String value)
    {
        serviceBuilder.setPnmServiceType(id).setPnmServiceTypeName(value);
    }

    public void selectPnmServiceState(int id, String value)
    {
        serviceBuilder.setPnmServiceState(id).setPnmServiceStateName(value);
    }

    /**
     * Dates are raw long values passed straight to the store builder, with no check that the from
     * date comes before the to date.
     */
    public void selectFromDate(long value)
    {
        storeBuilder.setDateFrom(value);
    }

    public void selectToDate(long value)
    {
        storeBuilder.setDateTo(value);
    }

    public void selectStoreSite(int id, String value)
    {
        storeBuilder.setSiteId(id).setSiteName(value);
    }

    public void selectStoreDepartment(int id, String value)
    {
        storeBuilder.setDepartmentId(id).setDepartmentName(value);
    }

    public FilterModel getDefaultStoreFilter()
    {
        // Builds without touching the applied flag, so the flag is whatever the seed filter or an
        // earlier create call left.
        return storeBuilder.build();
    }

    public FilterModel getDefaultPnmServiceFilter()
    {
        return serviceBuilder.build();
    }

    public FilterModel getDefaultPnmStateFilter()
    {
        return stateBuilder.build();
    }

    public FilterModel createStoreFilterModel()
    {
        // Unlike getDefaultStoreFilter, this sets applied to true before building.
        return storeBuilder.setApplied(true).build();
    }

    public FilterModel createPnmStateFilterModel()
    {
        return stateBuilder.setApplied(true).build();
    }

    public FilterModel createPnmServiceFilterModel()
    {
        return serviceBuilder.setApplied(true).build();
    }

    /**
     * Captures the constructor arguments, because ViewModelProvider creates models only through a
     * factory.
     */
    public static final class Factory implements ViewModelProvider.Factory
    {
        private int project;
        private int moduleId;
        private int[] showOptions;
        private FilterModel filterModel;
        private FilterRepo filterRepo;

        public Factory(int project, int moduleId, int[] showOptions, FilterModel filterModel,
                       FilterRepo filterRepo)
        {
            this.project = project;
            this.moduleId = moduleId;
            this.showOptions = showOptions;
            this.filterModel = filterModel;
            this.filterRepo = filterRepo;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass)
        {
            // modelClass is not inspected. A FilterViewModel is always built from the captured
            // arguments.
            return (T) new FilterViewModel(project, moduleId, showOptions, filterModel, filterRepo);
        }
    }
}
