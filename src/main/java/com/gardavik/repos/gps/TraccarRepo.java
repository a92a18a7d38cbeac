/*
 * Fetches an equipment's current GPS position in two chained GET requests. The device answer is
 * parsed on the main thread by DeviceParser. Only when that yields at least one device does
 * requestPosition ask for the position id the first device carries. PositionParser then turns that
 * answer into the model posted to positionModelMutable. Every request passes through get, which
 * records it in runningRequests so cancelRequests, reset and destroy can stop a chain midway.
 */
package com.gardavik.repos.gps;

import androidx.lifecycle.MutableLiveData;

import com.gardavik.constants.Urls;
import com.gardavik.listeners.OnHttpRequestListener;
import com.gardavik.models.gps.DeviceModel;
import com.gardavik.models.gps.PositionModel;
import com.gardavik.networks.baseapis.HttpGetRequest;
import com.gardavik.parsers.gps.DeviceParser;
import com.gardavik.parsers.gps.PositionParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.LogUtils;

import java.util.ArrayList;

/**
 * Reads an equipment's last GPS position from the fleet (Traccar) server with the user's fleet
 * credentials: first the device, to learn its current position id, then that position. The
 * result goes to the position LiveData, failures to the error LiveData.
 */
public class TraccarRepo extends AppBaseRepo {

    private static final String TAG = TraccarRepo.class.getName();
    private static TraccarRepo instance;

    private MutableLiveData<PositionModel> positionModelMutable;
    /**
     * Every read and write of this list is synchronized on the list itself. Requests are added
     * when started and only removed by cancelRequests.
     */
    private final ArrayList<HttpGetRequest> runningRequests = new ArrayList<>();

    private TraccarRepo() {
        initialiseSuper();
        positionModelMutable = new MutableLiveData<>();
    }

    public static synchronized TraccarRepo getInstance() {
        if (instance == null) {
            instance = new TraccarRepo();
        }
        return instance;
    }

    /** Drops the instance (on logout or site change), cancelling what it runs. */
    public static synchronized void destroy() {
        // In-flight requests are cancelled before the reference is dropped. The next getInstance
        // builds a fresh repo with new LiveData, so observers must subscribe again.
        if (instance != null) instance.cancelRequests();
        instance = null;
    }

    public MutableLiveData<PositionModel> getPositionModelMutable() {
        return positionModelMutable;
    }

    /**
     * Looks up the fleet device of the ERP equipment (deviceId) by its fleet id (traccarId), then
     * its current position, and posts it.
     */
    public void getPositionModelForDevice(long deviceId, long traccarId) {
        // Clears the previous equipment's position first, so an observer does not keep showing it
        // while the new lookup runs.
        positionModelMutable.postValue(null);
        get(Urls.FLEET_DEVICES_API + "?id=" + traccarId, new OnHttpRequestListener() {
            @Override
            public void onSuccess(String response) {
                // The parser gets the equipment id as a one-element array and reports back through
                // the lambda; it is started on the main thread.
                ExecutorUtils.getInstance().executeOnMain(() -> new DeviceParser(new long[]{deviceId}, (isSuccess, message, models) -> {
                    // A failed parse, a null list and an empty list all end here, and the parser's
                    // own message is preferred over the fixed text.
                    if (!isSuccess || models == null || models.isEmpty()) {
                        postError(message == null ? "The equipment's GPS device was not found." : message);
                        return;
                    }
                    requestPosition(models);
                }).execute(response));
            }

            @Override
            public void onFailure(String error) {
                LogUtils.e(TAG, "getPositionModelForDevice: " + error);
                postError(error);
            }
        });
    }

    private void requestPosition(ArrayList<DeviceModel> deviceModels) {
        // Only the first device is used: if two devices come back for one fleet id, the position
        // of the first is requested.
        DeviceModel device = deviceModels.get(0);
        get(Urls.FLEET_POSITION_API + "?id=" + device.getPositionId(), new OnHttpRequestListener() {
            @Override
            public void onSuccess(String response) {
                // All parsed devices are passed to the position parser with the answer, but only
                // the first resulting position is posted.
                ExecutorUtils.getInstance().executeOnMain(() -> new PositionParser(deviceModels, (isSuccess, message, positionModels) -> {
                    if (!isSuccess || positionModels == null || positionModels.isEmpty()) {
                        postError(message == null ? "The equipment's GPS position is not available." : message);
                        return;
                    }
                    positionModelMutable.postValue(positionModels.get(0));
                }).execute(response));
            }

            @Override
            public void onFailure(String error) {
                LogUtils.e(TAG, "requestPosition: " + error);
                postError(error);
            }
        });
    }

    private void get(String url, OnHttpRequestListener listener) {
        // Registered before execute, so a cancel issued right after this method returns still
        // reaches the request.
        HttpGetRequest request = new HttpGetRequest(AppUtils.context(), listener);
        synchronized (runningRequests) {
            runningRequests.add(request);
        }
        request.execute(url);
    }

    @Override
    public void cancelRequests() {
        synchronized (runningRequests) {
            for (HttpGetRequest request : runningRequests) request.cancel(true);
            runningRequests.clear();
        }
    }

    @Override
    public void reset() {
        // Cancels first, then clears the position and the base error state, so the repo starts
        // over empty.
        cancelRequests();
        positionModelMutable.postValue(null);
        resetError();
    }

    @Override
    public void cancelRequests(String apiTag) {
        // The tag is ignored: every running request is cancelled.
        cancelRequests();
    }
}
