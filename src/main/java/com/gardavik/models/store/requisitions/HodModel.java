package com.gardavik.models.store.requisitions;

import com.gardavik.models.store.requisitions.search.HodSearchModel;

/**
 * Only changes toString; parcelling and all state come from HodSearchModel unchanged.
 */
public class HodModel extends HodSearchModel {
    @Override
    public String toString() {
        return String.format("HoD Item: %s;", super.toString());
    }
}
