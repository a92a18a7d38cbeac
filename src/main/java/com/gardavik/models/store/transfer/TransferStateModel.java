package com.gardavik.models.store.transfer;

import com.gardavik.models.store.StoreStateModel;

/**
 * Adds no members of its own; it exists as a distinct type for GatePassViewModel's state field and
 * relies on StoreStateModel for parcelling.
 */
public class TransferStateModel extends StoreStateModel {
}
