/*
 * Receives the result of a user-profile request: with status 200 and data present it copies
 * screen_name into the binding's nickname and profile_image_url into its avatar, then logs in
 * through parent.host.loginAccount.
 */
package com.duowan.duanzishou.common;

import com.duowan.duanzishou.model.AccountBinding;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

final class UserInfoCallback implements SocializeListeners.UMDataListener {
    final AuthResultListener parent;
    private final AccountBinding loginInfo;

    UserInfoCallback(AuthResultListener parent, AccountBinding loginInfo) {
        this.parent = parent;
        this.loginInfo = loginInfo;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onComplete(int status, Map<String, Object> data) {
        // Any other status, or null data, returns without logging in.
        if (status != 200 || data == null) return;
        for (String key : data.keySet()) {
            if (key.equals("screen_name")) {
                loginInfo.setNickname(data.get(key).toString());
            } else if (key.equals("profile_image_url")) {
                loginInfo.setAvatar(data.get(key).toString());
            }
        }
        parent.host.loginAccount(loginInfo);
    }
}
