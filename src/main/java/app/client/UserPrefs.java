/*
 * Saves and clears the photo side's signed-in account in the app's sp_token preferences. It reads
 * the name directly but reads the id and diamond count through UserSession. saveUserInfo writes
 * all four fields of a UserInfo reply in one edit, and clear removes the same four keys; both use
 * apply. The single lazily created instance keeps no state of its own and reopens the preferences
 * on every call.
 */
package app.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadanex.morelikesphoto.PicApplication;

import app.common.UserSession;

/**
 * The photo side's signed-in account, kept under the photo_user_* keys of the same sp_token file
 * UserSession reads them from; the id and diamonds are read back through UserSession.
 */
public class UserPrefs {

    /**
     * The id is stored as a String while the diamond count is stored as an int, so each must be
     * read back with the matching getter.
     */
    private static final String KEY_PHOTO_USER_ID = "photo_user_id";
    private static final String KEY_PHOTO_USER_CLIENT_ID = "photo_user_client_id";
    private static final String KEY_PHOTO_USER_CLIENT_NAME = "photo_user_client_name";
    private static final String KEY_PHOTO_USER_CLIENT_DIAMONDS_NUM = "photo_user_client_diamonds_num";

    private static UserPrefs instance;

    public static synchronized UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return PicApplication.getInstance().getSharedPreferences("sp_token", Context.MODE_PRIVATE);
    }

    /** 0 when nobody is signed in. */
    public int getUserId() {
        try {
            // Any stored id that does not parse, such as "" or null, makes parseInt throw and
            // yields 0; "42" yields 42.
            return Integer.parseInt(UserSession.getInstance().getPhotoUserId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getClientName() {
        return prefs().getString(KEY_PHOTO_USER_CLIENT_NAME, "");
    }

    public int getDiamondsNum() {
        return UserSession.getInstance().getPhotoUserClientDiamondsNum();
    }

    public void saveUserInfo(UserInfo userInfo) {
        // A null client id or name is saved as "", so getClientName returns "" both when nothing
        // was saved and when the reply carried no name.
        prefs().edit()
                .putString(KEY_PHOTO_USER_ID, String.valueOf(userInfo.id))
                .putString(KEY_PHOTO_USER_CLIENT_ID, userInfo.client_id == null ? "" : userInfo.client_id)
                .putString(KEY_PHOTO_USER_CLIENT_NAME, userInfo.name == null ? "" : userInfo.name)
                .putInt(KEY_PHOTO_USER_CLIENT_DIAMONDS_NUM, userInfo.diamonds_num)
                .apply();
    }

    public void clear() {
        prefs().edit()
                .remove(KEY_PHOTO_USER_ID)
                .remove(KEY_PHOTO_USER_CLIENT_ID)
                .remove(KEY_PHOTO_USER_CLIENT_NAME)
                .remove(KEY_PHOTO_USER_CLIENT_DIAMONDS_NUM)
                .apply();
    }
}
