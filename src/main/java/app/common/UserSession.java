/*
 * Holds the signed-in user's session in one private SharedPreferences file named "sp_token": the
 * access token with its type and lifetime, profile fields, paging data and a JSON copy of the user
 * info. One eagerly created instance is shared. Save and set methods write through an editor and
 * call apply, which updates memory at once and writes to disk in the background. Getters return a
 * fixed default when a key is absent. saveToken, saveUserInfo and saveRefreshedUser fill keys from
 * server beans, and clear empties the whole file.
 */
package app.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quadanex.morelikesphoto.PicApplication;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.bean.TokenBean;
import com.quadanex.morelikesphoto.bean.UserInfoBean;

/**
 * user 用户登录会话对象
 */
public class UserSession {

    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_USER_TYPE = "userType";
    private static final String KEY_NAME = "name";
    private static final String KEY_HEAD_URL = "headUrl";
    private static final String KEY_USER_CODE = "userCOde";
    private static final String KEY_INVITE_CODE = "inviteCode";
    private static final String KEY_STAR_LEVEL = "StarLevel";
    private static final String KEY_TEL = "tel";
    private static final String EMPTY = "";
    private static final String KEY_WECHAT_ACCT = "WechatAcct";
    private static final String KEY_GROWTH_VALUE = "growthValue";
    private static final String KEY_EARN_ALL = "earnAll";
    private static final String KEY_EARN_ONE = "earnOne";
    private static final String KEY_EARN_TWO = "earnTwo";
    private static final String KEY_EARN_THREE = "earnThree";
    private static final String KEY_BOUND_EMAIL = "bound_email";
    private static final String KEY_APP_TOKEN_STRING = "appTokenString";

    private static final String KEY_PHOTO_USER_ID = "photo_user_id";
    private static final String KEY_PHOTO_USER_CLIENT_ID = "photo_user_client_id";
    private static final String KEY_PHOTO_USER_CLIENT_NAME = "photo_user_client_name";
    private static final String KEY_PHOTO_USER_CLIENT_DIAMONDS_NUM = "photo_user_client_diamonds_num";

    private static final String KEY_POST_ID_STR = "post_id_str";
    private static final String KEY_APP_VERSION = "app_version";

    private SharedPreferences prefs;
    /**
     * The instance is created when the class is first loaded, which calls
     * PicApplication.getInstance(), so the application object must exist before UserSession is
     * first used.
     */
    private static UserSession INSTANCE = new UserSession(); // 单例

    /**
     * The constructor is private, so INSTANCE is the only instance; it opens the "sp_token" file
     * that every method reads and writes.
     */
    private UserSession() {
        Application context = PicApplication.getInstance();
        LogUtil.I("MyApplication.getInstance()");
        this.prefs = context.getSharedPreferences("sp_token", Context.MODE_PRIVATE);

    }

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public final static String KEY_ACCESS_TOKEN = "accessToken";

    public final static String KEY_FORMATTED = "formatted";
    private static final String KEY_REFRESH_TOKEN = "refreshToken";
    private final static String KEY_EXPIRES_IN = "expiresIn";
    private final static String KEY_TOKEN_TYPE = "tokenType";

    private static final String KEY_VIP_STATUS = "vipStatus";

    private static final String KEY_USER_ID = "userId";
    private static final String KEY_FID = "fid";
    private static final String KEY_FULL_NAME = "full_name";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_BIOGRAPHY = "biography";
    private static final String KEY_FOLLOWINGS_COUNT = "followings_count";
    private static final String KEY_FOLLOWERS_COUNT = "followers_count";
    private static final String KEY_MEDIA_COUNT = "media_count";

    private static final String KEY_IS_PRIVATE = "is_private";
    private static final String KEY_IS_VERIFIED = "is_verified";
    private static final String KEY_NAME_HAS_CHANGED = "name_has_changed";
    private static final String KEY_LAST_LOGGED_AT = "last_logged_at";
    private static final String KEY_LAST_ACTIVED_AT = "last_actived_at";
    private static final String KEY_CREATED_AT = "created_at";
    private static final String KEY_NOTIFICATION_COUNT = "notification_count";
    private static final String KEY_UPDATED_AT = "updated_at";

    private static final String KEY_HAS_NEXT_PAGE = "has_next_page";
    private static final String KEY_NEXT_PAGE_URL = "next_page_url";

    private static final String KEY_POSTS = "posts";


    public float getEarnOne() {
        // The long 0L widens to 0.0f, so a missing value reads as zero.
        return prefs.getFloat(KEY_EARN_ONE, 0L);
    }

    public float getEarnThree() {
        return prefs.getFloat(KEY_EARN_THREE, 0L);
    }

