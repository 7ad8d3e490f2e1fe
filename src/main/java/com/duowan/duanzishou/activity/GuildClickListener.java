/*
 * Guide button handler: storing "no" under isFirstStartApp keeps SplashAnimationListener from
 * opening the guide again, then the main screen starts.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

final class GuildClickListener implements View.OnClickListener {
    final Guild guild;

    GuildClickListener(Guild guild) {
        this.guild = guild;
    }

    @Override
    public final void onClick(View view) {
        this.guild.appContext.putSetting("isFirstStartApp", "no");
        this.guild.startMain();
    }
}
