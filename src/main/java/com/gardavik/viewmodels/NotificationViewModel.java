/*
 * Serves notification screens from a NotificationRepo in two ways. HRM calls start repository
 * requests whose results arrive in repository LiveData. Local notification queries are driven by
 * three input LiveData fields. Each set method posts a key, and the matching observe method wraps
 * that input with Transformations.switchMap, so every new key swaps the observed source to a fresh
 * repository query and stops observing the previous one. The nested factory supplies the
 * repository when a ViewModelProvider builds the model.
 */
package com.gardavik.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.entities.Notification;
import com.gardavik.entities.pojos.NotificationTrail;
import com.gardavik.models.HrmNotificationModel;
import com.gardavik.repos.NotificationRepo;

import java.util.List;

public class NotificationViewModel extends ViewModel
{
    private NotificationRepo notificationRepo;
    /**
     * These inputs start with no value, so the switchMap results emit nothing until the matching
     * set method posts something.
     */
    private MutableLiveData<String> requisitionKeyMutable;
    private MutableLiveData<Integer> requisitionNoMutable;
    private MutableLiveData<Integer> notificationIdMutable;

    public NotificationViewModel(NotificationRepo notificationRepo)
    {
        this.notificationRepo = notificationRepo;
        requisitionKeyMutable = new MutableLiveData<>();
        notificationIdMutable = new MutableLiveData<>();
        requisitionNoMutable = new MutableLiveData<>();
    }

    /**
     * isRead is a boxed Boolean and is passed on as is, including null.
     */
    public void readUnreadMessage(int notificationId, Boolean isRead)
    {
        notificationRepo.getHrmNotificationReadUnreadApiCall(notificationId, isRead);
    }

    public MutableLiveData<String> getReadUnreadMutable()
    {
        return notificationRepo.getMutableLiveString();
    }

    public void getHrmNotifications(int pageNo, int pageSize)
    {
        notificationRepo.getHrmNotificationsApiCall(pageNo, pageSize);
    }

    public MutableLiveData<List<HrmNotificationModel>> getHrmNotificationLiveData()
    {
        return notificationRepo.getHrmNotificationModelMutableLiveData();
    }

    public void setRequisitionKey(String key)
    {
        // Uses postValue, so it may be called from any thread. If several keys are posted before
        // dispatch, only the last one drives the query.
        requisitionKeyMutable.postValue(key);
    }

    /**
     * Each call wraps the same input in a new switchMap, so every caller gets its own LiveData,
     * and each one follows key changes.
     */
    public LiveData<List<Notification>> observeNotificationsForKey()
    {
        return Transformations.switchMap(requisitionKeyMutable, key -> getNotificationsForRequisitionKey(key));
    }

    private LiveData<List<Notification>> getNotificationsForRequisitionKey(String key)
    {
        // A null key selects the unfiltered per-requisition list. Posting null through
        // setRequisitionKey therefore switches back to all requisitions.
        if (key == null)
            return notificationRepo.getNotificationsForDistinctRequisition();
        else
            return notificationRepo.getNotificationsForDistinctRequisitionWithKey(key);
    }

    /**
     * requisitionNo must not be null. It is boxed here, but the lambda passes it to an int
     * parameter, so a null value fails when it is unboxed.
     */
    public void setRequisitionNo(Integer requisitionNo)
    {
        requisitionNoMutable.postValue(requisitionNo);
    }

    public LiveData<List<NotificationTrail>> observeNotificationsForRequisition()
    {
        return Transformations.switchMap(requisitionNoMutable, key -> getNotificationsForRequisition(key));
    }

    private LiveData<List<NotificationTrail>> getNotificationsForRequisition(int key)
    {
        return notificationRepo.getNotificationsForRequisition(key);
    }

    public void setNotificationId(int id)
    {
        notificationIdMutable.postValue(id);
    }

    public LiveData<Notification> observeNotificationWithId()
    {
        return Transformations.switchMap(notificationIdMutable, key -> getNotificationForId(key));
    }

    /**
     * Called by switchMap with the latest posted id, which returns a single notification instead
     * of a list.
     */
    private LiveData<Notification> getNotificationForId(int key)
    {
        return notificationRepo.getNotificationForId(key);
    }

    /**
     * Asks the repository to refresh. Any resulting change reaches observers through the
     * repository LiveData behind the switchMap results.
     */
    public void refreshNotifications()
    {
        notificationRepo.refreshNotifications();
    }

    public static class NotificationFactory implements ViewModelProvider.Factory
    {
        public static final String TAG = "com.gardavik.viewmodels.NotificationViewModel.NotificationFactory";
        private NotificationRepo notificationRepo;

        public NotificationFactory(NotificationRepo notificationRepo)
        {
            this.notificationRepo = notificationRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass)
        {
            // modelClass is not inspected. A NotificationViewModel is always built around the
            // repository captured by this factory.
            return (T) new NotificationViewModel(notificationRepo);
        }
    }
}
