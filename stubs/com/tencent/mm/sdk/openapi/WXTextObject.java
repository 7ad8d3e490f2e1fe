// Stand-in for the WeChat SDK: a text to share.
package com.tencent.mm.sdk.openapi;

public class WXTextObject {
	public String text;
}
