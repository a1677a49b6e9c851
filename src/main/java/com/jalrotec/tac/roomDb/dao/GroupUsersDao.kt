/*
 * Room queries for groupusers: list all rows, bulk-insert with replacement, count one group and
 * user pair, and clear every row.
 */
package com.jalrotec.tac.roomDb.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalrotec.tac.roomDb.entity.GroupUsers

@Dao
interface GroupUsersDao {

    @Query("SELECT * FROM groupusers")
    fun getAllGroupUsers(): List<GroupUsers>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroupUsers(groupUsers: List<GroupUsers>)

    /**
     * This counts rows, so 0 means no match; the user id is bound as a string.
     */
    @Query("SELECT COUNT(*) FROM groupusers where chat_group_id=:id AND user_id=:rewardUserId")
    fun getGroupJoinStatus(id: Int, rewardUserId: String): Int

    @Query("DELETE FROM groupusers")
    fun deleteAllGroupUsers()
}
