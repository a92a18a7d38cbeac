package com.gardavik.models.store.transfer;

import com.gardavik.models.store.StoreStateModel;

/**
 * Adds no members of its own; parcelling and state fields come entirely from StoreStateModel.
 */
public class GatePassStateModel extends StoreStateModel {
}
