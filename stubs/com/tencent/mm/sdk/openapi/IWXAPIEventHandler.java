// Stand-in for the WeChat SDK: receives requests from and answers of the WeChat app.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
