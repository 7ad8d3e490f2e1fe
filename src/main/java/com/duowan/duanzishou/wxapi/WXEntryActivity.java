/*
 * Receives the WeChat SDK's callback after a share. The activity builds an IWXAPI with the
 * configured app id and hands its launching intent, and any later one, to handleIntent, which
 * calls back onReq or onResp. onResp posts a ShareStatus event, picks a result string from the
 * error code, shows it through the toast shared in UiHelper and closes the activity.
 */
package com.duowan.duanzishou.wxapi;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model.ShareConfig;
import com.duowan.duanzishou.model2.ShareStatus;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享，微信SDK要求SDK的使用者，必须有一个activity实现IWXAPIEventHandler，这样微信才能回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, ShareConfig.wxAppId, false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it rather than the one that
        // first created the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Posted before the error code is examined, so subscribers hear about every response,
        // including cancels and failures.
        EventBus.getDefault().post(new ShareStatus());
        int result;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.share_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.share_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.share_fail;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        // One toast is kept in UiHelper.toast and reused, and a new one is made only when none
        // exists; on systems below 4.0 the old one is cancelled before it is shown again.
        if (UiHelper.toast != null) {
            // for system version < 4.0
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                UiHelper.toast.cancel();
            }
        } else {
            UiHelper.toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT);
        }
        UiHelper.toast.show();
        // A reused toast still carries its previous text, so the result is set here; a newly made
        // toast already has it.
        UiHelper.toast.setText(result);
        // The activity sets no content view, so it closes as soon as the response has been
        // reported.
        finish();
    }
}
