/*
 * Abstract base for repositories, giving each one three LiveData channels: app details, content
 * status and errors. It also provides helpers that turn server responses and Volley errors into
 * values on those channels. Status helpers differ by backend: Java responses use "message", while
 * PHP responses fall back to "error_desc". Subclasses supply request cancellation and reset.
 */
package com.gardavik.repos;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.constants.Status;
import com.gardavik.models.AppRootModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FilterModel;
import com.gardavik.networks.Error;
import com.gardavik.networks.HttpRequestManager;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.AppDetailsParser;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.StringUtils;

import org.json.JSONObject;

public abstract class AppBaseRepo {

    private MutableLiveData<AppRootModel> appRootModelMutable;
    private MutableLiveData<ContentStatusModel> contentStatusModelMutable;
    private MutableLiveData<Error> errorMutable;

    public AppBaseRepo(){
        this.appRootModelMutable = new MutableLiveData<>();
        this.contentStatusModelMutable = new MutableLiveData<>();
        this.errorMutable = new MutableLiveData<>();
    }

    /**
     * Replaces all three LiveData objects. Observers attached to the old ones stop receiving
     * values, so this must run before anything subscribes.
     */
    public void initialiseSuper(){
        this.appRootModelMutable = new MutableLiveData<>();
        this.contentStatusModelMutable = new MutableLiveData<>();
        this.errorMutable = new MutableLiveData<>();
    }

    public MutableLiveData<AppRootModel> getAppRootModelMutable() {
        return appRootModelMutable;
    }

    /**
     * Uses postValue, so it can be called from any thread. Several posts before the main thread
     * runs deliver only the last value.
     */
    public void setAppRootModelMutable(AppRootModel rootModel) {
        appRootModelMutable.postValue(rootModel);
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return contentStatusModelMutable;
    }

    public void setContentStatus(ContentStatusModel contentStatus) {
        contentStatusModelMutable.postValue(contentStatus);
    }

    public MutableLiveData<Error> getErrorMutable() {
        return errorMutable;
    }

    public VolleyRequestManager volley() {
        return AppUtils.volley();
    }

    public HttpRequestManager http(){
        return AppUtils.http();
    }

    public abstract void cancelRequests();

    public abstract void reset();

    public abstract void cancelRequests(String apiTag);

    /**
     * A no-op by default; subclasses that keep filtered lists override it.
     */
    public void updateListMutables(FilterModel filterModel) {
        //no implementation required
    }

    public void setJavaRequestSuccess(JSONObject response){
        setJavaRequestSuccess(response, false);
    }
    public void setPhpRequestSuccess(JSONObject response){
        setPhpRequestSuccess(response, false);
    }
    /**
     * The status is SUCCESS or FAILED depending on NetworkUtils.isRequestSuccessJava, and the
     * message is always the response's "message" (empty if absent). App details are parsed only
     * when asked.
     */
    public void setJavaRequestSuccess(JSONObject response, boolean parseAppDetails){
        setContentStatus(new ContentStatusModel(NetworkUtils.isRequestSuccessJava(response) ? Status.Content.SUCCESS : Status.Content.FAILED, response.optString("message")));
        if (parseAppDetails) parseAppDetails(response);
    }
    public void setPhpRequestSuccess(JSONObject response, boolean parseAppDetails){
        // The message is "message" when that key exists, otherwise "error_desc". For example, a
        // response holding only error_desc "x" yields message "x".
        setContentStatus(new ContentStatusModel(NetworkUtils.isRequestSuccessPhp(response) ? Status.Content.SUCCESS : Status.Content.FAILED, response.has("message") ? response.optString("message") : response.optString("error_desc")));
        if (parseAppDetails) parseAppDetails(response);
    }
    /**
     * The VolleyError's contents are ignored, and the generic network failure string is always
     * posted.
     */
    public void setRequestFailure(VolleyError error) {
        setContentStatus(new ContentStatusModel(Status.Content.FAILED, AppUtils.getString(R.string.network_failed_message)));
    }
    public void setRequestFailure(String message) {
        setContentStatus(new ContentStatusModel(Status.Content.FAILED, message));
    }

    /**
     * The app root LiveData changes only when "app_details" is present; otherwise it keeps its
     * last value.
     */
    public void parseAppDetails(JSONObject root){
        if (root.has("app_details")){
            setAppRootModelMutable(AppDetailsParser.parseDetailsObject(root.optJSONObject("app_details")));
        }
    }

    public void postError(Error error){
        errorMutable.postValue(error);
    }

    public void postError(String message){
        postError(new Error(message));
    }

    public void postError(VolleyError error){
        postError(StringUtils.findDisplayableError(error));
    }

    public void postError(int errorType, String message){
        postError(new Error(message, errorType));
    }

    public void postError(int errorType, VolleyError error){
        postError(errorType, StringUtils.findDisplayableError(error));
    }

    /**
     * Maps the flag to an error type: true gives 0 and false gives 1.
     */
    public void postError(boolean requestSuccess, String message){
        postError(new Error(message, requestSuccess ? 0 : 1));
    }

    public void postError(boolean requestSuccess, VolleyError error){
        postError(requestSuccess, StringUtils.findDisplayableError(error));
    }

    /**
     * Both reset methods post null, so observers of these channels must handle null values.
     */
    public void resetError(){
        errorMutable.postValue(null);
    }

    public void resetContentStatusModel(){
        contentStatusModelMutable.postValue(null);
    }
}
