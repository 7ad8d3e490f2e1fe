// Stand-in for the Umeng social SDK: the platforms the app signs in to and shares on.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT, QZONE
}
