/*
 * Declares the Room data-access contract for the notification_channels table: inserts that replace
 * on conflict, toggling enabled by channel name, deletes by id or of all rows, and reads of all
 * rows or of one row by channel name.
 */
package com.jalrotec.tac.roomDb;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface NotificationItemDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(NotificationItem products);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(ArrayList<NotificationItem> notificationItems);

    /**
     * Changes every row whose channel_name matches. A name that matches no row changes nothing and
     * raises no error.
     */
    @Query("UPDATE notification_channels SET enabled = :enabled " +
            " WHERE channel_name = :channelName")
    public void updateItem(String channelName, boolean enabled);

    @Query("DELETE FROM notification_channels WHERE id = :id")
    public void delete(int id);

    @Query("DELETE FROM notification_channels")
    public void deleteAll();

    @Query("SELECT * FROM notification_channels")
    public List<NotificationItem> getAll();

    @Query("SELECT * FROM notification_channels WHERE channel_name = :channelName")
    public NotificationItem getItem(String channelName);

}
