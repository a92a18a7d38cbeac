/*
 * Lets a chat list screen request a workspace user's chats through UserChatRepo and observe the
 * result. getUserChatListApi triggers the repo call, and getUserChatListMutable returns the repo's
 * LiveData for the screen to observe.
 */
package com.gardavik.viewmodels.taskmanagement;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.taskmanagement.UserChatListModel;
import com.gardavik.repos.taskmanagement.UserChatRepo;

import java.util.List;

public class UserChatViewModel extends ViewModel {
    private UserChatRepo userChatRepo;

    public UserChatViewModel(UserChatRepo repo) {
        this.userChatRepo = repo;
    }

    public void getUserChatListApi(String uniqueWorkSpaceId, String currentUserId) {
        userChatRepo.getUserChatListApiCall(uniqueWorkSpaceId, currentUserId);
    }
    public MutableLiveData<List<UserChatListModel>> getUserChatListMutable() {
        return userChatRepo.getUserChatListApiMutable();
    }

    public static class Factory implements ViewModelProvider.Factory {
        private UserChatRepo userChatRepo;

        public Factory(UserChatRepo userChatRepo) {
            this.userChatRepo = userChatRepo;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Every view model this factory creates wraps the same repo. The unchecked cast holds
            // only when UserChatViewModel is requested.
            return (T) new UserChatViewModel(userChatRepo);
        }
    }
}
