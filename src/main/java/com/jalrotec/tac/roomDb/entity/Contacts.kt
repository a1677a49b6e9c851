package com.jalrotec.tac.roomDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * A member of the app's chat, as the member list sends it and as the Contacts table keeps it.
 * teamMember is 1 for the team and 0 for other members.
 */
@Entity
class Contacts {
    /**
     * The server's id is the key, not generated locally; two contacts with the same id cannot both
     * be stored.
     */
    @PrimaryKey
    @SerializedName("id")
    var id: Int = 0
    /**
     * A key missing from the JSON leaves the default in place: 0 for Int fields, null for String
     * fields.
     */
    @SerializedName("role_id")
    var roleId: Int = 0
    @SerializedName("first_name")
    var firstName: String? = null
    @SerializedName("last_name")
    var lastName: String? = null
    @SerializedName("email")
    var email: String? = null
    @SerializedName("team_member")
    var teamMember: Int = 0
    @SerializedName("title")
    var title: String? = null
    @SerializedName("display_order")
    var displayOrder: Int = 0
    @SerializedName("otp")
    var otp: Int = 0
    @SerializedName("profile_pic")
    var profilePic: String? = null
    @SerializedName("status")
    var status: Int = 0
    @SerializedName("username")
    var username: String? = null
    @SerializedName("point")
    var point: Int = 0
    @SerializedName("notification")
    var notification: Int = 0
    @SerializedName("type")
    var type: Int = 0
    @SerializedName("user_type")
    var userType: String? = null
}
