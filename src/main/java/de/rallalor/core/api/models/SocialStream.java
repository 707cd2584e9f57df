/*
 * Holds a social stream decoded by Gson from JSON: its integer id and the list of accounts it
 * draws from, each with a name, a username and a group id.
 */
package de.rallalor.core.api.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class SocialStream implements Serializable {

    // Static but not final, so these are shared values that any code may reassign, not
    // compile-time constants.
    public static int HSVPlayerStreamIdentifier = 1;
    public static int MySocialHSVStreamIdentifier = 14;

    @SerializedName("id")
    public int id;

    @SerializedName("accounts")
    public List<SocialStreamAccount> accounts;

    public static class SocialStreamAccount implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("username")
        public String username;
        @SerializedName("group_id")
        public int groupId;
    }
}
