/*
 * Room data-access interface for messages of one type between two users. Every query except
 * updateSeenMessage matches rows in either direction between userA and userB. getMessages and
 * getPreviousMessages return at most limit rows, newest and oldest _id first respectively.
 * updateSeenMessage sets seen to 1 on messages sent from fromId to userId up to a given _id.
 */
package com.gardavik.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gardavik.entities.Message;

import java.util.List;

@Dao
public interface MessageDao {

    /**
     * REPLACE overwrites a stored message with a conflicting key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMessage(Message message);

    /**
     * The highest _id values come first. For example, with _ids 1 to 50 and limit 20, it returns
     * 50 down to 31.
     */
    @Query("select * from messages where (from_user_id = :userA and to_user_id = :userB and type = :messageType) or (from_user_id = :userB and to_user_id = :userA and type = :messageType) order by _id desc limit :limit ")
    List<Message> getMessages(String messageType, long userA, long userB, long limit);

    /**
     * The lowest _id values come first. With _ids 1 to 50 and limit 20, it returns 1 up to 20.
     */
    @Query("select * from messages where (from_user_id = :userA and to_user_id = :userB and type = :messageType) or (from_user_id = :userB and to_user_id = :userA and type = :messageType) order by _id asc limit :limit ")
    List<Message> getPreviousMessages(String messageType, long userA, long userB, long limit);

    @Query("select _id from messages where (from_user_id = :userA and to_user_id = :userB and type = :messageType) or (from_user_id = :userB and to_user_id = :userA and type = :messageType) order by _id desc limit 1")
    long getLastMessageId(String messageType, long userA, long userB);

    /**
     * Picks the highest _id among messages with seen 1 in either direction, plus messages from
     * userB to userA that have seen 2.
     */
    @Query("select _id from messages where (from_user_id = :userA and to_user_id = :userB and seen = 1 and type = :messageType) or (from_user_id = :userB and to_user_id = :userA and seen = 1 and type = :messageType) or (from_user_id = :userB and to_user_id = :userA and seen = 2 and type = :messageType) order by _id desc limit 1")
    long getLastSeenMessageId(String messageType, long userA, long userB);

    /**
     * With messageId 40, every message from fromId to userId of this type with _id up to 40 gets
     * seen 1, including ones already marked.
     */
    @Query("update messages set seen = 1 where _id <= :messageId and to_user_id = :userId and from_user_id = :fromId and type = :messageType")
    void updateSeenMessage(String messageType, long userId, long messageId, long fromId);

    /**
     * Removes the whole conversation of this type in both directions. Messages of other types
     * between the same users stay.
     */
    @Query("delete from messages where (from_user_id = :userA and to_user_id = :userB and type = :messageType) or (from_user_id = :userB and to_user_id = :userA and type = :messageType) ")
    void clearAllMessage(String messageType, long userA, long userB);


}