    public float getEarnTwo() {
        return prefs.getFloat(KEY_EARN_TWO, 0L);
    }

    public String getFid() {
        return prefs.getString(KEY_FID, EMPTY);
    }

    public int getFollowersCount() {
        // The counts come from the int fields of either save method and read 0 before any save.
        return prefs.getInt(KEY_FOLLOWERS_COUNT, 0);
    }

    public int getFollowingsCount() {
        return prefs.getInt(KEY_FOLLOWINGS_COUNT, 0);
    }

    public String getFullName() {
        return prefs.getString(KEY_FULL_NAME, "");
    }

    public float getGrowthValue() {
        return prefs.getFloat(KEY_GROWTH_VALUE, 0L);
    }

    /**
     * Written only by saveUserInfo from infoBean.meta; it stays false until then.
     */
    public boolean hasNextPage(){
        return prefs.getBoolean(KEY_HAS_NEXT_PAGE, false);
    }

    public String getHeadUrl() {
        return prefs.getString(KEY_HEAD_URL, EMPTY);
    }

    /**
     * The id is stored as text because the save methods append "" to it.
     */
    public String getUserId() {
        return prefs.getString(KEY_USER_ID, EMPTY);
    }

    public boolean isPrivate() {
        return prefs.getBoolean(KEY_IS_PRIVATE, false);
    }

    public boolean isVerified() {
        return prefs.getBoolean(KEY_IS_VERIFIED, false);
    }

    public String getLastActivedAt() {
        return prefs.getString(KEY_LAST_ACTIVED_AT, EMPTY);
    }

    public String getLastLoggedAt() {
        return prefs.getString(KEY_LAST_LOGGED_AT, EMPTY);
    }

    public int getMediaCount() {
        return prefs.getInt(KEY_MEDIA_COUNT, 0);
    }

    public boolean hasNameChanged() {
        return prefs.getBoolean(KEY_NAME_HAS_CHANGED, false);
    }

    public String getNextPageUrl(){
        return prefs.getString(KEY_NEXT_PAGE_URL, "");
    }

    public String getName() {
        // Set by both save methods and by setName; whichever applies last wins.
        return prefs.getString(KEY_NAME, EMPTY);
    }

    public int getNotificationCount(){
        return prefs.getInt(KEY_NOTIFICATION_COUNT, 0);
    }

    public String getPostIdStr() {
        return prefs.getString(KEY_POST_ID_STR, EMPTY);
    }

    /**
     * Returns the Gson JSON of the whole UserInfoBean written by saveUserInfo, or an empty string
     * if none has been saved.
     */
    public String getPosts(){
        return prefs.getString(KEY_POSTS, "");
    }


    public String getTel() {
        return prefs.getString(KEY_TEL, EMPTY);
    }

    public int getUserType() {
        return prefs.getInt(KEY_USER_TYPE, 0);
    }

    public String getUpdatedAt() {
        return prefs.getString(KEY_UPDATED_AT, EMPTY);
    }

    /**
     * 清除用户的数据
     */
    public void clear() {
        String accessToken = getAccessToken();
        SharedPreferences.Editor editor = prefs.edit();
        // 先删除旧的数据
        editor.remove(accessToken);
        editor.remove(getPosts());
        // editor.clear() makes the applied edit empty the whole file, so afterwards every getter
        // returns its default and hasAccessToken becomes false.
        editor.clear();
        editor.apply();
    }

    /**
     * http 认证用的 token
     */
    public String getAccessToken() {
        return prefs.getString(KEY_ACCESS_TOKEN, EMPTY);
    }

    public String getVipStatus() {
        return prefs.getString(KEY_VIP_STATUS, "");
    }

    /**
     * Falls back to a fixed default string only when no access token is stored. For example, after
     * clear() this returns the default, and after saveToken it returns the new token.
     */
    public String getToken() {
        if (!getAccessToken().equals(EMPTY)){
            return getAccessToken();
        }
        String demoToken = "YOUR_DEFAULT_ACCESS_TOKEN";
        return demoToken;
    }

    public boolean hasAccessToken() {
        // True only when a non-empty token is stored.
        return !prefs.getString(KEY_ACCESS_TOKEN, EMPTY).isEmpty();
    }

    public String getAppTokenString() {
        return prefs.getString(KEY_APP_TOKEN_STRING, EMPTY);
    }

