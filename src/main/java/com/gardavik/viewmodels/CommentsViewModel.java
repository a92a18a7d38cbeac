/*
 * Wraps a CommentsRepo for one comment thread, identified by project id and requisition number.
 * getComments loads the thread, the two getters expose the comment list and load status that the
 * repository fills, and the sendMessage overloads post text alone or text with a file. The nested
 * Factory lets a ViewModelProvider build the model around a given repository.
 */
package com.gardavik.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.CommentModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.repos.CommentsRepo;

import java.util.List;

public class CommentsViewModel extends ViewModel
{
    private CommentsRepo commentsRepo;

    public CommentsViewModel(CommentsRepo commentsRepo)
    {
        this.commentsRepo = commentsRepo;
    }

    public MutableLiveData<List<CommentModel>> getCommentModelsMutable()
    {
        return commentsRepo.getCommentModelsMutable();
    }

    public MutableLiveData<ContentStatusModel> getStatusModelMutable()
    {
        return commentsRepo.getStatusModelMutable();
    }

    public void getComments(int projectId, int requisitionNo, boolean isRefreshRequest)
    {
        commentsRepo.getComments(projectId, requisitionNo, isRefreshRequest);
    }

    /**
     * An empty message is dropped and null is returned without reaching the repository. text must
     * not be null because isEmpty is called on it.
     */
    public CommentModel sendMessage(int projectId, int requisitionNo, String text)
    {
        if (text.isEmpty())
            return null;
        return commentsRepo.sendMessage(projectId, requisitionNo, text, null);
    }

    /**
     * Only the attachment is checked here, so empty or null text still goes to the repository when
     * images is present.
     */
    public CommentModel sendMessage(int projectId, int requisitionNo, String text, FileModel images)
    {
        if (images == null)
            return null;
        return commentsRepo.sendMessage(projectId, requisitionNo, text, images);
    }

    public static class Factory implements ViewModelProvider.Factory
    {
        private CommentsRepo commentsRepo;

        public Factory(CommentsRepo commentsRepo)
        {
            this.commentsRepo = commentsRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass)
        {
            // modelClass is not inspected. The factory always builds a CommentsViewModel around
            // the repository it was given.
            return (T) new CommentsViewModel(commentsRepo);
        }
    }
}
