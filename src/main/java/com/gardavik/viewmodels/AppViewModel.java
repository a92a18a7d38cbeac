/*
 * Exposes app-wide state and request triggers to screens by handing every call to a single AppRepo
 * obtained through AppRepo.initialise with the application. Most members come in pairs: a trigger
 * method starts a repository request, and a getter returns the LiveData that the repository fills,
 * so screens observe the getter and then call the trigger. The diesel counts go through the
 * repository's diesel repository, and the diesel-only check reads the RolesManager singleton
 * instead of the repository. reset replaces the held repository, so every later getter and trigger
 * goes to the replacement.
 */
package com.gardavik.viewmodels;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.listeners.OnLoginListener;
import com.gardavik.listeners.OnSiteChangeCompleteListener;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.hr.LocationModel;
import com.gardavik.models.loan.UserIdNameModel;
import com.gardavik.models.mess.MessTypeModel;
import com.gardavik.models.mess.MessUserPermission;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.repos.AppRepo;

import java.util.ArrayList;

/**
 * A context used view model for accessing data from context such as the unread notification
 * count.
 */
public class AppViewModel extends BaseViewModel
{
    /**
     * Kept so that reset can hand the same application to AppRepo.reset when the repository is
     * rebuilt.
     */
    private Application application;
    private AppRepo appRepo;

    public AppViewModel(@NonNull Application application)
    {
        super(application);
        this.application = application;
        // The repository comes from a static factory rather than a constructor, and every method
        // below goes through this field.
        this.appRepo = AppRepo.initialise(application);
    }

    public void initialiseRoles()
    {
        appRepo.initialiseRoles();
    }

    public MutableLiveData<ContentStatusModel> getRolesStatusModelMutable()
    {
        return appRepo.getRolesStatusModelMutable();
    }

    public MutableLiveData<ArrayList<LocationModel>> getLocationMutable()
    {
        return appRepo.getLocationModelsMutable();
    }

    public MutableLiveData<ArrayList<MessTypeModel>> getMessTypeListMutable()
    {
        return appRepo.getMessTypeListMutable();
    }

    public MutableLiveData<String> getUnreadNotificationCount()
    {
        return appRepo.getNotificationUnreadCountStringMutable();
    }

    public MutableLiveData<ArrayList<MessUserPermission>> getMessUserPermissionMutable()
    {
        return appRepo.getMessUserPermissionMutable();
    }

    public MutableLiveData<ArrayList<StoreSiteModel>> getHRMSiteListMutable()
    {
        return appRepo.getHrmSiteListMutable();
    }

    public MutableLiveData<Boolean> getSupervisorAttendancePermissionMutable()
    {
        return appRepo.getIsSupervisorAttendancePermissionAvailable();
    }

    public MutableLiveData<Boolean> getLogoutFromTrialMutable()
    {
        return appRepo.getLogoutFromTrialMutable();
    }

    public void getHRMSiteListApiCall()
    {
        appRepo.getHRMSiteList();
    }

    /**
     * Starts four separate permission requests for one site: store, P&M, HR and planning.
     * siteModel must not be null because its id is read first. The store request gets only the id
     * and a false flag, while the other three get the whole model.
     */
    public void getUserPermissions(StoreSiteModel siteModel)
    {
        appRepo.getUserStorePermissions(siteModel.getId(), false);
        appRepo.getUserPnmPermissions(siteModel);
        appRepo.getUserHrPermissions(siteModel);
        appRepo.getUserPlanningPermissions(siteModel);
    }

    public MutableLiveData<ContentStatusModel> getLogoutStatusModelMutable()
    {
        return appRepo.getLogoutStatusModelMutable();
    }

    public void requestLogin(String userName, String password, OnLoginListener loginListener)
    {
        appRepo.requestLogin(userName, password, loginListener);
    }

    public MutableLiveData<VolleyError> getAuthFailedError()
    {
        return appRepo.getOnAuthFailedError();
    }

    /**
     * Unlike requestLogin, this variant also passes a Context to the repository, and it reports
     * through the same listener type.
     */
    public void requestLoginByHRM(Context context, String userName, String password, OnLoginListener loginListener)
    {
        appRepo.requestLoginByHRM(context, userName, password, loginListener);
    }

    public void hitCompanyConfigVariablesApi(Context context)
    {
        appRepo.hitCompanyConfigVariablesApi(context);
    }

    public void hitCompanyConfigApi(Context context)
    {
        appRepo.hitCompanyConfigApi(context);
    }

    public void getSitesForFilterApi()
    {
        appRepo.getSelectSitesFilterListApi();
    }


    public MutableLiveData<ArrayList<UserIdNameModel>> getSitesFilterMutable()
    {
        return appRepo.getSitesListMutable();
    }

    public void requestLogout()
    {
        appRepo.requestLogout();
    }

    /**
     * Answers from the RolesManager singleton, so it does not depend on the repository held here.
     */
    public boolean isDieselUserOnly()
    {
        return RolesManager.getInstance().isDieselUserOnly();
    }

    /**
     * Returned as plain LiveData rather than MutableLiveData, so callers can observe the count but
     * cannot post to it.
     */
    public LiveData<Integer> dieselRequisitionsPendingCount()
    {
        return appRepo.getDieselRepo().countPendingSlips();
    }

    public LiveData<Integer> dieselFilesPendingCount()
    {
        return appRepo.getDieselRepo().countPendingFiles();
    }

    /**
     * Completion is reported through the listener and not through a returned value.
     */
    public void onSiteChanged(OnSiteChangeCompleteListener onSiteChangeCompleteListener)
    {
        appRepo.onSiteChanged(onSiteChangeCompleteListener);
    }

    public void sendForNotificationCount(int projectId, int pageNo, int pageSize)
    {
        appRepo.sendForNotificationCountApiCall(projectId, pageNo, pageSize);
    }

    public void getToken(Context context)
    {
        appRepo.requestToken(context);
    }

    public void sendNotificationToken(String token)
    {
        appRepo.sendNotificationTokenApiCall(token);
    }

    public void clearDeviceToken(String token)
    {
        appRepo.clearDeviceToken(token);
    }

    public MutableLiveData<Boolean> getClearDeviceTokenResponse()
    {
        return appRepo.getClearDeviceTokenMutable();
    }

    public void getAttendanceRoleAuthority()
    {
        appRepo.getAttendanceRoleAuthority();
    }

    public void getMessList(Context context)
    {
        appRepo.getMessList(context);
    }

    public void getUserPermissionList()
    {
        appRepo.getMessUserPermission();
    }

    /**
     * Hands the tag straight to the repository, so only requests started through the current
     * repository can be cancelled here.
     */
    @Override
    public void cancelRequests(String tag)
    {
        appRepo.cancelRequests(tag);
    }

    @Override
    public void reset()
    {
        // Reassigns the field to whatever AppRepo.reset returns. LiveData objects fetched before
        // this call still belong to whichever repository was held when they were fetched, so
        // observers on them are not moved over.
        this.appRepo = AppRepo.reset(this.application);
    }
}