    /**
     * Writes the same profile fields as saveUserInfo but leaves the paging keys and the posts JSON
     * untouched. dataBean.account and its amount must be non-null, because formatted is read from
     * them directly.
     */
    public void saveRefreshedUser(RefreshUserBean dataBean) {
        SharedPreferences.Editor editor = prefs.edit();
        // Appending "" turns each value into text; a null object field would be stored as "null".
        editor.putString(KEY_USER_ID, dataBean.id+"");
        editor.putString(KEY_FID, dataBean.fid+"");
        editor.putString(KEY_NAME, dataBean.name);
        // Both profile saves write these same keys, so a later call replaces the values from an
        // earlier one.
        editor.putString(KEY_FULL_NAME, dataBean.full_name+"");

        editor.putString(KEY_AVATAR, dataBean.avatar+"");
        editor.putString(KEY_BIOGRAPHY, dataBean.biography+"");

        editor.putInt(KEY_FOLLOWINGS_COUNT, dataBean.followings_count);//关注的用户数
        editor.putInt(KEY_FOLLOWERS_COUNT, dataBean.followers_count);//粉丝数
        editor.putInt(KEY_MEDIA_COUNT, dataBean.media_count);//发表帖子的数量
        // 布尔类型
        editor.putBoolean(KEY_IS_PRIVATE, dataBean.is_private);
        editor.putBoolean(KEY_IS_VERIFIED, dataBean.is_verified);
        editor.putBoolean(KEY_BOUND_EMAIL, dataBean.bound_email);
        editor.putBoolean(KEY_NAME_HAS_CHANGED, dataBean.name_has_changed);

        editor.putString(KEY_LAST_LOGGED_AT, dataBean.last_logged_at+"");
        editor.putString(KEY_LAST_ACTIVED_AT, dataBean.last_actived_at+"");
        editor.putString(KEY_CREATED_AT, dataBean.created_at+"");
        editor.putInt(KEY_NOTIFICATION_COUNT, dataBean.notification_count);
        editor.putString(KEY_UPDATED_AT, dataBean.updated_at+ "");
        // Overwrites the same int key that setFormatted and getFormatted use.
        editor.putInt(KEY_FORMATTED, dataBean.account.amount.formatted);
        // apply writes all the puts above together, in memory at once and on disk later.
        editor.apply();
    }

    public String getAppVersion() {
        return prefs.getString(KEY_APP_VERSION, EMPTY);
    }

