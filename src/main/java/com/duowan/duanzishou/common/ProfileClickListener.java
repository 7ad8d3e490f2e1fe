/*
 * Click handler that opens a user page: the logged-in user's own positive id goes to MyActivity,
 * and every other id goes to UserInfo with the given name.
 */
package com.duowan.duanzishou.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.activity.MyActivity;
import com.duowan.duanzishou.activity.UserInfo;

final class ProfileClickListener implements View.OnClickListener {
    private final Context context;
    private final int userId;
    private final String userName;

    ProfileClickListener(Context context, int userId, String userName) {
        this.context = context;
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        // Example: logged in as 7, userId 7 opens MyActivity, while userId 9, or 0 even when
        // getUserId() returns 0, opens UserInfo.
        if (AppContext.getInstance().getUserId() != this.userId || this.userId <= 0) {
            UserInfo.start(this.context, this.userId, this.userName);
        } else {
            MyActivity.start(this.context);
        }
    }
}
