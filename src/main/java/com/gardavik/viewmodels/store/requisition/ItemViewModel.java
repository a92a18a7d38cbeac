/*
 * Holds an ItemRepo supplied through its factory and exposes nothing else.
 */
package com.gardavik.viewmodels.store.requisition;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.repos.store.requisition.ItemRepo;

public class ItemViewModel extends ViewModel {

    private ItemRepo itemRepo;

    public ItemViewModel(ItemRepo itemRepo) {
        this.itemRepo = itemRepo;
    }

    public static class Factory implements ViewModelProvider.Factory {

        private ItemRepo itemRepo;

        public Factory(ItemRepo itemRepo) {
            this.itemRepo = itemRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and returns a SearchViewModel built on the same repo, so the
            // class requested must be one that SearchViewModel can be cast to.
            return (T) new SearchViewModel(itemRepo);
        }

    }
}
