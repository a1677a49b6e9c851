package com.jalrotec.tac.roomDb;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One notification channel and whether the user keeps it switched on. A new item has id 0, so the
 * insert lets SQLite assign the next id.
 */
@Entity(tableName = "notification_channels")
public class NotificationItem {

    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "channel_key")
    private String channel_key;

    @ColumnInfo(name = "channel_name")
    private String channel_name;

    /**
     * A new item starts as false, since the constructor leaves it unset. It is stored as 0 or 1.
     */
    @ColumnInfo(name = "enabled")
    private boolean enabled;

    /**
     * This is the only constructor, so Room also builds rows through it, matching parameters by
     * field name. id and enabled then come through their setters.
     */
    public NotificationItem(String channel_key, String channel_name) {
        this.channel_key = channel_key;
        this.channel_name = channel_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannel_key() {
        return channel_key;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
