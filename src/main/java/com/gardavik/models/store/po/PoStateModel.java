package com.gardavik.models.store.po;

import com.gardavik.models.store.StoreStateModel;

/**
 * Adds no members of its own; it gives purchase-order screens a distinct state type built on
 * StoreStateModel.
 */
public class PoStateModel extends StoreStateModel {

}
