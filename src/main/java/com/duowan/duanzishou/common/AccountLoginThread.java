/*
 * Runs on the worker thread started by ShareManager.loginAccount. It logs in with the platform
 * account, then saves the returned user id and sign together with the account's own nickname and
 * avatar. Success is read from isLoggedIn after saving rather than from the login call, and
 * LoginResultHandler receives the result on the main looper.
 */
package com.duowan.duanzishou.common;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.model.AccountBinding;
import com.duowan.duanzishou.model.AccountList;

/**
 * Signs in to the app's server with a platform account and stores the login; the handler gets what
 * 1 once the user is logged in, else 0.
 */
final class AccountLoginThread extends Thread {
    final ShareManager host;
    private final AccountBinding account;
    private final Handler handler;

    AccountLoginThread(ShareManager host, AccountBinding account, Handler handler) {
        this.host = host;
        this.account = account;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // obtainMessage(0) binds the message to handler and starts it at failure, so a
        // NetworkException sends 0 without further steps.
        Message msg = handler.obtainMessage(0);
        try {
            AccountList result = host.appContext.login(account);
            host.appContext.saveLogin(result.getUserId(), account.getNickname(), account.getAvatar(),
                    result.getSign());
            if (host.appContext.isLoggedIn()) {
                msg.what = 1;
            }
        } catch (NetworkException e) {
            e.printStackTrace();
        }
        handler.sendMessage(msg);
    }
}
