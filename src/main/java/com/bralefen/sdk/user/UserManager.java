package com.bralefen.sdk.user;

import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.bralefen.sdk.hjdata.bean.AuthorBean;

/**
 * Keeps the signed-in user.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    /** Signed in this run (an activation or login answered). */
    static boolean loggedIn;

    public static UserManager getInstance() {
        return instance;
    }

    public static void onLoginSuccess() {
        loggedIn = true;
    }

    /** Stores the user's profile; a token in the answer replaces the stored one. */
    public static void saveUser(AuthorBean user) {
        if (user.uid != null) {
            UserUtils.setUserId(user.uid);
        }
        if (user.token != null) {
            UserUtils.setUserToken(user.token);
        }
        UserUtils.setUserNickname(user.nickname);
        UserUtils.setUserAvatar(user.avatar);
        UserUtils.setUserAvatarL(user.avatar_l);
        UserUtils.setUserGender(user.gender);
        UserUtils.setUserLocation(user.location);
        UserUtils.setUserSignture(user.signature);
    }

    public void addFavorite(String relateId) {
        UserHttpManager.getInstance().addFavorite(relateId, null);
    }
}