    /**
     * The app version has its own key, so saveToken and saveUserInfo keep it, but clear erases it.
     */
    public void saveAppVersion(String appVersion) {
        LogUtil.I("token 保存用户信息");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_APP_VERSION, appVersion);
        editor.apply();
    }

    /**
     * 生日
     */
    public String getBirthday() {
        return prefs.getString(KEY_BIRTHDAY, EMPTY);
    }

    /**
     * Stores the token fields. expires_in is saved as text, so getExpiresIn returns a string, and
     * the refresh-token key is not written here.
     */
    public void saveToken(TokenBean tokenBean) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_ACCESS_TOKEN, tokenBean.access_token);
        editor.putString(KEY_TOKEN_TYPE, tokenBean.token_type);
        editor.putString(KEY_EXPIRES_IN, tokenBean.expires_in+"");
        editor.apply();
    }

    public String getBirthdayText() {
        // Reads the same key as getBirthday, which setBirthday writes.
        return prefs.getString(KEY_BIRTHDAY, EMPTY);
    }

    /**
     * Works like saveRefreshedUser, plus the paging meta and a full JSON copy; infoBean.meta must
     * not be null.
     */
    public void saveUserInfo(UserInfoBean infoBean) {
        LogUtil.I("token 保存用户信息");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_USER_ID, infoBean.id+"");
        editor.putString(KEY_FID, infoBean.fid+"");
        editor.putString(KEY_NAME, infoBean.name);
        editor.putString(KEY_FULL_NAME, infoBean.full_name+"");

        editor.putString(KEY_AVATAR, infoBean.avatar+"");
        editor.putString(KEY_BIOGRAPHY, infoBean.biography+"");

        editor.putInt(KEY_FOLLOWINGS_COUNT, infoBean.followings_count);//关注的用户数
        editor.putInt(KEY_FOLLOWERS_COUNT, infoBean.followers_count);//粉丝数
        editor.putInt(KEY_MEDIA_COUNT, infoBean.media_count);//发表帖子的数量
        // 布尔类型
        editor.putBoolean(KEY_IS_PRIVATE, infoBean.is_private);
        editor.putBoolean(KEY_BOUND_EMAIL, infoBean.bound_email);
        editor.putBoolean(KEY_IS_VERIFIED, infoBean.is_verified);
        editor.putBoolean(KEY_NAME_HAS_CHANGED, infoBean.name_has_changed);

        editor.putString(KEY_LAST_LOGGED_AT, infoBean.last_logged_at+"");
        editor.putString(KEY_LAST_ACTIVED_AT, infoBean.last_actived_at+"");
        editor.putString(KEY_CREATED_AT, infoBean.created_at+"");
        editor.putString(KEY_UPDATED_AT, infoBean.updated_at+ "");

        editor.putInt(KEY_NOTIFICATION_COUNT, infoBean.notification_count);

        editor.putBoolean(KEY_HAS_NEXT_PAGE, infoBean.meta.has_next_page);
        editor.putString(KEY_NEXT_PAGE_URL, infoBean.meta.next_page_url+"");
        LogUtil.I("保存下一页url ： " + infoBean.meta.next_page_url);
        // When account or its amount is missing, the previous formatted value is kept rather than
        // overwritten.
        if( infoBean.account!= null && infoBean.account.amount!= null){
            editor.putInt(KEY_FORMATTED, infoBean.account.amount.formatted);
        }

        // 序列化到本地
        String posts = new Gson().toJson(infoBean);
        LogUtil.I("rvCommonAdapterPost ： 保存数据: " + posts);
        // The whole bean, profile and paging fields included, is stored as JSON and read back by
        // getPosts.
        editor.putString(KEY_POSTS, posts);

        editor.apply();
    }

    public int getFormatted() {
        return prefs.getInt(KEY_FORMATTED, 0);
    }

    public void setPostIdStr(String postIdStr) {
        // Each setter applies its own single-key edit, so calling several setters gives several
        // separate writes.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_POST_ID_STR, postIdStr);
        editor.apply();
    }

    public void setUserType(int userType) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_USER_TYPE, userType);
        editor.apply();
    }

    /**
     * The only writer of the birthday key read by getBirthday and getBirthdayText.
     */
    public void setBirthday(String birthday) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_BIRTHDAY, birthday);
        editor.apply();
    }

    public int getPhotoUserClientDiamondsNum() {
        return prefs.getInt(KEY_PHOTO_USER_CLIENT_DIAMONDS_NUM, 0);
    }

    /**
     * Overwrites the value the save methods set from account.amount.formatted.
     */
    public void setFormatted(int formatted) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_FORMATTED, formatted);
        editor.apply();
    }

    public String getPhotoUserId() {
        return prefs.getString(KEY_PHOTO_USER_ID, EMPTY);
    }


    public void setName(String name) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_NAME, name);
        editor.apply();
    }

    public String getRefreshToken() {
        return prefs.getString(KEY_REFRESH_TOKEN, EMPTY);
    }

    public void setHeadUrl(String headUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_HEAD_URL, headUrl);
        editor.apply();
    }

    public String getStarLevel() {
        return prefs.getString(KEY_STAR_LEVEL, EMPTY);
    }

    public String getStarLevelText() {
        // Reads the same key as getStarLevel.
        return prefs.getString(KEY_STAR_LEVEL, EMPTY);
    }

    /**
     * 有保存的 accessToken 时返回它，否则返回默认 token
     */
    public String getHttpToken(){
        // Gives the same result as getToken, plus a log line when the stored token is used.
        if (!getAccessToken().equals(EMPTY)){
            LogUtil.I("Http token : getAccessToken");
            return getAccessToken();
        }

        String demoToken = "YOUR_DEFAULT_ACCESS_TOKEN";
        return demoToken;
    }


    /**
     * 获取保存的 token
     */
    public String getStoredAccessToken() {
        // Reads the same key as getAccessToken.
        return prefs.getString(KEY_ACCESS_TOKEN, EMPTY);
    }

    public String getExpiresIn() {
        return prefs.getString(KEY_EXPIRES_IN, EMPTY);
    }

    public String getStoredRefreshToken() {
        // Reads the same key as getRefreshToken.
        return prefs.getString(KEY_REFRESH_TOKEN, EMPTY);
    }

    public String getTokenType() {
        return prefs.getString(KEY_TOKEN_TYPE, EMPTY);
    }

    public String getAvatar() {
        return prefs.getString(KEY_AVATAR, EMPTY);
    }

    public String getBiography() {
        return prefs.getString(KEY_BIOGRAPHY, EMPTY);
    }

    /**
     * Written as a boolean by both save methods; it is false before any save.
     */
    public boolean isBoundEmail() {
        return prefs.getBoolean(KEY_BOUND_EMAIL, false);
    }

    public String getUserCode() {
        return prefs.getString(KEY_USER_CODE, EMPTY);
    }

    public String getCreatedAt() {
        return prefs.getString(KEY_CREATED_AT, EMPTY);
    }

    public float getEarnAll() {
        return prefs.getFloat(KEY_EARN_ALL, 0.0f);
    }

    public String getBlank() {
        // Returns the shared empty-string default that the getters use.
        return EMPTY;
    }

    public String getWechatAcctKey() {
        // Returns the preference key name, not a stored value.
        return KEY_WECHAT_ACCT;
    }

    public String getInviteCode() {
        return prefs.getString(KEY_INVITE_CODE, EMPTY);
    }

}
