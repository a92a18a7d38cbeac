/*
 * Backs the PO edit screen by forwarding every edit to the repo returned by
 * EditRepo.getInstance(). Item quantity, price, discount, GST, PAndF and freight values are
 * changed by list position. Taxes are added, changed or removed by position, and TCS, freight
 * type, freight and freight GST are set for the whole PO. Results come back only through the
 * repo's live data for the total amount, the enable update flag and the item, tax and freight
 * lists. updatePoDetails then sends the edits.
 */
package com.gardavik.viewmodels.store.po;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.models.AppRootModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.po.PoFreightModel;
import com.gardavik.models.store.po.PoItemModel;
import com.gardavik.models.store.po.PoTaxModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.repos.store.po.EditRepo;

import java.util.List;

public class EditViewModel extends ViewModel {

    private EditRepo editRepo;

    public EditViewModel() {
        // Edits are stored in this repo instance, not in the view model, so they stay there after
        // this object is cleared.
        editRepo = EditRepo.getInstance();
    }

    public MutableLiveData<AppRootModel> getAppRootModelMutable() {
        return editRepo.getAppRootModelMutable();
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return editRepo.getContentStatusModelMutable();
    }

    public MutableLiveData<com.gardavik.networks.Error> getErrorMutable() {
        return editRepo.getErrorMutable();
    }

    public PoViewModel getPoViewModel() {
        return editRepo.getPoViewModel();
    }

    public int getFromTab() {
        return editRepo.getFromTab();
    }

    /**
     * Despite its name, this returns the live data rather than a number, so callers observe the
     * total instead of reading it once.
     */
    public MutableLiveData<Double> getTotalAmount() {
        return editRepo.getTotalAmountMutable();
    }

    public MutableLiveData<Boolean> getEnableUpdateMutable() {
        return editRepo.getEnableUpdateMutable();
    }

    public MutableLiveData<List<PoItemModel>> getPoItemModelsMutable() {
        return editRepo.getPoItemModelsMutable();
    }

    public MutableLiveData<List<PoTaxModel>> getPoTaxModelsMutable() {
        return editRepo.getPoTaxModelsMutable();
    }

    public void setTcsAmount(double tcs) {
        editRepo.setTcsAmount(tcs);
    }

    public void setFreightTypeModel(PoFreightModel freightTypeModel) {
        editRepo.setFreightTypeModel(freightTypeModel);
    }

    public void setFreight(double freight) {
        editRepo.setFreight(freight);
    }

    public void setFreightGst(double freightGst) {
        editRepo.setFreightGst(freightGst);
    }

    /**
     * Tax edits, like the item edits below, address entries by position and return nothing; their
     * effect shows only through the repo's live data.
     */
    public void changeTaxValue(int position, double value) {
        editRepo.changeTaxValue(position, value);
    }

    public void addTax(PoTaxModel taxModel) {
        editRepo.addTax(taxModel);
    }

    public void removeTax(int position) {
        editRepo.removeTax(position);
    }

    public void changeItemQuantity(int position, double quantity) {
        editRepo.changeItemQuantity(position, quantity);
    }

    public void changeItemPrice(int position, double price) {
        editRepo.changeItemPrice(position, price);
    }

    public void changeItemDiscount(int position, double discount) {
        editRepo.changeItemDiscount(position, discount);
    }

    public void changeItemGst(int position, double gst) {
        editRepo.changeItemGst(position, gst);
    }

    public void changeItemPAndF(int position, double pAndF) {
        editRepo.changeItemPAndF(position, pAndF);
    }

    public void changeItemFreight(int position, double freight) {
        editRepo.changeItemFreight(position, freight);
    }

    public void changeItemFreightGST(int position, double gst) {
        editRepo.changeItemFreightGST(position, gst);
    }

    public void updatePoDetails() {
        // Takes no arguments, so it submits whatever state the repo has built up from the setters
        // above.
        editRepo.updatePoDetails();
    }

    /**
     * Supplies the freight type choices; a selected one goes back through setFreightTypeModel.
     */
    public MutableLiveData<List<PoFreightModel>> getFreightModelsMutable() {
        return editRepo.getPoFreightModelsMutable();
    }
}
