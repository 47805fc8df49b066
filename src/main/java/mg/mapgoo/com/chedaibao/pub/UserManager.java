/*
 * Keeps the logged-in user in a singleton. saveUser stores the user in memory, as JSON in the
 * shared cache, and stores the login name and password in preferences; getUser parses the cached
 * JSON once and then reuses it. A root holding id and name, also cached, override the user's own
 * holdid and holdname when they are set.
 */
package mg.mapgoo.com.chedaibao.pub;

import android.text.TextUtils;

import com.google.gson.Gson;

import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.utils.CacheHolder;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;

public class UserManager {
    private static UserManager sInstance;

    private User currentUser;

    public static UserManager getInstance(){
        if (sInstance==null){
            synchronized (UserManager.class){
                if (sInstance==null){
                    sInstance=new UserManager();
                }
            }
        }
        return sInstance;
    }

    public void saveUser(User user) {
        this.currentUser = user;
        String json = new Gson().toJson(user);
        CacheHolder.getCache().put("key_global_user", json);

        PreferenceUtils.commitString("login_name", user.getLoginName());
        PreferenceUtils.commitString("user_password", user.getPassWord());

    }

    /**
     * The cache entry is checked before the in-memory copy, so an empty or absent entry returns
     * null even after saveUser.
     */
    public User getUser() {
        if (TextUtils.isEmpty(CacheHolder.getCache().getAsString("key_global_user"))) {
           return null;
        }

        if (currentUser == null) {
            currentUser = new Gson().fromJson(CacheHolder.getCache().getAsString("key_global_user"), User.class);
        }
        return currentUser;
    }

    public void clearUserCache() {
        CacheHolder.getCache().clear();
    }

    /**
     * Falls back to the user's holdid only when no root id is cached, and getUser must then return
     * a user.
     */
    public String getHoldId() {
        return TextUtils.isEmpty(getRootHoldId()) ? String.valueOf(getUser().getHoldid()) : getRootHoldId();
    }

    public String getHoldName() {
        // Follows the same rule as getHoldId, with the cached root name taking precedence.
        return TextUtils.isEmpty(getRootName()) ? String.valueOf(getUser().getHoldname()) : getRootName();
    }

    /**
     * 跟节点 holdid 默认是为当前登录账号的holdid
     */
    public void setRootHoldId(String holdId) {
        CacheHolder.getCache().put("global_root_holdid", holdId);
    }

    public String getRootHoldId() {
        return CacheHolder.getCache().getAsString("global_root_holdid");
    }

    public String getRootName() {
        return CacheHolder.getCache().getAsString("global_root_name");
    }

    public void setRootName(String name) {
        CacheHolder.getCache().put("global_root_name", name);
    }
}
