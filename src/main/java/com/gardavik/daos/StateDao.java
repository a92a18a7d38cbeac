/*
 * Declares the Room operations on the state table. Insert and update abort on a conflict, delete
 * matches the primary key, and reads return every row as a plain list or as LiveData, or return
 * one row by partial name.
 */
package com.gardavik.daos;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.gardavik.entities.State;

import java.util.List;

@Dao
public interface StateDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void addState(State state);
    @Delete
    void deleteState(State state);
    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateState(State state);
    @Query("delete from state")
    void clearStates();
    @Query("select * from state")
    LiveData<List<State>> getStatesMutable();
    @Query("select * from state")
    List<State> getStatesImmutable();
    @Query("select * from state where stateName like '%' || :name || '%'")
    State getStateForName(String name);
}
