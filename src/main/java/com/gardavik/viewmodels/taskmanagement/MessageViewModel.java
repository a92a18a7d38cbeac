/*
 * Lets a task chat screen work with messages through the injected MessageRepo. Each getter hands
 * back a LiveData object owned by the repo, and each void method passes its arguments unchanged to
 * a repo call. A caller observes the getters first, then loads from the local database or the API,
 * or sends, inserts or clears messages. The view model holds no state beyond the repo reference,
 * so all shared state lives in the repo.
 */
package com.gardavik.viewmodels.taskmanagement;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.entities.Message;
import com.gardavik.models.LastSeenModel;
import com.gardavik.repos.taskmanagement.MessageRepo;

import java.util.List;

public class MessageViewModel extends ViewModel {
    /**
     * Set once in the constructor and used by every member, so a null repo fails on first use.
     */
    private MessageRepo messageRepo;

    public MessageViewModel(MessageRepo messageRepo) {
        this.messageRepo = messageRepo;
    }

    public MutableLiveData<List<Message>> getMessageListMutable(){
        return messageRepo.getMessageListMutable();
    }
    public MutableLiveData<Long> getLastMessageIdObserver(){
        return messageRepo.getLastMessageIdObserver();
    }

    public MutableLiveData<Boolean> getGetMessageApiObserver(){
        return messageRepo.getGetMessageApiObserver();
    }

    /**
     * A thread is identified by the workspace id plus link_type and link_id. The same triple is
     * passed to the database and API methods below, so one screen should pass matching values to
     * each.
     */
    public void getLastMessageIdFromDB(String workspaceId, long link_type, long link_id){
        messageRepo.getLastMessageIdFromDB(workspaceId, link_type, link_id);
    }
    public void getLastSeenMessageIdFromDB(String workspaceId, long link_type, long link_id){
        messageRepo.getLastSeenMessageIdFromDB(workspaceId, link_type, link_id);
    }

    /**
     * observes get last message id on api call success or failure
     * @return LastSeenModel
     */
    public MutableLiveData<LastSeenModel> getLastMessageSeenIdObserver(){
        return messageRepo.getLastMessageSeenIdObserver();
    }
    /**
     * Loads messages from from_msg_id. The previous-message variant takes the same arguments but
     * calls a separate repo method.
     */
    public void getMessageFromDB(String workspaceId, long link_type, long link_id,  long from_msg_id){
        messageRepo.getMessageFromDB(workspaceId, link_type, link_id, from_msg_id);
    }
    public void getPreviousMessageFromDB(String workspaceId, long link_type, long link_id, long from_msg_id){
        messageRepo.getPreviousMessageFromDB(workspaceId, link_type, link_id, from_msg_id);
    }

    public void insertMessage(Message message){
        messageRepo.insertMessage(message);
    }
    public void sendMessageApi(String workspaceId, long link_type, long link_id, String message){
        messageRepo.sendMessageApiCall(workspaceId, link_type, link_id, message);
    }

    /**
     * observes send message response
     * @return string message
     */
    public MutableLiveData<String> getSendMessageResponseMutable(){
        return messageRepo.getSendMessageMutable();
    }
    /**
     * observes messages list loaded from api
     * @return list of messages
     */
    public MutableLiveData<List<Message>> getMessagesListApiMutable(){
        return messageRepo.getMessagesListApiMutable();
    }
    /**
     * Per_Page, Is_Previous and messageId are passed straight through. This method is paired with
     * getMessagesListApiMutable, not getMessageListMutable.
     */
    public void getMessagesFromApi(String workspaceId, long link_type, long link_id,
                                   int Per_Page, Boolean Is_Previous, long messageId){
        messageRepo.getMessagesFromApiList(workspaceId, link_type, link_id, Per_Page, Is_Previous, messageId);
    }

    public void getLastSeenMessageIdApiCall(String workspaceId, long chatId, long userId){
        messageRepo.getLastSeenMessageIdApiCall(workspaceId, chatId, userId);
    }

    public void clearAllMessage(String uniqueWorkspaceId, long link_type, long link_id){
        messageRepo.clearAllMessages(uniqueWorkspaceId, link_type, link_id);
    }

    /**
     * Holds one repo, so every MessageViewModel it builds shares that repo and its LiveData
     * objects.
     */
    public static class Factory implements ViewModelProvider.Factory{
        private MessageRepo messageRepo;

        public Factory(MessageRepo messageRepo) {
            this.messageRepo = messageRepo;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored. The unchecked cast works only when MessageViewModel is
            // requested; any other class gives a ClassCastException where the result is assigned.
            return (T) new MessageViewModel(messageRepo);
        }
    }
}
