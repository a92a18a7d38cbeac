/*
 * Turns JSON responses into the app's model objects. Each static method walks an org.json object
 * or array, copies named fields into new models and returns a list or a single model. Missing
 * scalar fields fall back to org.json's opt defaults (empty string, 0, false, or NaN for doubles);
 * some methods check arrays and nested objects for null, while others read them directly, so
 * callers must pass the shape each method expects. The site BoQ methods form a chain:
 * parseBoqResourceBaseModel reads a BoQ's resources and chainage rows, chainage rows can carry DPR
 * entries, and each DPR carries its own resources. The OD methods flatten employees and their
 * attendance entries into one request model per entry. The class has no mutable fields, but
 * parseAssetBrochureModel writes into the object BrochureModel.getInstance() returns instead of
 * creating a new one.
 */
package com.gardavik.utils;

import android.util.Log;

import com.gardavik.constants.Type;
import com.gardavik.listeners.OnParsingCompleteListener;
import com.gardavik.models.AddressModel;
import com.gardavik.models.BaseModel;
import com.gardavik.models.BrochureFileModel;
import com.gardavik.models.BrochureModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.LiveTrackingModel;
import com.gardavik.models.hr.LocationModel;
import com.gardavik.models.hr.ODDetailsModel;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.models.mess.MessPlatesModel;
import com.gardavik.models.mess.MessTypeModel;
import com.gardavik.models.planning.dpr.EquipmentMasterModel;
import com.gardavik.models.planning.dpr.LabourMasterModel;
import com.gardavik.models.planning.dpr.MDMaterialMasterBaseModel;
import com.gardavik.models.planning.dpr.MaterialMasterModel;
import com.gardavik.models.planning.dpr.MixedDesignModel;
import com.gardavik.models.planning.dpr.PolMasterModel;
import com.gardavik.models.planning.dpr.SiteBoQDPRModel;
import com.gardavik.models.planning.dpr.SiteBoQResourcesBaseModel;
import com.gardavik.models.planning.dpr.SiteBoQResourcesModel;
import com.gardavik.models.planning.dpr.SiteChainageBoQBaseModel;
import com.gardavik.models.planning.dpr.SiteChainageBoQModel;
import com.gardavik.models.planning.dpr.SiteChainageModel;
import com.gardavik.models.planning.dpr.SiteProjectHistoryModel;
import com.gardavik.models.planning.dpr.SiteProjectModel;
import com.gardavik.models.planning.dpr.SubContractorModel;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.models.reimbursement.BillModel;
import com.gardavik.models.reimbursement.ReimbursementModel;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.models.taskmanagement.DependencyModel;
import com.gardavik.models.taskmanagement.PriorityModel;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ParsingUtils {

  public static final String TAG = "com.gardavik.utils.ParsingUtils";

  /**
   * The private constructor stops instances from being created, since every member is static.
   */
  private ParsingUtils() {
  }

  /**
   * Reads the status envelope shared by many responses, accepting several spellings of the same
   * keys. A null parentObject makes the first has() call throw inside the try, so the caller still
   * gets a fresh BaseModel with its default fields instead of an exception.
   */
  public static BaseModel parseBaseModel(JSONObject parentObject) {
    BaseModel baseModel = new BaseModel();
    try {
      // The snake_case key is checked first. If a response carries both response_code and
      // responseCode, the camelCase value is ignored. If neither is present, the response code
      // keeps the BaseModel default.
      if (parentObject.has("response_code")) {
        baseModel.setResponseCode(parentObject.optInt("response_code"));
      } else if (parentObject.has("responseCode")) {
        baseModel.setResponseCode(parentObject.optInt("responseCode"));
      }

      // The message keys are tried in a fixed order: response_msg, then response_description, then
      // responseDescription. Only the first key found is used.
      if (parentObject.has("response_msg")) {
        baseModel.setResponseMsg(parentObject.optString("response_msg"));
      } else if (parentObject.has("response_description")) {
        baseModel.setResponseMsg(parentObject.optString("response_description"));
      } else if (parentObject.has("responseDescription")) {
        baseModel.setResponseMsg(parentObject.optString("responseDescription"));
      }
    } catch (Exception e) {
      // Any exception is only printed, and the partly filled model is still returned below.
      // Callers therefore cannot tell a failed parse from a response that omitted the fields.
      e.printStackTrace();
    }
    return baseModel;
  }

  //ASSET
  public static void parseAssetBrochureModel(JSONObject parentObject, OnParsingCompleteListener listener) {
    // The parsed rows and total go into the object returned by getInstance rather than into a new
    // model, so whatever reads that instance later sees this data.
    BrochureModel brochureModel = BrochureModel.getInstance();

    // The response must contain a rows array. optJSONArray returns null when it is missing, and
    // the loop's length() call would then throw.
    JSONArray jsonArray = parentObject.optJSONArray("rows");

    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject object = jsonArray.optJSONObject(i);
      // Each row becomes one BrochureFileModel, and the models are passed to the setter one at a
      // time in array order.
      brochureModel.setBrochureFileModelList(parseAssetBrochureFileModel(object));
    }
    // The total is kept as text. A missing key stores an empty string.
    brochureModel.setTotal(parentObject.optString("total"));

    // The listener is told the parse succeeded only after all rows and the total are stored. No
    // failure callback exists on this path, because any exception escapes the method before this
    // line.
    listener.onParsingCompleted(true);
  }

  /**
   * Maps one brochure row to a file model, with every field read as a string. Here count and id
   * are also strings, even if the server sends numbers.
   */
  private static BrochureFileModel parseAssetBrochureFileModel(JSONObject parentObject) {
    BrochureFileModel brochureFileModel = new BrochureFileModel();
    brochureFileModel.setCount(parentObject.optString("count"));
    brochureFileModel.setId(parentObject.optString("id"));
    brochureFileModel.setName(parentObject.optString("name"));
    brochureFileModel.setFileName(parentObject.optString("file_name"));
    brochureFileModel.setFileRealName(parentObject.optString("file_real_name"));
    return brochureFileModel;
  }

  //Address
  public static ArrayList<AddressModel> parseAddressBook(JSONObject parentObject) {
    ArrayList<AddressModel> addressModels = new ArrayList<>();
    // The address_list array must be present. Entries are read in array order, and each one must
    // be an object.
    JSONArray jsonArray = parentObject.optJSONArray("address_list");
    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject object = jsonArray.optJSONObject(i);
      AddressModel addressModel = new AddressModel();
      addressModel.setId(object.optInt("id"));
      addressModel.setEmployeeName(object.optString("employee_name"));
      addressModel.setEmail(object.optString("email_id"));
      // The phone number is read as a long, so a missing or non-numeric phone_no becomes 0 rather
      // than an empty value.
      addressModel.setPhone(object.optLong("phone_no"));
      addressModel.setDepartment(object.optString("department_name"));
      addressModel.setName(object.optString("name"));
      addressModel.setSiteName(object.optString("site_name"));
      addressModels.add(addressModel);
    }
    return addressModels;
  }

  /**
   * Builds one SiteProjectModel per array element. The array must not be null. Every field except
   * id is stored as text, including chainages, bid date and project length.
   */
  public static ArrayList<SiteProjectModel> parseDprList(JSONArray jsonArray) {

    ArrayList<SiteProjectModel> siteProjectModels = new ArrayList<>();
    for (int i = 0; i < jsonArray.length(); i++) {
      SiteProjectModel siteProjectModel = new SiteProjectModel();
      // optJSONObject(i) is looked up again for each field of the same element. Every lookup
      // returns the same object, so the element must be a JSON object or the first call throws.
      siteProjectModel.setId(jsonArray.optJSONObject(i).optInt("id"));
      siteProjectModel.setName(jsonArray.optJSONObject(i).optString("name"));
      siteProjectModel.setCode(jsonArray.optJSONObject(i).optString("code"));
      siteProjectModel.setOrgName(jsonArray.optJSONObject(i).optString("orgName"));
      siteProjectModel.setBidNo(jsonArray.optJSONObject(i).optString("bidNo"));
      siteProjectModel.setStartChainage(jsonArray.optJSONObject(i).optString("startChainage"));
      siteProjectModel.setEndChainage(jsonArray.optJSONObject(i).optString("endChainage"));
      siteProjectModel.setContractNo(jsonArray.optJSONObject(i).optString("contractNo"));
      siteProjectModel.setBidDate(jsonArray.optJSONObject(i).optString("bidDate"));
      // The two timestamp keys use different styles, created_at and updatedAt. parseDprHistoryList
      // reads the same pair.
      siteProjectModel.setCreatedAt(jsonArray.optJSONObject(i).optString("created_at"));
      siteProjectModel.setUpdatedAt(jsonArray.optJSONObject(i).optString("updatedAt"));
      siteProjectModel.setProjectLength(jsonArray.optJSONObject(i).optString("projectLength"));

      siteProjectModels.add(siteProjectModel);
    }
    return siteProjectModels;
  }

  /**
   * The display name comes from the messName key, not name. The id is kept as a string.
   */
  public static ArrayList<MessTypeModel> parseMessTypeList(JSONArray jsonArray) {
    ArrayList<MessTypeModel> messTypeList = new ArrayList<>();
    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject jsonObject = jsonArray.optJSONObject(i);
      MessTypeModel model = new MessTypeModel();
      model.setId(jsonObject.optString("id"));
      model.setName(jsonObject.optString("messName"));
      messTypeList.add(model);
    }
    return messTypeList;
  }

  /**
   * Maps store sites with a numeric id. The site name is read from the plain name key into
   * sitename.
   */
  public static ArrayList<StoreSiteModel> storeSiteList(JSONArray jsonArray) {
    ArrayList<StoreSiteModel> storeSiteList = new ArrayList<>();
    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject jsonObject = jsonArray.optJSONObject(i);
      StoreSiteModel model = new StoreSiteModel();
      model.setId(jsonObject.optInt("id"));
      model.setSitename(jsonObject.optString("name"));
      storeSiteList.add(model);
    }
    return storeSiteList;
  }

  /**
   * Unlike the state parsers below, this method has no null check, so callers must pass an
   * existing array.
   */
  public static ArrayList<PriorityModel> parsePriorityList(JSONArray jsonArray) {
    ArrayList<PriorityModel> list = new ArrayList<>();

    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject jsonObject = jsonArray.optJSONObject(i);

      PriorityModel model = new PriorityModel();
      model.setId(jsonObject.optString("id"));
      model.setName(jsonObject.optString("name"));
      model.setDescription(jsonObject.optString("description"));

      list.add(model);
    }

    return list;
  }

  /**
   * Parses workflow states and prefers those of the user's own company. For example, with
   * companyIds 5, 5 and 7 and AppUtils.myCompanyId() returning 5, the two company-5 states are
   * returned. If it returned 9, no state would match and all three would be returned.
   */
  public static ArrayList<PriorityModel> parseTaskStatusList(JSONArray jsonArray) {
    ArrayList<PriorityModel> mainList = new ArrayList<>();
    ArrayList<PriorityModel> filteredList = new ArrayList<>();

    // A missing array gives an empty list instead of throwing.
    if (jsonArray == null) {
      return mainList;
    }

    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject jsonObject = jsonArray.optJSONObject(i);

      PriorityModel model = new PriorityModel();
      model.setId(jsonObject.optString("stateId"));
      model.setName(jsonObject.optString("stateName"));
      model.setCompanyId(jsonObject.optInt("companyId"));

      mainList.add(model);

      // Every state goes into mainList, and states whose companyId equals the current company id
      // are also copied into filteredList. A missing companyId reads as 0.
      if (model.getCompanyId() == AppUtils.myCompanyId()) {
        filteredList.add(model);
      }
    }

    // The company-specific list wins whenever it has at least one entry. Otherwise the unfiltered
    // list is the fallback, so the caller never gets an empty list for a non-empty array.
    if (filteredList.size() > 0) {
      return filteredList;
    } else {
      return mainList;
    }
  }

  /**
   * Uses the same keys and the same company fallback as parseTaskStatusList: states of the current
   * company if any exist, otherwise every state.
   */
  public static ArrayList<PriorityModel> parseRecruitmentGetStates(JSONArray jsonArray) {
    ArrayList<PriorityModel> mainList = new ArrayList<>();
    ArrayList<PriorityModel> filteredList = new ArrayList<>();

    if (jsonArray == null) {
      return mainList;
    }

    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject jsonObject = jsonArray.optJSONObject(i);

      PriorityModel model = new PriorityModel();
      model.setId(jsonObject.optString("stateId"));
      model.setName(jsonObject.optString("stateName"));
      model.setCompanyId(jsonObject.optInt("companyId"));

      mainList.add(model);

      if (model.getCompanyId() == AppUtils.myCompanyId()) {
        filteredList.add(model);
      }
    }

    if (filteredList.size() > 0) {
      return filteredList;
    } else {
      return mainList;
    }
  }

  /**
   * Each entry supplies a name and a plate total directly. The total is kept as a string, and a
   * null array yields an empty list.
   */
  public static ArrayList<MessPlatesModel> parseMessPlatesList(JSONArray jsonArray) {
    ArrayList<MessPlatesModel> messPlatesList = new ArrayList<>();

    if (jsonArray == null) return messPlatesList;

    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject jsonObject = jsonArray.optJSONObject(i);
      MessPlatesModel model = new MessPlatesModel();

      model.setName(jsonObject.optString("name"));
      model.setCount(jsonObject.optString("totalPlates"));

      messPlatesList.add(model);
    }
    return messPlatesList;
  }

  /**
   * Admin entries nest the mess details under entity, while totalPlates sits on the outer object.
   */
  public static ArrayList<MessPlatesModel> parseAdminMessPlatesList(JSONArray jsonArray) {
    ArrayList<MessPlatesModel> messPlatesList = new ArrayList<>();

    if (jsonArray == null) return messPlatesList;

    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject jsonObject = jsonArray.optJSONObject(i);
      MessPlatesModel model = new MessPlatesModel();

      // When entity is missing, name and times are left at the model's defaults, but the entry is
      // still added with its count.
      JSONObject messDataObj = jsonObject.optJSONObject("entity");
      if (messDataObj != null) {
        model.setName(messDataObj.optString("name"));
        model.setStartTime(messDataObj.optString("startTime"));
        model.setEndTime(messDataObj.optString("endTime"));
      }

      // The count is read from the outer element whether or not entity was present.
      model.setCount(jsonObject.optString("totalPlates"));

      messPlatesList.add(model);
    }
    return messPlatesList;
  }

  /**
   * Maps employees who can interview. The employee id, code and phone number are all stored as
   * strings.
   */
  public static ArrayList<InterviewerModel> parseInterviewNameList(JSONArray jsonArray) {
    ArrayList<InterviewerModel> list = new ArrayList<>();

    if (jsonArray == null) return list;

    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject jsonObject = jsonArray.optJSONObject(i);
      InterviewerModel model = new InterviewerModel();

      model.setId(jsonObject.optString("empId"));
      model.setName(jsonObject.optString("empName"));
      model.setEmpCode(jsonObject.optString("empCode"));
      model.setPhone(jsonObject.optString("phoneNumber"));

      list.add(model);
    }
    return list;
  }

  /**
   * Reads each dependency's four fields first and then builds the model through its constructor
   * rather than setters. A missing id or companyId becomes 0.
   */
  public static ArrayList<DependencyModel> parseDependencyList(JSONArray jsonArray) {
    ArrayList<DependencyModel> list = new ArrayList<>();

    if (jsonArray == null) {
      return list;
    }

    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject jsonObject = jsonArray.optJSONObject(i);

      int id = jsonObject.optInt("id");
      String name = jsonObject.optString("name");
      String description = jsonObject.optString("description");
      int companyId = jsonObject.optInt("companyId");

      // The argument order must match the DependencyModel constructor: id, name, description,
      // companyId.
      DependencyModel model = new DependencyModel(id, name, description, companyId);

      list.add(model);
    }

    return list;
  }



  /**
   * Maps DPR history rows with every field except id stored as text, including quantities,
   * approval flag and filing date. The array must not be null.
   */
  public static ArrayList<SiteProjectHistoryModel> parseDprHistoryList(JSONArray jsonArray) {

    ArrayList<SiteProjectHistoryModel> siteProjectHistoryModels = new ArrayList<>();
    for (int i = 0; i < jsonArray.length(); i++) {
      SiteProjectHistoryModel siteProjectHistoryModel = new SiteProjectHistoryModel();
      siteProjectHistoryModel.setId(jsonArray.optJSONObject(i).optInt("id"));
      siteProjectHistoryModel.setSiteId(jsonArray.optJSONObject(i).optString("siteId"));
      siteProjectHistoryModel.setBoqId(jsonArray.optJSONObject(i).optString("boqId"));
      siteProjectHistoryModel.setBoqName(jsonArray.optJSONObject(i).optString("boqName"));
      siteProjectHistoryModel.setUnit_1(jsonArray.optJSONObject(i).optString("unit_1"));
      siteProjectHistoryModel.setChainageId(jsonArray.optJSONObject(i).optString("chainageId"));
      siteProjectHistoryModel.setChainageName(jsonArray.optJSONObject(i).optString("chainageName"));
      siteProjectHistoryModel.setSiteChainageBoqId(jsonArray.optJSONObject(i).optString("siteChainageBoqId"));
      siteProjectHistoryModel.setQuantity(jsonArray.optJSONObject(i).optString("quantity"));
      siteProjectHistoryModel.setTotalWorkDone(jsonArray.optJSONObject(i).optString("totalWorkDone"));
      siteProjectHistoryModel.setTotalWorkApproved(jsonArray.optJSONObject(i).optString("totalWorkApproved"));
      // isApproved is kept as a string here, whereas the chainage and DPR parsers read the same
      // key as a boolean.
      siteProjectHistoryModel.setIsApproved(jsonArray.optJSONObject(i).optString("isApproved"));
      siteProjectHistoryModel.setCreatedAt(jsonArray.optJSONObject(i).optString("created_at"));
      siteProjectHistoryModel.setUpdatedAt(jsonArray.optJSONObject(i).optString("updatedAt"));
      siteProjectHistoryModel.setDprFilingDate(jsonArray.optJSONObject(i).optString("dprFilingDate"));
      siteProjectHistoryModel.setDescription(jsonArray.optJSONObject(i).optString("description"));
      siteProjectHistoryModel.setStatus(jsonArray.optJSONObject(i).optString("status"));
      siteProjectHistoryModel.setUserLoginId(jsonArray.optJSONObject(i).optString("userLoginId"));
      siteProjectHistoryModels.add(siteProjectHistoryModel);
    }
    return siteProjectHistoryModels;
  }


  /**
   * Reads chainage rows from data.siteChainages. Both the data object and the array must exist,
   * because neither step checks for null.
   */
  public static ArrayList<SiteChainageModel> parseSiteChainages(JSONObject parentObject) {
    ArrayList<SiteChainageModel> chainageTilesModels = new ArrayList<>();
    JSONArray jsonArray = parentObject.optJSONObject("data").optJSONArray("siteChainages");
    for (int i = 0; i < jsonArray.length(); i++) {
      SiteChainageModel chainageTilesModel = new SiteChainageModel();
      chainageTilesModel.setId(jsonArray.optJSONObject(i).optInt("id"));
      chainageTilesModel.setChainageName(jsonArray.optJSONObject(i).optString("chainageName"));
      chainageTilesModel.setChainageLength(jsonArray.optJSONObject(i).optString("chainageLength"));
      // The timestamps are read as longs, so missing ones become 0, while chainageLength stays as
      // text.
      chainageTilesModel.setUpdatedAt(jsonArray.optJSONObject(i).optLong("updatedAt"));
      chainageTilesModel.setCreatedAt(jsonArray.optJSONObject(i).optLong("created_at"));
      chainageTilesModel.setStatus(jsonArray.optJSONObject(i).optString("status"));
      chainageTilesModels.add(chainageTilesModel);
    }
    return chainageTilesModels;
  }


  /**
   * Parses chainage-BoQ rows without boqName or DPR entries; parseSiteChainageBoqModels reads
   * both. The array must not be null.
   */
  public static ArrayList<SiteChainageBoQModel> parseChainageBoqModels(JSONArray jsonArray) {
    ArrayList<SiteChainageBoQModel> chainageBoQModels = new ArrayList<>();
    for (int i = 0; i < jsonArray.length(); i++) {
      SiteChainageBoQModel chainageBoQModel = new SiteChainageBoQModel();
      chainageBoQModel.setId(jsonArray.optJSONObject(i).optInt("id"));
      chainageBoQModel.setSiteId(jsonArray.optJSONObject(i).optInt("siteId"));
      chainageBoQModel.setBoqId(jsonArray.optJSONObject(i).optInt("boqId"));
      chainageBoQModel.setSiteChainageId(jsonArray.optJSONObject(i).optInt("siteChainageId"));
      chainageBoQModel.setChainageName(jsonArray.optJSONObject(i).optString("chainageName"));
      // Length, percent and work totals are doubles, so a missing value becomes NaN, not 0.
      // Arithmetic on these fields then yields NaN too.
      chainageBoQModel.setChainageLength(jsonArray.optJSONObject(i).optDouble("chainageLength"));
      chainageBoQModel.setChainageLengthPercent(jsonArray.optJSONObject(i).optDouble("chainageLengthPercent"));
      chainageBoQModel.setUpdatedAt(jsonArray.optJSONObject(i).optLong("updatedAt"));
      chainageBoQModel.setCreatedAt(jsonArray.optJSONObject(i).optLong("created_at"));
      chainageBoQModel.setStatus(jsonArray.optJSONObject(i).optInt("status"));
      chainageBoQModel.setTotalWorkDone(jsonArray.optJSONObject(i).optDouble("totalWorkDone"));
      chainageBoQModel.setTotalWorkApproved(jsonArray.optJSONObject(i).optDouble("totalWorkApproved"));
      // optBoolean accepts a JSON boolean or the strings "true" and "false"; anything else,
      // including 1 or 0, becomes false.
      chainageBoQModel.setApproved(jsonArray.optJSONObject(i).optBoolean("isApproved"));
      chainageBoQModels.add(chainageBoQModel);
    }
    return chainageBoQModels;
  }

  /**
   * Reads the top-level data array of BoQs. For each BoQ it parses the nested siteChainageBoqs
   * array through parseChainageBoqModels, which requires that array to be present in every
   * element.
   */
  public static ArrayList<SiteChainageBoQBaseModel> parseChainageBoqBaseModels(JSONObject parentObject) {
    ArrayList<SiteChainageBoQBaseModel> chainageBoQModels = new ArrayList<>();
    JSONArray jsonArray = parentObject.optJSONArray("data");
    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject jsonObject = jsonArray.optJSONObject(i);
      SiteChainageBoQBaseModel chainageBoQModel = new SiteChainageBoQBaseModel();
      chainageBoQModel.setId(jsonObject.optInt("id"));
      chainageBoQModel.setName(jsonObject.optString("name"));
      chainageBoQModel.setShortCode(jsonObject.optString("shortCode"));
      chainageBoQModel.setUnit_1(jsonObject.optString("unit_1"));
      // Quantity is read as an int here, so a fractional quantity is truncated toward zero; for
      // example, 12.5 becomes 12.
      chainageBoQModel.setQuantity(jsonObject.optInt("quantity"));
      chainageBoQModel.setStatus(jsonObject.optString("status"));
      chainageBoQModel.setSiteChainageBoqs(parseChainageBoqModels(jsonObject.optJSONArray("siteChainageBoqs")));
      chainageBoQModels.add(chainageBoQModel);
    }
    return chainageBoQModels;
  }

  /**
   * Builds a single BoQ from the data object, splits its resources into one slot per resource
   * type, then attaches its chainage rows. The isBoqResources flag only decides whether chainage
   * rows also get their DPR entries.
   */
  public static SiteBoQResourcesBaseModel parseBoqResourceBaseModel(JSONObject parentObject, boolean isBoqResources) {

    // data must be a JSON object. If it is missing, the next line throws.
    JSONObject jsonObject = parentObject.optJSONObject("data");

    SiteBoQResourcesBaseModel boQResourcesBaseModel = new SiteBoQResourcesBaseModel();
    boQResourcesBaseModel.setId(jsonObject.optInt("id"));
    boQResourcesBaseModel.setName(jsonObject.optString("name"));
    boQResourcesBaseModel.setShortCode(jsonObject.optString("shortCode"));
    boQResourcesBaseModel.setUnit_1(jsonObject.optString("unit_1"));
    boQResourcesBaseModel.setQuantity(jsonObject.optDouble("quantity"));
    // The key is salePrice while the setter is named setSalesPrice; changing either side breaks
    // the mapping.
    boQResourcesBaseModel.setSalesPrice(jsonObject.optDouble("salePrice"));
    boQResourcesBaseModel.setTotalQuantity(jsonObject.optDouble("totalQuantity"));
    boQResourcesBaseModel.setTotalWorkDone(jsonObject.optDouble("totalWorkDone"));
    boQResourcesBaseModel.setTotalWorkApproved(jsonObject.optDouble("totalWorkApproved"));

    // true selects the BoQ-resource layout, so each entry is typed by its resourceId key and also
    // carries siteId, boqId and resources.
    ArrayList<SiteBoQResourcesModel> siteBoQResourcesModels = parseSiteBoqResourcesModel(jsonObject.optJSONArray("siteBoqResources"), true);

    for (int i = 0; i < siteBoQResourcesModels.size(); i++) {
      int resourceId = siteBoQResourcesModels.get(i).getResourceId();
      // Each resource is passed to the setter for its type in array order. An id that matches none
      // of the six Type.BoqResource constants is skipped.
      switch (resourceId) {
        case Type.BoqResource.LABOUR_MASTER:
          boQResourcesBaseModel.setSiteBoQLabourResources(siteBoQResourcesModels.get(i));
          break;

        case Type.BoqResource.MATERIAL_MASTER:
          boQResourcesBaseModel.setSiteBoQMaterialResources(siteBoQResourcesModels.get(i));
          break;

        case Type.BoqResource.EQUIPMENT_MASTER:
          boQResourcesBaseModel.setSiteBoQEquipmentResources(siteBoQResourcesModels.get(i));
          break;

        case Type.BoqResource.SUB_CONTRACTOR:
          boQResourcesBaseModel.setSiteBoQSubContractorResources(siteBoQResourcesModels.get(i));
          break;

        case Type.BoqResource.MIXED_DESIGN:
          boQResourcesBaseModel.setSiteBoQMixedDesignResources(siteBoQResourcesModels.get(i));
          break;

        case Type.BoqResource.POL_MASTER:
          boQResourcesBaseModel.setSiteBoQPollResources(siteBoQResourcesModels.get(i));
          break;
      }
    }

    // The flag is inverted. A BoQ-resources screen (true) gets chainage rows without DPRs, and any
    // other call also parses each row's siteBoqDprs array.
    boQResourcesBaseModel.setSiteChainageBoQModels(parseSiteChainageBoqModels(jsonObject.optJSONArray("siteChainageBoqs"), !isBoqResources));

    return boQResourcesBaseModel;
  }

  /**
   * Shared by BoQ resources (true) and DPR resources (false). The two layouts name the type field
   * differently, so the flag picks which key drives the nested-master switch below.
   */
  private static ArrayList<SiteBoQResourcesModel> parseSiteBoqResourcesModel(JSONArray jsonArray, boolean isBoqResources) {
    ArrayList<SiteBoQResourcesModel> siteBoQResourcesModels = new ArrayList<>();

    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject jsonObject = jsonArray.optJSONObject(i);
      SiteBoQResourcesModel siteBoQResourcesModel = new SiteBoQResourcesModel();

      siteBoQResourcesModel.setId(jsonObject.optInt("id"));
      siteBoQResourcesModel.setQuantity(jsonObject.optDouble("quantity"));
      siteBoQResourcesModel.setStatus(jsonObject.optString("status"));
      // resourceId is always stored from the resourceId key. The local variable below, not this
      // field, decides which master is parsed.
      siteBoQResourcesModel.setResourceId(jsonObject.optInt("resourceId"));

      int resourceId;
      // In the BoQ layout the type comes from resourceId, along with site, BoQ and resources
      // fields.
      if (isBoqResources) {
        siteBoQResourcesModel.setSiteId(jsonObject.optInt("siteId"));
        siteBoQResourcesModel.setBoqId(jsonObject.optInt("boqId"));
        siteBoQResourcesModel.setResources(jsonObject.optString("resources"));
        resourceId = jsonObject.optInt("resourceId");
      } else {
        siteBoQResourcesModel.setResourceType(jsonObject.optInt("resourceType"));
        // The DPR layout sends approval as an integer, which NumericUtils.toBoolean converts. A
        // missing key reads as 0 before the conversion.
        siteBoQResourcesModel.setApproved(NumericUtils.toBoolean(jsonObject.optInt("isApproved")));
        siteBoQResourcesModel.setCreatedAt(jsonObject.optLong("created_at"));
        siteBoQResourcesModel.setUpdatedAt(jsonObject.optLong("updatedAt"));
        // In the DPR layout, resourceType decides the master, even though resourceId was also
        // stored above.
        resourceId = jsonObject.optInt("resourceType");
      }

      // The nested object named for the type is required. Each helper reads from its argument
      // directly, so a type whose object is absent throws instead of leaving the master empty.
      switch (resourceId) {
        case Type.BoqResource.LABOUR_MASTER:
          siteBoQResourcesModel.setLabourMaster(parseLabourMasterModel(jsonObject.optJSONObject("labourMaster")));
          break;

        case Type.BoqResource.MATERIAL_MASTER:
          siteBoQResourcesModel.setMaterialMaster(parseMaterialMasterModel(jsonObject.optJSONObject("materialMaster")));
          break;

        case Type.BoqResource.EQUIPMENT_MASTER:
          siteBoQResourcesModel.setEquipmentsMaster(parseEquipmentsMasterModel(jsonObject.optJSONObject("equipmentsMaster")));
          break;

        case Type.BoqResource.SUB_CONTRACTOR:
          siteBoQResourcesModel.setSubContractors(parseSubContractorsModel(jsonObject.optJSONObject("subContractors")));
          break;

        case Type.BoqResource.MIXED_DESIGN:
          siteBoQResourcesModel.setMixedDesign(parseMixedDesignModel(jsonObject.optJSONObject("mixedDesign")));
          break;

        case Type.BoqResource.POL_MASTER:
          siteBoQResourcesModel.setPolMaster(parsePolMasterModel(jsonObject.optJSONObject("polMaster")));
          break;
      }
      // Every parsed entry starts with its delete, edit and quantity-edited flags cleared, so
      // fresh data never carries pending-edit state.
      siteBoQResourcesModel.setDeleteInProgress(false);
      siteBoQResourcesModel.setEditInProgress(false);
      siteBoQResourcesModel.setQuantityEdited(false);
      siteBoQResourcesModels.add(siteBoQResourcesModel);
    }
    return siteBoQResourcesModels;
  }

  /**
   * Maps a subcontractor master. Quantity and rate are doubles (NaN when missing), and the
   * timestamps are longs (0 when missing).
   */
  private static SubContractorModel parseSubContractorsModel(JSONObject jsonObject) {
    SubContractorModel subContractorModel = new SubContractorModel();
    subContractorModel.setId(jsonObject.optInt("id"));
    subContractorModel.setSiteSubcontractorId(jsonObject.optInt("siteSubcontractorId"));
    subContractorModel.setQuantity(jsonObject.optDouble("quantity"));
    subContractorModel.setUnit(jsonObject.optString("unit"));
    subContractorModel.setUnit_1(jsonObject.optString("unit_1"));
    subContractorModel.setName(jsonObject.optString("name"));
    // The JSON key is subcontractRate, which is not the setter's spelling.
    subContractorModel.setSubContractorRate(jsonObject.optDouble("subcontractRate"));
    subContractorModel.setCreatedAt(jsonObject.optLong("created_at"));
    subContractorModel.setUpdatedAt(jsonObject.optLong("updatedAt"));
    subContractorModel.setStatus(jsonObject.optString("status"));
    return subContractorModel;
  }

  /**
   * Maps an equipment master. The site quantity is read as an int, but the general quantity is a
   * double, and fuel consumption is kept as text.
   */
  private static EquipmentMasterModel parseEquipmentsMasterModel(JSONObject jsonObject) {
    EquipmentMasterModel equipmentMasterModel = new EquipmentMasterModel();
    equipmentMasterModel.setId(jsonObject.optInt("id"));
    equipmentMasterModel.setSiteEquipmentId(jsonObject.optInt("siteEquipmentId"));
    equipmentMasterModel.setSiteEquipmentQuantity(jsonObject.optInt("siteEquipmentQuantity"));
    equipmentMasterModel.setUnit(jsonObject.optString("unit"));
    equipmentMasterModel.setName(jsonObject.optString("name"));
    equipmentMasterModel.setShortCode(jsonObject.optString("shortCode"));
    equipmentMasterModel.setCapacity(jsonObject.optDouble("capacity"));
    equipmentMasterModel.setUnit_1(jsonObject.optString("unit_1"));
    equipmentMasterModel.setFuelConsumptionPerHr(jsonObject.optString("fuelConsumptionPerHr"));
    equipmentMasterModel.setRentalCharge(jsonObject.optDouble("rentalCharge"));
    equipmentMasterModel.setOperatorWages(jsonObject.optDouble("operatorWages"));
    equipmentMasterModel.setModeOfDeployment(jsonObject.optInt("modeOfDeployment"));
    equipmentMasterModel.setCreatedAt(jsonObject.optLong("created_at"));
    equipmentMasterModel.setUpdatedAt(jsonObject.optLong("updatedAt"));
    equipmentMasterModel.setRate(jsonObject.optDouble("rate"));
    equipmentMasterModel.setStatus(jsonObject.optString("status"));
    equipmentMasterModel.setQuantity(jsonObject.optDouble("quantity"));

    return equipmentMasterModel;
  }

  /**
   * Maps a material master. Wastage, type, department and group fields are strings, and rate and
   * quantity are doubles. The same method also reads composites in parseMixedDesignComposites.
   */
  private static MaterialMasterModel parseMaterialMasterModel(JSONObject jsonObject) {
    MaterialMasterModel materialMasterModel = new MaterialMasterModel();
    materialMasterModel.setId(jsonObject.optInt("id"));
    materialMasterModel.setSiteMaterialId(jsonObject.optInt("siteMaterialId"));
    materialMasterModel.setSiteMaterialQuantity(jsonObject.optInt("siteMaterialQuantity"));
    materialMasterModel.setName(jsonObject.optString("name"));
    materialMasterModel.setShortCode(jsonObject.optString("shortCode"));
    materialMasterModel.setUnit_1(jsonObject.optString("unit_1"));
    materialMasterModel.setUnit(jsonObject.optString("unit"));
    materialMasterModel.setWastage(jsonObject.optString("wastage"));
    materialMasterModel.setMaterialType(jsonObject.optString("materialType"));
    materialMasterModel.setDepartmentName(jsonObject.optString("departmentName"));
    materialMasterModel.setDepartment(jsonObject.optString("department"));
    materialMasterModel.setGroup(jsonObject.optString("group"));
    materialMasterModel.setGroupName(jsonObject.optString("groupName"));
    materialMasterModel.setCreatedAt(jsonObject.optLong("created_at"));
    materialMasterModel.setUpdatedAt(jsonObject.optLong("updatedAt"));
    materialMasterModel.setRate(jsonObject.optDouble("rate"));
    materialMasterModel.setStatus(jsonObject.optString("status"));
    materialMasterModel.setQuantity(jsonObject.optDouble("quantity"));
    // optString on a nested JSON object returns its JSON text, so materialDisplayUnitDTO is stored
    // as a raw JSON string rather than parsed.
    materialMasterModel.setMaterialDisplayUnitDTO(jsonObject.optString("materialDisplayUnitDTO"));
    return materialMasterModel;
  }

  /**
   * Maps a labour master. The site quantity is an int, and rate and quantity are doubles that
   * become NaN when missing.
   */
  private static LabourMasterModel parseLabourMasterModel(JSONObject jsonObject) {
    LabourMasterModel labourMasterModel = new LabourMasterModel();
    labourMasterModel.setId(jsonObject.optInt("id"));
    labourMasterModel.setSiteLabourId(jsonObject.optInt("siteLabourId"));
    labourMasterModel.setSiteLabourQuantity(jsonObject.optInt("siteLabourQuantity"));
    labourMasterModel.setName(jsonObject.optString("name"));
    labourMasterModel.setShortCode(jsonObject.optString("shortCode"));
    labourMasterModel.setUnit_1(jsonObject.optString("unit_1"));
    labourMasterModel.setType(jsonObject.optString("type"));
    labourMasterModel.setCreatedAt(jsonObject.optLong("created_at"));
    labourMasterModel.setUpdatedAt(jsonObject.optLong("updatedAt"));
    labourMasterModel.setRate(jsonObject.optDouble("rate"));
    labourMasterModel.setStatus(jsonObject.optString("status"));
    labourMasterModel.setQuantity(jsonObject.optDouble("quantity"));
    return labourMasterModel;
  }

  /**
   * Maps a POL master. Its fields resemble a material master, but it has departmentMaster and no
   * siteMaterialQuantity.
   */
  private static PolMasterModel parsePolMasterModel(JSONObject jsonObject) {
    PolMasterModel polMasterModel = new PolMasterModel();
    polMasterModel.setId(jsonObject.optInt("id"));
    polMasterModel.setSitePolId(jsonObject.optInt("sitePolId"));
    polMasterModel.setQuantity(jsonObject.optDouble("quantity"));
    polMasterModel.setGroup(jsonObject.optString("group"));
    polMasterModel.setDepartmentMaster(jsonObject.optString("departmentMaster"));
    polMasterModel.setUnit(jsonObject.optString("unit"));
    polMasterModel.setName(jsonObject.optString("name"));
    polMasterModel.setShortCode(jsonObject.optString("shortCode"));
    polMasterModel.setUnit_1(jsonObject.optString("unit_1"));
    polMasterModel.setWastage(jsonObject.optString("wastage"));
    polMasterModel.setMaterialType(jsonObject.optString("materialType"));
    polMasterModel.setDepartmentName(jsonObject.optString("departmentName"));
    polMasterModel.setGroupName(jsonObject.optString("groupName"));
    polMasterModel.setCreatedAt(jsonObject.optLong("created_at"));
    polMasterModel.setRate(jsonObject.optDouble("rate"));
    polMasterModel.setUpdatedAt(jsonObject.optLong("updatedAt"));
    polMasterModel.setStatus(jsonObject.optString("status"));
    return polMasterModel;
  }

  /**
   * Reads a mixed design and then its composite materials. The mixedDesignComposites array must be
   * present, because the composite parser calls length() on it directly.
   */
  private static MixedDesignModel parseMixedDesignModel(JSONObject jsonObject) {
    MixedDesignModel mixedDesignModel = new MixedDesignModel();
    mixedDesignModel.setId(jsonObject.optInt("id"));
    mixedDesignModel.setQuantity(jsonObject.optDouble("quantity"));
    mixedDesignModel.setName(jsonObject.optString("name"));
    mixedDesignModel.setShortCode(jsonObject.optString("shortCode"));
    mixedDesignModel.setUnit_1(jsonObject.optString("unit_1"));
    mixedDesignModel.setCreatedAt(jsonObject.optLong("created_at"));
    mixedDesignModel.setUpdatedAt(jsonObject.optLong("updatedAt"));
    mixedDesignModel.setStatus(jsonObject.optString("status"));

    // The composites are parsed into a list first and then passed one by one to the singular
    // setter, in array order.
    ArrayList<MDMaterialMasterBaseModel> mdMaterialMasterBaseModels = parseMixedDesignComposites(jsonObject.optJSONArray("mixedDesignComposites"));
    for (MDMaterialMasterBaseModel materialMasterModel : mdMaterialMasterBaseModels) {
      mixedDesignModel.setMixedDesignComposites(materialMasterModel);
    }

    return mixedDesignModel;
  }

  /**
   * Each composite carries its own link fields plus material fields at the same level. The
   * material master below is read from the same object, not from a nested one.
   */
  private static ArrayList<MDMaterialMasterBaseModel> parseMixedDesignComposites(JSONArray jsonArray) {
    ArrayList<MDMaterialMasterBaseModel> mdMaterialMasterBaseModels = new ArrayList<>();
    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject jsonObject = jsonArray.optJSONObject(i);
      MDMaterialMasterBaseModel mixedDesignComposites = new MDMaterialMasterBaseModel();

      mixedDesignComposites.setId(jsonObject.optInt("id"));
      mixedDesignComposites.setQuantity(jsonObject.optDouble("quantity"));
      mixedDesignComposites.setCreatedAt(jsonObject.optLong("created_at"));
      mixedDesignComposites.setUpdatedAt(jsonObject.optLong("updatedAt"));
      mixedDesignComposites.setUnit_1(jsonObject.optString("unit_1"));
      mixedDesignComposites.setResources(jsonObject.optString("resources"));
      mixedDesignComposites.setMaterialId(jsonObject.optString("materialId"));
      // Passing the composite object itself means the material model's id, quantity and timestamps
      // are the composite's values.
      mixedDesignComposites.setMaterialMasterModel(parseMaterialMasterModel(jsonObject));
      mixedDesignComposites.setSiteMixedDesignsCompositesId(jsonObject.optString("siteMixedDesignsCompositesId"));
      mixedDesignComposites.setIsFakedMaterial(jsonObject.optString("isFakedMaterial"));
      mixedDesignComposites.setType(jsonObject.optString("type"));
      mdMaterialMasterBaseModels.add(mixedDesignComposites);
    }
    return mdMaterialMasterBaseModels;
  }

  /**
   * Like parseChainageBoqModels, but it also reads boqName and can attach DPR entries. When hasDpr
   * is true, every element must contain a siteBoqDprs array.
   */
  public static ArrayList<SiteChainageBoQModel> parseSiteChainageBoqModels(JSONArray jsonArray, boolean hasDpr) {
    ArrayList<SiteChainageBoQModel> chainageBoQModels = new ArrayList<>();
    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject jsonObject = jsonArray.optJSONObject(i);
      SiteChainageBoQModel siteChainageBoQModel = new SiteChainageBoQModel();
      siteChainageBoQModel.setId(jsonObject.optInt("id"));
      siteChainageBoQModel.setSiteId(jsonObject.optInt("siteId"));
      siteChainageBoQModel.setBoqId(jsonObject.optInt("boqId"));
      siteChainageBoQModel.setBoqName(jsonObject.optString("boqName"));
      siteChainageBoQModel.setSiteChainageId(jsonObject.optInt("siteChainageId"));
      siteChainageBoQModel.setChainageName(jsonObject.optString("chainageName"));
      siteChainageBoQModel.setChainageLength(jsonObject.optDouble("chainageLength"));
      siteChainageBoQModel.setChainageLengthPercent(jsonObject.optDouble("chainageLengthPercent"));
      siteChainageBoQModel.setUpdatedAt(jsonObject.optLong("updatedAt"));
      siteChainageBoQModel.setCreatedAt(jsonObject.optLong("created_at"));
      siteChainageBoQModel.setStatus(jsonObject.optInt("status"));
      siteChainageBoQModel.setTotalWorkDone(jsonObject.optDouble("totalWorkDone"));
      siteChainageBoQModel.setTotalWorkApproved(jsonObject.optDouble("totalWorkApproved"));
      siteChainageBoQModel.setApproved(jsonObject.optBoolean("isApproved"));
      // When hasDpr is false, the DPR list is not set at all and stays at the model's default.
      if (hasDpr)
        siteChainageBoQModel.setSiteBoQDPRModels(parseSiteBoqDprModel(jsonObject.optJSONArray("siteBoqDprs")));
      chainageBoQModels.add(siteChainageBoQModel);
    }
    return chainageBoQModels;
  }

  /**
   * Maps DPR entries with numeric ids, and with the filing date and timestamps as longs. Each
   * entry's resources are parsed in turn.
   */
  private static ArrayList<SiteBoQDPRModel> parseSiteBoqDprModel(JSONArray jsonArray) {
    ArrayList<SiteBoQDPRModel> siteBoQDPRModels = new ArrayList<>();
    for (int j = 0; j < jsonArray.length(); j++) {
      JSONObject jsonObject = jsonArray.optJSONObject(j);
      SiteBoQDPRModel siteBoQDPRModel = new SiteBoQDPRModel();
      siteBoQDPRModel.setId(jsonObject.optInt("id"));
      siteBoQDPRModel.setSiteId(jsonObject.optInt("siteId"));
      siteBoQDPRModel.setBoqId(jsonObject.optInt("boqId"));
      siteBoQDPRModel.setUnit_1(jsonObject.optString("unit_1"));
      siteBoQDPRModel.setChainageId(jsonObject.optInt("chainageId"));
      siteBoQDPRModel.setChainageName(jsonObject.optString("chainageName"));
      siteBoQDPRModel.setSiteChainageBoqId(jsonObject.optInt("siteChainageBoqId"));
      siteBoQDPRModel.setQuantity(jsonObject.optDouble("quantity"));
      siteBoQDPRModel.setTotalWorkDone(jsonObject.optDouble("totalWorkDone"));
      siteBoQDPRModel.setTotalWorkApproved(jsonObject.optDouble("totalWorkApproved"));
      siteBoQDPRModel.setApproved(jsonObject.optBoolean("isApproved"));
      siteBoQDPRModel.setDprFilingDate(jsonObject.optLong("dprFilingDate"));
      siteBoQDPRModel.setDescription(jsonObject.optString("description"));
      siteBoQDPRModel.setCreatedAt(jsonObject.optLong("created_at"));
      siteBoQDPRModel.setUpdatedAt(jsonObject.optLong("updatedAt"));
      siteBoQDPRModel.setStatus(jsonObject.optInt("status"));
      // false selects the DPR resource layout, so resources are typed by resourceType and their
      // approval comes from an integer flag. The siteBoqDprResources array must be present.
      siteBoQDPRModel.setSiteBoQDPRResourceModels(parseSiteBoqResourcesModel(jsonObject.optJSONArray("siteBoqDprResources"), false));
      siteBoQDPRModel.setUserLoginId(jsonObject.optInt("userLoginId"));
      siteBoQDPRModels.add(siteBoQDPRModel);
    }
    return siteBoQDPRModels;
  }

  /**
   * Maps tracked points. A null array gives an empty list, and coordinates and distances become
   * NaN when missing.
   */
  public static ArrayList<LiveTrackingModel> parseLiveTrackingList(JSONArray jsonArrayLiveTracking) {

    ArrayList<LiveTrackingModel> liveTrackingModels = new ArrayList<>();

    if (jsonArrayLiveTracking != null) {
      try {
        for (int i = 0; i < jsonArrayLiveTracking.length(); i++) {
          LiveTrackingModel liveTrackingModel;
          // getJSONObject throws on an element that is not an object, unlike optJSONObject. The
          // exception ends the whole loop.
          JSONObject jsonObject = jsonArrayLiveTracking.getJSONObject(i);
          liveTrackingModel = new LiveTrackingModel();
          liveTrackingModel.setId(jsonObject.optInt("id"));
          liveTrackingModel.setLatitude(jsonObject.optDouble("latitude"));
          liveTrackingModel.setLongitude(jsonObject.optDouble("longitude"));
          liveTrackingModel.setCreatedOn(jsonObject.optString("createdOn"));
          liveTrackingModel.setDistance(jsonObject.optDouble("distance"));
          liveTrackingModel.setTotalDistance(jsonObject.optDouble("totalDistance"));
          liveTrackingModels.add(liveTrackingModel);
        }
      } catch (Exception e) {
        // After a failure the models already parsed are still returned. For example, if the third
        // of five elements is bad, the list holds two points.
        e.printStackTrace();
      }
    }
    return liveTrackingModels;
  }

  /**
   * Flattens employees and their attendance entries. For two employees with three and one entries,
   * the result holds four models, and each copies its employee's name, code, image and
   * designation.
   */
  public static ArrayList<ODRequestModel> parseODExpenseDetails(JSONArray jsonArray) {

    ArrayList<ODRequestModel> odRequestModelList = new ArrayList<>();

    if (jsonArray != null) {
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jsonObject = jsonArray.optJSONObject(i);

        // Null array elements and null attendance entries are skipped rather than producing empty
        // models.
        if (jsonObject != null) {
          JSONObject employeeObject = jsonObject.optJSONObject("employee");
          // These start empty so that an element without an employee object still yields models
          // with blank names instead of optString defaults from a null object.
          String name = "";
          String empCode = "";
          String imageUrl = "";
          String designation = "";

          if (employeeObject != null) {
            name = employeeObject.optString("employeeName");
            empCode = employeeObject.optString("employeeCode");
            imageUrl = employeeObject.optString("employeeImage");
            designation = employeeObject.optString("designation");
          }

          JSONArray userAttendanceArray = jsonObject.optJSONArray("userAttendance");

          if (userAttendanceArray != null) {
            for (int userAttendanceIndex = 0; userAttendanceIndex < userAttendanceArray.length(); userAttendanceIndex++) {

              JSONObject userAttendanceObject = userAttendanceArray.optJSONObject(userAttendanceIndex);
              if (userAttendanceObject != null) {

                ODRequestModel odRequestModel = new ODRequestModel();

                odRequestModel.setId(userAttendanceObject.optString("id"));
                odRequestModel.setName(name);
                odRequestModel.setImageUrl(imageUrl);
                odRequestModel.setDesignation(designation);
                odRequestModel.setEmpCode(empCode);
                odRequestModel.setStatus(userAttendanceObject.optString("authorizeStatus"));
                odRequestModel.setAppliedDate(userAttendanceObject.optString("attendanceDate"));
                odRequestModel.setCheckInTime(userAttendanceObject.optString("checkInTime"));
                odRequestModel.setCheckOutTime(userAttendanceObject.optString("checkOutTime"));
                odRequestModel.setDuration(userAttendanceObject.optString("duration"));
                odRequestModel.setAuthorizeRemarks(userAttendanceObject.optString("authorizeRemarks"));
                odRequestModel.setApprovedDuration(userAttendanceObject.optString("approvedDuration"));
                // The distance is read as an int, so a fractional distance is truncated.
                odRequestModel.setDistance(userAttendanceObject.optInt("distance"));
                // optBoolean gives false when interruptedTrip is missing or not a boolean, and
                // String.valueOf turns that result into "true" or "false" before
                // StringUtils.checkEmptyOrNull receives it.
                if (!StringUtils.checkEmptyOrNull(String.valueOf(userAttendanceObject.optBoolean("interruptedTrip"))).equals(""))
                  odRequestModel.setTripTampered(userAttendanceObject.optBoolean("interruptedTrip"));

                // The check-in and check-out blocks are optional. When one is absent, its
                // coordinates, address, remarks and image path are left at the model's defaults.
                JSONObject checkInDetailsObject = userAttendanceObject.optJSONObject("checkInDetails");
                if (checkInDetailsObject != null) {
                  odRequestModel.setCheckInLatitude(checkInDetailsObject.optDouble("latitude"));
                  odRequestModel.setCheckInLongitude(checkInDetailsObject.optDouble("longitude"));
                  odRequestModel.setCheckInAddress(checkInDetailsObject.optString("address"));
                  odRequestModel.setCheckInReason(checkInDetailsObject.optString("remarks"));
                  odRequestModel.setCheckInImageUrl(checkInDetailsObject.optString("path"));
                }

                JSONObject checkOutDetailsObject = userAttendanceObject.optJSONObject("checkOutDetails");
                if (checkOutDetailsObject != null) {
                  odRequestModel.setCheckOutLatitude(checkOutDetailsObject.optDouble("latitude"));
                  odRequestModel.setCheckOutLongitude(checkOutDetailsObject.optDouble("longitude"));
                  odRequestModel.setCheckOutAddress(checkOutDetailsObject.optString("address"));
                  odRequestModel.setCheckOutReason(checkOutDetailsObject.optString("remarks"));
                  odRequestModel.setCheckOutImageUrl(checkOutDetailsObject.optString("path"));
                }

                // parseODDetails returns null for a missing details object, so the OD details on
                // the model can be null.
                JSONObject odDetailsObject = userAttendanceObject.optJSONObject("details");
                odRequestModel.setOdDetailsModel(parseODDetails(odDetailsObject));

                // A missing expenseDTO likewise leaves a null expense model. A present one without
                // a state object makes parseExpenseData throw, and that exception is not caught
                // here.
                JSONObject expenseDetailsObject = userAttendanceObject.optJSONObject("expenseDTO");
                odRequestModel.setExpenseModel(parseExpenseData(expenseDetailsObject));

                odRequestModelList.add(odRequestModel);
              }
            }
          }
        }
      }
    }

    return odRequestModelList;
  }

  /**
   * Maps one OD visit, or returns null when the object is null. Both file lists are always set and
   * may be empty, but never null.
   */
  public static ODDetailsModel parseODDetails(JSONObject jsonObject) {

    if (jsonObject != null) {
      ODDetailsModel odDetailsModel = new ODDetailsModel();
      odDetailsModel.setId(jsonObject.optString("id"));
      odDetailsModel.setOdId(jsonObject.optString("odId"));
      odDetailsModel.setModeOfComm(jsonObject.optString("modeOfComm"));
      odDetailsModel.setContactPerson(jsonObject.optString("contactPerson"));
      odDetailsModel.setPhoneNo(jsonObject.optString("contactNo"));
      odDetailsModel.setPlaceOfVisit(jsonObject.optString("placeOfVisit"));
      odDetailsModel.setDateTime(jsonObject.optString("visitTimestamp"));
      odDetailsModel.setReasonOfVisit(jsonObject.optString("reasonOfVisit"));
      odDetailsModel.setRemark(jsonObject.optString("remarks"));
      odDetailsModel.setDiscussionSummary(jsonObject.optString("disOfSumm"));

      odDetailsModel.setClientName(jsonObject.optString("clientName"));
      // orderedAmount is a double, so it is NaN when the visit has none.
      odDetailsModel.setOrderedAmount(jsonObject.optDouble("orderedAmount"));

      //Photograph of the meeting location/person.
      ArrayList<FileModel> photoFileList = new ArrayList<>();
      // Visit photos and required documents share one FileModel mapping, with the file path taken
      // from the url key. Each array element must be an object.
      JSONArray photoFiles = jsonObject.optJSONArray("visitingFiles");
      if (photoFiles != null) {
        for (int i = 0; i < photoFiles.length(); i++) {
          JSONObject object = photoFiles.optJSONObject(i);
          FileModel model = new FileModel();
          model.setFileId(object.optString("fileId"));
          model.setFileName(object.optString("fileName"));
          model.setFilePath(object.optString("url"));
          photoFileList.add(model);
        }
      }
      odDetailsModel.setPhotoFileList(photoFileList);

      ArrayList<FileModel> requiredFileList = new ArrayList<>();
      JSONArray requiredFiles = jsonObject.optJSONArray("requiredFiles");
      if (requiredFiles != null) {
        for (int i = 0; i < requiredFiles.length(); i++) {
          JSONObject object = requiredFiles.optJSONObject(i);
          FileModel model = new FileModel();
          model.setFileId(object.optString("fileId"));
          model.setFileName(object.optString("fileName"));
          model.setFilePath(object.optString("url"));
          requiredFileList.add(model);
        }
      }
      odDetailsModel.setRequiredFileList(requiredFileList);

      odDetailsModel.setSpecialization(jsonObject.optString("specialization"));

      return odDetailsModel;
    }
    // Callers must handle this null return.
    return null;
  }

  /**
   * Maps an expense claim with its bills and their attached files, or returns null for a null
   * input.
   */
  public static ReimbursementModel parseExpenseData(JSONObject jsonObject) {

    if (jsonObject != null) {

      ReimbursementModel expenseModel = new ReimbursementModel();
      expenseModel.setId(jsonObject.optString("id"));
      expenseModel.setCode(jsonObject.optString("code"));

      expenseModel.setAppliedDateTime(jsonObject.optString("appliedOn"));
      expenseModel.setBillAmount(jsonObject.optDouble("appliedAmount"));
      expenseModel.setApprovedAmount(jsonObject.optDouble("approvedAmount"));

      // requireNonNull throws NullPointerException when the state object is absent, so a claim
      // without a state is rejected rather than left without a status or colour.
      expenseModel.setStatus(Objects.requireNonNull(jsonObject.optJSONObject("state")).optString("name"));
      expenseModel.setStatusColorCode(Objects.requireNonNull(jsonObject.optJSONObject("state")).optString("rgbCode"));

      expenseModel.setEmpName(jsonObject.optString("appliedByName"));
      expenseModel.setEmpCode(jsonObject.optString("appliedByCode"));

      // A missing bill count reads as 0 and a missing isFinal as false. These values are read
      // separately, so noOfBills is not checked against the number of itemDto entries.
      expenseModel.setNumOfBills(jsonObject.optInt("noOfBills"));
      expenseModel.setFinal(jsonObject.optBoolean("isFinal"));

      ArrayList<BillModel> billList = new ArrayList<>();
      // Each item becomes a BillModel. Without an itemDto array, the claim gets an empty bill
      // list.
      JSONArray itemsArray = jsonObject.optJSONArray("itemDto");
      if (itemsArray != null) {
        for (int i = 0; i < itemsArray.length(); i++) {
          JSONObject object = itemsArray.optJSONObject(i);
          BillModel billModel = new BillModel();
          billModel.setId(object.optString("id"));
          billModel.setBillTypeName(object.optString("typeName"));

          billModel.setMaxAmount(object.optDouble("maxAmount"));
          billModel.setRate(object.optDouble("rate"));
          // The bill's unit field is stored as its distance.
          billModel.setDistance(object.optDouble("unit"));
          billModel.setLinkedWithOd(object.optBoolean("isLinkedWithOd"));
          billModel.setBillNum(object.optString("billId"));
          billModel.setBillAmount(object.optDouble("amount"));
          // The raw approveAmount text is kept separately from the numeric approved amount decided
          // below.
          billModel.setOdExpenseApproveAmount(object.optString("approveAmount"));
          // The log shows the claim total next to this bill's raw approved amount.
          Log.d("Approve Amount", expenseModel.getBillAmount() + " " + object.optString("approveAmount"));
          // An approved amount that is empty, missing, or a JSON null (which optString returns as
          // the text "null") falls back to the bill amount. For example, amount 500 with no
          // approveAmount gives 500, and approveAmount "350" gives 350.
          if(object.optString("approveAmount") != null && !object.optString("approveAmount").isEmpty() && !object.optString("approveAmount").equalsIgnoreCase("null")){
            billModel.setApproveAmount(object.optDouble("approveAmount"));
          } else {
            billModel.setApproveAmount(billModel.getBillAmount());
          }

          billModel.setDescription(object.optString("description"));

          // Every bill gets a non-null photo list. Its files use the same fileId, fileName and url
          // mapping as the OD files.
          ArrayList<FileModel> fileList = new ArrayList<>();
          JSONArray fileArray = object.optJSONArray("fileDto");
          if (fileArray != null) {
            for (int j = 0; j < fileArray.length(); j++) {
              JSONObject fileObject = fileArray.optJSONObject(j);
              FileModel model = new FileModel();
              model.setFileId(fileObject.optString("fileId"));
              model.setFileName(fileObject.optString("fileName"));
              model.setFilePath(fileObject.optString("url"));
              fileList.add(model);
            }
          }
          billModel.setBillPhotos(fileList);
          billList.add(billModel);
        }
      }
      expenseModel.setBillList(billList);

      return expenseModel;
    }
    return null;
  }

  /**
   * Maps store locations, skipping null elements and treating a null array as empty. The id
   * becomes the site id and the name becomes the store name.
   */
  public static ArrayList<LocationModel> parseLocationList(JSONArray jsonArray) {
    ArrayList<LocationModel> locationModelArrayList = new ArrayList<>();
    if (jsonArray != null) {
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jsonObject = jsonArray.optJSONObject(i);
        if (jsonObject != null) {
          LocationModel locationModel = new LocationModel();
          locationModel.setSiteId(jsonObject.optString("id"));
          locationModel.setStoreName(jsonObject.optString("name"));
          locationModel.setDeliveryAddress(jsonObject.optString("address"));
          locationModel.setLatitude(jsonObject.optDouble("latitude"));
          locationModel.setLongitude(jsonObject.optDouble("longitude"));
          // range is read as an int into the distance field, so a fractional range is truncated
          // and a missing one becomes 0.
          locationModel.setDistance(jsonObject.optInt("range"));

          locationModelArrayList.add(locationModel);
        }
      }
    }
    return locationModelArrayList;
  }
}
