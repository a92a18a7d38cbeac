package com.gardavik.models.store.requisitions;

import com.gardavik.models.store.StoreStateModel;

/**
 * Marker subclass of StoreStateModel with no members of its own.
 */
public class RequisitionStateModel extends StoreStateModel {
}
