/*
 * Wraps the server's HTTP API in static methods that each build a parameter map, send it and turn
 * the reply into a model object. GET calls go through buildUrl, which appends every parameter plus
 * the app version to the query string, and then through sendGet. POST calls go through
 * sendMultipart, either directly or via sendPost, which also parses the reply as an ErrorResponse.
 * Both senders read the stored cookie and the cached user agent from AppContext, make up to three
 * attempts and strip control characters from the body. Public methods rethrow a NetworkException
 * unchanged and pass any other exception, including JSON parse failures, through
 * NetworkException.classify; a few fire-and-forget calls only print failures.
 */
package com.duowan.duanzishou.api;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.model.AccountBinding;
import com.duowan.duanzishou.model.AccountList;
import com.duowan.duanzishou.model.AdInfo;
import com.duowan.duanzishou.model.ArticleList;
import com.duowan.duanzishou.model.ChannelUpdate;
import com.duowan.duanzishou.model.CommentList;
import com.duowan.duanzishou.model.CommentPage;
import com.duowan.duanzishou.model.Counter;
import com.duowan.duanzishou.model.ErrorResponse;
import com.duowan.duanzishou.model.FileInfo;
import com.duowan.duanzishou.model.ImageSource;
import com.duowan.duanzishou.model.Label;
import com.duowan.duanzishou.model.User;
import com.duowan.duanzishou.util.BitmapUtils;
import com.duowan.duanzishou.util.DateTextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; the only shared field is the cached user-agent string, and every call
 * blocks the calling thread on network I/O and on the one-second retry sleeps.
 */
public final class ApiClient {
	
	/**
	 * Assigned only in buildUserAgent and then reused for every request in the process.
	 */
	private static String userAgent;
	/**
	 * For versionCode 42 this produces "app_platform/android app_version/42". The value is never
	 * reassigned once set, so a version change shows up only after the process restarts.
	 */
	private static String buildUserAgent(AppContext appContext) {
		if (userAgent == null||userAgent=="") {
			userAgent = "app_platform/android app_version/" + appContext.getPackageInfo().versionCode;
		}
		return userAgent;
		
	}
	/**
	 * A fresh client is created for every attempt in sendGet and sendMultipart, so no connection
	 * state survives from a failed attempt.
	 */
	private static HttpClient createHttpClient() {
		HttpClient httpClient = new HttpClient();
		
		// The client does not keep cookies returned by the server; the session cookie is instead
		// sent by hand from the "user.cookie" setting on each request.
		httpClient.getParams().setCookiePolicy(CookiePolicy.IGNORE_COOKIES);
		// The library's default retry handler may resend inside a single executeMethod call, on
		// top of the three attempts counted by the callers.
		httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler());
		// Ten seconds to open a connection and ten seconds of allowed silence while reading; the
		// request methods set the same read timeout again.
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(10000);
		httpClient.getHttpConnectionManager().getParams().setSoTimeout(10000);
		httpClient.getParams().setContentCharset("UTF-8");
		return httpClient;
		
	}
	
	/**
	 * Values are appended with String.valueOf and no URL encoding, so callers must encode text
	 * that can hold reserved characters, as getTagDuanziList does. Keys come out in HashMap order,
	 * so parameter order in the URL is not fixed.
	 */
	private static String buildUrl(String baseUrl,Map<String, Object> params) {
		
		StringBuilder build = new StringBuilder(baseUrl);
		// Guarantees a query part exists before any pair is added; a base that already contains
		// "?" is left as is.
		if (build.indexOf("?") < 0) {
			build.append('?');
		}
		
		int appVersion = AppContext.getVersionCode();
		// The caller's map is modified, because app_version is put into it. A null map returns the
		// base URL without app_version, while an empty map still gets it.
		if (params != null) {
			params.put("app_version", appVersion);
			for (String key:params.keySet()) {
				build.append('&');
				build.append(key);
				build.append('=');
				build.append(String.valueOf(params.get(key)));
			}
		}
		
		// Every pair is written with a leading '&', so a freshly added "?" is followed by "&" and
		// this replace removes it. Example: "…/list" with {page=2} becomes
		// "…/list?&page=2&app_version=N" and then "…/list?page=2&app_version=N"; a base ending in
		// "?r=x" simply gets "&page=2&app_version=N".
		return build.toString().replace("?&", "?");
		
	}
	
	/**
	 * Returns the body of the first attempt that answers 200, with control characters removed.
	 * After the third failed attempt it throws the failure of that attempt, converted according to
	 * its exception type.
	 */
	private static String sendGet(AppContext appContext,String url) throws NetworkException {
		// Read once per call, so every attempt sends the same cookie value.
		String cookie = appContext.getSetting("user.cookie");
		String userAgent = buildUserAgent(appContext);
		int times = 0;
        String responseStr = "";
        GetMethod httpGet = null;
        HttpClient http_client = null;
        // up to three attempts, one second apart
        do {
        	try {
        		// New client and method objects on each pass, so nothing from a failed attempt
        		// carries over.
        		http_client = createHttpClient();
	        	httpGet = new GetMethod(url);
	        	httpGet.getParams().setSoTimeout(10000);
	    		httpGet.setRequestHeader("Host","api.example");
	    		httpGet.setRequestHeader("Connection", "Keep-Alive");
	    		httpGet.setRequestHeader("Cookie", cookie);
	    		httpGet.setRequestHeader("User-Agent", userAgent);
	    		int statusCode = http_client.executeMethod(httpGet);
	    		// Only 200 counts as success. The break leaves the loop before times is checked,
	    		// so a first-try success never sleeps.
	    		if (statusCode == HttpStatus.SC_OK) {
					responseStr = httpGet.getResponseBodyAsString();
					break;
				}else {
					// The status becomes a NetworkException from ofStatus. It is retried only if
					// it is an HttpException or IOException; otherwise it leaves the loop at once,
					// after the finally block has released the connection.
					throw NetworkException.ofStatus(statusCode);
				}
        	}catch (HttpException e) {
    			// times counts failed attempts. Failures one and two sleep one second and loop
    			// again, and the third takes the else branch and throws. An interrupted sleep is
    			// ignored, and the next attempt simply starts early.
    			times ++;
    			if (times < 3) {
    				try {
						Thread.sleep(1000);
					}catch (InterruptedException e2) {
						
					}
				}else {
					e.printStackTrace();
					// HttpException is converted with wrap, while other IOExceptions go through
					// classify below, so the two kinds of failure reach the caller through
					// different factory methods.
					throw NetworkException.wrap(e);
				}
    		}catch (IOException e) {
    			times++;
    			if (times < 3) {
					try {
						Thread.sleep(1000);
					}catch (InterruptedException e2) {
						
					}
				}else {
					e.printStackTrace();
					throw NetworkException.classify(e);
				}
			}finally{
	            // Runs for every attempt, successful or not, so the connection goes back to the
	            // client before any retry or return.
	            httpGet.releaseConnection();
	        }
		}while(times < 3);
        // \p{Cntrl} matches ASCII 0–31 and 127, so tabs, carriage returns and line feeds are
        // removed too: a body "ab\r\n" comes back as "ab".
        responseStr = responseStr.replaceAll("\\p{Cntrl}", "");
        return responseStr;
		
	}
	
	/**
	 * Sends params and files as one multipart POST. files is null when called through sendPost;
	 * with null params no app_version part is added.
	 */
	private static String sendMultipart(AppContext appContext,String url,Map<String, Object> params,Map<String, File> files) throws NetworkException {
		String cookie = appContext.getSetting("user.cookie");
		String userAgent = buildUserAgent(appContext);
		
		if (params != null) {
			// Like buildUrl, this writes app_version into the caller's map, so it counts in
			// paramsLen below.
			params.put("app_version", AppContext.getVersionCode());
		}
		int paramsLen = params == null?0 : params.size();
		int fileLen = files == null?0 : files.size();
		FilePart filePart = null;
		// One slot per parameter and per file. For example, three parameters plus app_version plus
		// one photo make five parts.
		Part[] parts = new Part[paramsLen +fileLen];
		int idx = 0;
		if (params != null) {
			for (String key:params.keySet()) {
				// Each value is turned into text with String.valueOf, so a null value is sent as
				// the text "null".
				parts[idx++] = new StringPart(key, String.valueOf(params.get(key)), "UTF-8");
			}
		}
		if (files != null) {
			for (String key:files.keySet()) {
				try {
					// A missing or unreadable file fails here, before any request is sent, and is
					// converted by classify.
					filePart = new FilePart(key, files.get(key));
					parts[idx] = filePart;
				}catch (FileNotFoundException e) {
					e.printStackTrace();
					throw NetworkException.classify(e);
				}
				idx++;
			}
				
		}
		
		// The parts array is built once above and shared by every attempt below.
		int times = 0;
        String responseStr = "";
        PostMethod httpPost = null;
        HttpClient http_client = null;
        // up to three attempts, one second apart
        do{
        	try {
        		http_client = createHttpClient();
        		httpPost = new PostMethod(url);
        		httpPost.getParams().setSoTimeout(10000);
        		httpPost.setRequestHeader("Host","api.example");
        		httpPost.setRequestHeader("Connection", "Keep-Alive");
        		httpPost.setRequestHeader("Cookie", cookie);
        		httpPost.setRequestHeader("User-Agent", userAgent);
        		// A new entity is wrapped around the same parts on each attempt.
        		MultipartRequestEntity multipartRequestEntity = new MultipartRequestEntity(parts, httpPost.getParams());
        		httpPost.setRequestEntity(multipartRequestEntity);
        		
        		int statusCode = http_client.executeMethod(httpPost);
        		// Same success rule as sendGet: only 200 ends the loop early.
        		if (statusCode == HttpStatus.SC_OK) {
        			responseStr = httpPost.getResponseBodyAsString();
					break;
				}else {
					throw NetworkException.ofStatus(statusCode);
				}
			}catch (HttpException e) {
				// Same retry schedule as sendGet: two one-second pauses, then the third failure is
				// thrown.
				times++;
				if (times < 3) {
					try {
						Thread.sleep(1000);
					}catch (InterruptedException ex) {
						
					}
				}else {
					e.printStackTrace();
					throw NetworkException.wrap(e);
				}
			}catch (IOException e) {
				times++;
				if (times < 3) {
					try {
						Thread.sleep(1000);
					}catch (InterruptedException ex) {
						
					}
				}else {
					e.printStackTrace();
					throw NetworkException.classify(e);
				}
			}finally {
				// Released on every attempt, before any sleep or return.
				httpPost.releaseConnection();
			}
        }
        while(times < 3);
        // Same control-character filtering as sendGet.
        responseStr = responseStr.replaceAll("\\p{Cntrl}", "");
        return responseStr;
        
	}
	
	/**
	 * Posts params as multipart with no files and reads the reply only as an ErrorResponse, which
	 * the write-style calls below hand back to their callers.
	 */
	private static ErrorResponse sendPost(AppContext appContext,String url,Map<String, Object> params) throws NetworkException,IOException {
		String responseStr = sendMultipart(appContext, url,params, null);
		ErrorResponse error = ErrorResponse.parseErrorResponse(responseStr);
		return error;
		
	}
	
	/**
	 * Sends the channel value from the application's meta-data as "logo" and parses a
	 * ChannelUpdate. Any failure, including a null meta-data bundle, reaches the caller as a
	 * NetworkException.
	 */
	public static ChannelUpdate getAndroidCheck(AppContext appContext) throws NetworkException {
		try {
			ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
			String channel = appInfo.metaData.getString("UMENG_CHANNEL");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("logo", channel);
			String url = buildUrl("http://api.example/index.php?r=channel/androidcheck", params);
			String responseUpdate = sendGet(appContext, url);
			ChannelUpdate cu = ChannelUpdate.parseChannelUpdate(responseUpdate);
			return cu;
		}catch (Exception e) {
			// Already converted network errors pass through untouched, so they are not classified
			// twice; everything else, such as parse errors or null pointers, goes to classify.
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	/**
	 * Sends the third-party account binding as a multipart POST and parses an AccountList. sign is
	 * the salted MD5 of the third-party uid, and signTwo is the stored user sign from AppContext.
	 */
	public static AccountList login(AppContext appContext,AccountBinding accountBinding) throws NetworkException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("platformId", accountBinding.getApiType());
		params.put("accessUserId", accountBinding.getApiUid());
		params.put("accessToken", accountBinding.getToken());
		params.put("expiresTime", accountBinding.getState());
		params.put("api_nickname", accountBinding.getNickname());
		params.put("avatar", accountBinding.getAvatar());
		params.put("uid", accountBinding.getUserId());
		params.put("sign", DateTextUtils.saltedMd5(accountBinding.getApiUid()));
		String signTwo = appContext.getUserSign();
		params.put("signTwo", signTwo);
		// Not passed through buildUrl, so app_version reaches the server only as the multipart
		// part added by sendMultipart.
		String url = "http://api.example/index.php?r=default/login";
		try {
			String responseStr = sendMultipart(appContext, url, params, null);
			AccountList als = AccountList.parseAccountList(responseStr);
			return als;
		}catch (Exception e) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	/**
	 * Fetches one page of ten articles.
	 */
	public static ArticleList getTopicList(AppContext appContext,int sortType,int pageIndex) throws NetworkException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", pageIndex);
		params.put("pageSize", 10);
		// For sortType 152 or 153 no sort parameter is sent; any other value is sent unchanged.
		if (sortType != 152 && sortType != 153) {
			params.put("sort", sortType);	
		}
		String url = buildUrl("http://api.example/index.php?r=duanzi/topicList", params);
		try {
			String responseStr = sendGet(appContext, url);
			ArticleList articleList = ArticleList.parse(responseStr);
			return articleList;
		}catch (Exception e) {
			e.printStackTrace();
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	/**
	 * Joins ids with commas, so [3, 8, 15] is sent as ids=3,8,15.
	 */
	public static ArticleList getDuanziByIds(AppContext appContext,List<Integer> ids) throws NetworkException {
		String strIds = DateTextUtils.join(ids, ",");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ids", strIds);
		String url = buildUrl("http://api.example/index.php?r=duanzi/getData", params);
		try {
			String responseStr = sendGet(appContext, url);
			ArticleList articleList = ArticleList.parse(responseStr);
			return articleList;
		}catch (Exception e) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	} 
	
	public static ArticleList getTagDuanziList(AppContext appContext,String labelContent,int pageIndex) throws NetworkException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", pageIndex);
		params.put("pageSize", 10);
		try {
			// URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c". This is needed because
			// buildUrl appends values raw.
			labelContent = URLEncoder.encode(labelContent, "UTF-8");
			params.put("label", labelContent);
		}catch (UnsupportedEncodingException e1) {
			// UTF-8 is always supported by Java, so this branch, which sends the label unencoded,
			// is not reached in practice.
			params.put("label", labelContent);
		}catch (Exception e) {
			// A null label makes encode throw, which leaves no label parameter in the map; the
			// request is still sent.
			Log.w("ApiClient", "getTagDuanziList:labelContent is null");
		}
		String url = buildUrl("http://api.example/index.php?r=duanzi/labelDetailList", params);
		try {
			String responseStr = sendGet(appContext, url);
			ArticleList articleList = ArticleList.parse(responseStr);
			return articleList;
		}catch (Exception e) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
	}
	/**
	 * Fetches ten notices per page for targetId.
	 */
	public static ArticleList getNoticeList(AppContext appContext,int targetId,int pageIndex) throws NetworkException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("targetId", targetId);
		params.put("page", pageIndex);
		params.put("pageSize", 10);
		String url = buildUrl("http://api.example/index.php?r=duanzi/notice", params);
		try {
			String responseStr = sendGet(appContext, url);
			ArticleList articleList = ArticleList.parse(responseStr);
			return articleList;
		}catch (Exception e) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	public static ArticleList getUserPublishList(AppContext appContext,int userId,int pageIndex) throws NetworkException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", userId);
		params.put("page", pageIndex);
		params.put("pageSize", 10);
		// The stored sign is attached only when the requested user is the signed-in one; other
		// users' lists are fetched without it.
		if (userId == appContext.getUserId()) {
			String sign = appContext.getSetting("user.sign");
			params.put("sign", sign);
		   }
		String url = buildUrl("http://api.example/index.php?r=tougao/userPublishList", params);
		try {
			String responseStr = sendGet(appContext, url);
			ArticleList articleList = ArticleList.parse(responseStr);
			return articleList;
		}catch (Exception e) {
			if (e instanceof  NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}

	/**
	 * Fetches ten of the user's replies per page and parses them as a CommentList.
	 */
	public static CommentList getUserReplyList(AppContext appContext,int userId,int pageIndex) throws NetworkException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", userId);
		params.put("page", pageIndex);
		params.put("pageSize", 10);
		String url = buildUrl("http://api.example/index.php?r=duanzi/userReplyList", params);
		try {
			String responseStr = sendGet(appContext, url);
			CommentList cl = CommentList.parseCommentList(responseStr);
			return cl;
		}catch (Exception e) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	/**
	 * Posts the comment with signTwo from AppContext and returns the server's ErrorResponse rather
	 * than throwing on a rejected comment.
	 */
	public static ErrorResponse addComment(AppContext appContext,String uid,String topicId,String content) throws NetworkException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("topicId", topicId);
		params.put("content", content);
		String signTwo = appContext.getUserSign();
		params.put("signTwo", signTwo);
		String url = "http://api.example/index.php?r=duanzi/addComment";
		try {
			ErrorResponse error = sendPost(appContext, url, params);
			return error;
		}catch (Exception e){
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	public static CommentPage getComments(AppContext appContext,int topicId,int pageIndex,int flag) throws NetworkException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", pageIndex);
		params.put("pageSize", 10);
		params.put("topicId", topicId);
		// Any flag other than 1, including 0 and negative values, sends noTopic=0.
		int copy = flag == 1?1:0;
		params.put("noTopic", copy);
		String url = buildUrl("http://api.example/index.php?r=duanzi/comments", params);
		try {
			String responseStr = sendGet(appContext, url);
			CommentPage cp = CommentPage.parse(responseStr);
			return cp;
		}catch (Exception e) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	/**
	 * Posts the topic id and returns the server's ErrorResponse. Unlike most methods here, only
	 * NetworkException and IOException are caught.
	 */
	public static ErrorResponse ding(AppContext appContext,int duanziId) throws NetworkException {
		ErrorResponse error = null;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("topicId", duanziId);
		String url = "http://api.example/index.php?r=duanzi/ding";
		try {
			error = sendPost(appContext, url, params);
		}catch (NetworkException e1) {
			e1.printStackTrace();
			throw e1;
		}catch (IOException e2) {
			e2.printStackTrace();
			throw NetworkException.classify(e2);
		}
		return error;
	}
	
	/**
	 * Same shape as ding, but sent to the other vote endpoint.
	 */
	public static ErrorResponse cai(AppContext appContext,int duanziId) throws NetworkException {
		ErrorResponse error = null;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("topicId", duanziId);
		String url = "http://api.example/index.php?r=duanzi/cai";
		try {
			error = sendPost(appContext, url, params);
		}catch (NetworkException e1) {
			e1.printStackTrace();
			throw e1;
		}catch (IOException e2) {
			e2.printStackTrace();
			throw NetworkException.classify(e2);
		}
		return error;
	}
	
	public static Counter getNewCount(AppContext appContext,long lastUpdate) throws NetworkException {
		Map<String, Object> params = new HashMap<String, Object>();
		// Converts milliseconds to whole seconds by truncation: 1,500,000,000,999 ms becomes
		// 1,500,000,000.
		long lastTime = lastUpdate / 1000;
		params.put("lastupdate", lastTime);
		String url = buildUrl("http://api.example/index.php?r=duanzi/newCount", params);
		try {
			String responseStr = sendGet(appContext, url);
		    Counter count = new Counter();
			// Expects a result object with a "new" field holding a number; missing keys or
			// non-numeric text throw and are converted by classify.
			JSONObject jo = new JSONObject(responseStr);
			JSONObject joTwo = jo.getJSONObject("result");
			String newCount = joTwo.getString("new");
			int newNotice = Integer.parseInt(newCount);
			count.setCount(newNotice);
			return count;
		}catch (Exception e) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	/**
	 * Fire-and-forget: the reply is ignored and a NetworkException is only printed, so the caller
	 * never learns whether the request succeeded.
	 */
	public static void dingComment(AppContext appContext,int cId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cid", cId);
		String url = "http://api.example/index.php?r=duanzi/dingComment";
		try {
			sendMultipart(appContext, url, params, null);
		}catch (NetworkException e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Removes the binding for apiType through a GET request, so uid and signTwo travel in the
	 * query string.
	 */
	public static ErrorResponse unbindAccount(AppContext appContext,int apiType) throws NetworkException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("platformId", apiType);
		params.put("uid", appContext.getUserId());
		String signTwo = appContext.getUserSign();
		params.put("signTwo", signTwo);
		String url = buildUrl("http://api.example/index.php?r=user/delBind", params);
		try {
			String responseStr = sendGet(appContext, url);
			ErrorResponse error = ErrorResponse.parseErrorResponse(responseStr);
			return error;
		}catch (Exception e) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	/**
	 * Uses the application singleton rather than a passed context; os_type is fixed to "adr" in
	 * both bind and unbind.
	 */
	public static ErrorResponse bindPushDevice(String token) throws NetworkException {
		AppContext appContext = AppContext.getInstance();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("device_token", token);
		params.put("os_type", "adr");
		String url = buildUrl("http://api.example/index.php?r=api/bindPushDevice", params);
		try {
			String responseStr = sendGet(appContext, url);
			ErrorResponse error = ErrorResponse.parseErrorResponse(responseStr);
			return error;
		}catch (Exception e ) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	/**
	 * Mirror of bindPushDevice, aimed at the unbind endpoint.
	 */
	public static ErrorResponse unBindPushDevice(String token) throws NetworkException {
		AppContext appContext = AppContext.getInstance();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("device_token", token);
		params.put("os_type", "adr");
	    String url = buildUrl("http://api.example/index.php?r=api/unBindPushDevice", params);
		try {
			String responseStr = sendGet(appContext, url);
			ErrorResponse error = ErrorResponse.parseErrorResponse(responseStr);
			return error;
		}catch (Exception e) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	/**
	 * Pages of twenty labels, not the ten used elsewhere.
	 */
	public static List<Label> getLabelList(AppContext appContext,int pageIndex) throws NetworkException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", pageIndex);
		params.put("pageSize", 20);
		String url =  buildUrl("http://api.example/index.php?r=duanzi/labelList", params);
		try {
			String responseStr = sendGet(appContext, url);
			List<Label> lables = Label.parseLabels(responseStr);
			return lables;
		}catch (Exception e) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	/**
	 * An empty list returns before any network call. Otherwise all ids go in one request as a
	 * comma-joined artid, and failures are only printed.
	 */
	public static void setFavorBatch(List<Integer> ids,boolean addFavor) {
		if (ids.size() == 0) {
			return;
		}
		AppContext appContext = AppContext.getInstance();
		String sign = appContext.getSetting("user.sign");
		int uid = appContext.getUserId();
		String strIds = DateTextUtils.join(ids, ",");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("artid", strIds);
		params.put("sign", sign);
		params.put("uid", uid);
		// addFavor true chooses the add endpoint and false the delete endpoint.
		String url = addFavor?"http://api.example/index.php?r=favor/addfavor":"http://api.example/index.php?r=favor/delfavor";
		url = buildUrl(url, params);
		try {
			sendGet(appContext, url);
		}catch (NetworkException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * isFavored describes the current state, so true sends a delete and false sends an add, which
	 * is the reverse of setFavorBatch's flag. The reply is returned as an ErrorResponse.
	 */
	public static ErrorResponse toggleFavor(int duanziId,boolean isFavored) throws NetworkException {
		AppContext appContext = AppContext.getInstance();
		String sign = appContext.getSetting("user.sign");
		int uid = appContext.getUserId();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("artid", duanziId);
		params.put("sign", sign);
		params.put("uid", uid);
		String url = isFavored?"http://api.example/index.php?r=favor/delfavor":"http://api.example/index.php?r=favor/addfavor";
		url = buildUrl(url, params);
		try {
			String responseStr = sendGet(appContext, url);
			ErrorResponse error = ErrorResponse.parseErrorResponse(responseStr);
			return error;
		}catch (Exception e) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
			
		}
		
	}
	
	/**
	 * Requests up to 1000 entries and parses them with parseCachedIds rather than parse.
	 */
	public static ArticleList getAllDuanzi(AppContext appContext) throws NetworkException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("limit", 1000);
		String url = buildUrl("http://api.example/index.php?r=duanzi/getList", params);
		try {
			String responseStr = sendGet(appContext, url);
			ArticleList al = ArticleList.parseCachedIds(responseStr);
			return al;
		}catch (Exception e) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	public static ArticleList getDuanziByIdList(List<Integer> ids) throws NetworkException {
		String strIds = null;
		AppContext appContext = AppContext.getInstance();
		// Same comma-joined form as getDuanziByIds, but built with Android's TextUtils.join; an
		// empty list yields an empty ids value.
		strIds = TextUtils.join(",",ids.toArray(new Integer[ids.size()]));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ids", strIds);
		String url = buildUrl("http://api.example/index.php?r=duanzi/getData", params);
		try {
			String responseStr = sendGet(appContext, url);
			ArticleList al  = ArticleList.parse(responseStr);
			return al;
		}catch (Exception e) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
				
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	/**
	 * Fetches ten of the user's favorites per page.
	 */
	public static ArticleList getUserFavorList(AppContext appContext,int userId,int pageIndex) throws NetworkException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", userId);
		params.put("page", pageIndex);
		params.put("pageSize", 10);
		String url = buildUrl("http://api.example/index.php?r=favor/userFavorList", params);
		try {
			String responseStr = sendGet(appContext, url);
			ArticleList al = ArticleList.parse(responseStr);
			return al;
		}catch (Exception e) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	/**
	 * Never throws a NetworkException or JSONException: both are printed, and the list gathered so
	 * far is returned.
	 */
	public static List<Integer> getFavorIds(AppContext appContext,int userId) {
		List<Integer> ids = new ArrayList<Integer>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", userId);
		String url = buildUrl("http://api.example/index.php?r=favor/listfavor", params);
		try {
			String responseStr = sendGet(appContext, url);
			try {
				JSONObject jo = new JSONObject(responseStr);
				// A reply without result or list also falls through to the empty list below.
				if (jo.has("result")) {
					JSONObject joTwo = jo.getJSONObject("result");
					if (joTwo.has("list")) {
						JSONArray json = joTwo.getJSONArray("list");
						for (int i = 0; i < json.length(); i++) {
							// Entries are read with getString and converted with Integer.parseInt.
							String topicIds = json.getString(i);
							int id = Integer.parseInt(topicIds);
							ids.add(id);
						}
						return ids;
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
		}catch (NetworkException e1) {
			e1.printStackTrace();
		}
		
		return ids;
		
	}
	
	/**
	 * Returns three counts in fixed slots: 0 for zanSums, 1 for picZanSums and 2 for gifZanSums. A
	 * missing key, a JSON error or a network failure leaves the affected slots at 0.
	 */
	public static int[] getZanSums(AppContext appContext) {
		int[] sums = {0,0,0};
		Map<String, Object> params = new HashMap<String, Object>();
		// The empty map makes buildUrl add app_version, which a null map would not.
		String url = buildUrl("http://api.example/index.php?r=duanzi/sortZan", params);
		try {
			String responseStr = sendGet(appContext, url);
			try {
				JSONObject jo = new JSONObject(responseStr);
				if (jo.has("result")) {
					JSONObject joTwo = jo.getJSONObject("result");
					if (joTwo.has("zanSums")) {
						sums[0] = joTwo.getInt("zanSums");
					}
					if (joTwo.has("picZanSums")) {
						sums[1] = joTwo.getInt("picZanSums");
					}
					if (joTwo.has("gifZanSums")) {
						sums[2] = joTwo.getInt("gifZanSums");
					}
				}
				
			}catch (JSONException e) {
				
			}
			
		}catch (NetworkException ex) {
			
		}
		
		return sums;
		
	}
	
	/**
	 * Uploads a local image as the "photo" part together with the stored sign and uid, and returns
	 * the parsed ImageSource. Refusals decided locally come back as an ImageSource carrying an
	 * ErrorResponse rather than as an exception.
	 */
	public static ImageSource uploadImage(String file) throws NetworkException {
		AppContext appContext = AppContext.getInstance();
		String sign = appContext.getSetting("user.sign");
		int uid = appContext.getUserId();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sign", sign);
		params.put("uid", uid);
		ImageSource iSource = null;
		Map<String, File> files = new HashMap<String, File>();
		File imgFile = new File(file);
		// files over 1 MB: GIFs are rejected, other images are scaled down and re-saved
		if (imgFile.length() > 1024 * 1024) {
			// Reached only for files larger than 1,048,576 bytes; a file of exactly that size
			// skips this block.
			if (file.endsWith(".gif")) {
				ErrorResponse error = new ErrorResponse();
				error.setErrorCode("error");
				error.setMessage("您所选GIF图片尺寸大于1M，无法上传");
				iSource = new ImageSource();
				iSource.setResponse(error);
				return iSource;
			}
			// Width hint for decodeSampledBitmap only; the exact scale is worked out below from
			// the decoded size.
			int PIC_WIDTH = 800;
			String bitmapPath = file;
			Bitmap bitmap = BitmapUtils.decodeSampledBitmap(bitmapPath, PIC_WIDTH, new BitmapFactory.Options());

			Bitmap bm = null;
			if (bitmap != null) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				Matrix matrix = new Matrix();
				// Landscape images are fitted into 800×600 and the rest, squares included, into
				// 600×800. A 3000×2000 photo gives 800/3000≈0.267 and 600/2000=0.3, so it scales
				// by 0.267 to about 800×533; a 1200×1600 photo gives 0.5 both ways, so 600×800.
				float scaleWidth = width > height ? ((float) 800) / width : ((float) 600) / width;
				float scaleHeight = width > height ? ((float) 600) / height : ((float) 800) / height;
				// one factor for both sides keeps the aspect ratio; smaller images are not enlarged
				float scale = Math.min(1f, Math.min(scaleWidth, scaleHeight));
				matrix.postScale(scale, scale);
				bm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			}
			int startIndex = bitmapPath.lastIndexOf("/") + 1;
			// Keeps only the name after the last '/'; a path with no '/' gives index 0 and the
			// whole string.
			String fileName = bitmapPath.substring(startIndex);
			int dot = fileName.lastIndexOf(".");
			// Inserts "_tmp" before the extension: "pic.jpg" becomes "pic_tmp.jpg", and a name
			// without a dot, such as "pic", becomes "pic_tmp".
			String dstPath = dot < 0 ? fileName + "_tmp" : fileName.substring(0, dot) + "_tmp" + fileName.substring(dot);
			try {
				File tmpDir = new File(AppContext.tmpImagesDir);
				if (!tmpDir.exists()) {
					tmpDir.mkdirs();
				}
				// Saves at quality 80; this temporary copy, not the original, is what gets
				// uploaded.
				BitmapUtils.saveBitmap(AppContext.tmpImagesDir + dstPath, bm, 80);
				files.put("photo", new File(AppContext.tmpImagesDir + dstPath));
			}catch (IOException e1) {
				e1.printStackTrace();
				// A failed write returns a local error without contacting the server.
				ErrorResponse error = new ErrorResponse();
				error.setErrorCode("error");
				error.setMessage("您所选图片尺寸大于1M，压缩上传过程中出现错误");
				iSource = new ImageSource();
				iSource.setResponse(error);
				return iSource;
			}
			
		}else {
			// Files up to 1 MB, GIFs included, are sent as they are.
			files.put("photo", imgFile);
		}
		
		try {
			// The URL is not passed through buildUrl, so app_version goes only as a multipart
			// part.
			String responseStr = sendMultipart(appContext, "http://api.example/index.php?r=tougao/UploadImage", params, files);
			iSource = ImageSource.parseImageSource(responseStr);
			return iSource;
		}catch (Exception e) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	/**
	 * Posts text and label with the stored sign and uid. A null imgUrl leaves the photo part out
	 * entirely.
	 */
	public static ErrorResponse publishDuanzi(String content,String label,String imgUrl) throws NetworkException {
		AppContext appContext = AppContext.getInstance();
		String sign = appContext.getSetting("user.sign");
		int uid = appContext.getUserId();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sign", sign);
		params.put("uid", uid);
		params.put("content", content);
		params.put("label", label);
		if (imgUrl != null) {
			params.put("photo", imgUrl);
		}
		String url = "http://api.example/index.php?r=tougao/publishDuanzi";
		try {
			ErrorResponse error = sendPost(appContext, url, params);
			return error;
		}catch (Exception e) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	public static User getUserInfo(AppContext appContext,int uid) throws NetworkException  {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		// The sign is attached only for the signed-in user with a positive id, so uid 0 is
		// requested without it even if it matches getUserId.
		if (uid == appContext.getUserId()&&uid>0) {
			params.put("sign", appContext.getUserSign());
		}
		String url = buildUrl("http://api.example/index.php?r=user/info", params);
		try {
			String responseStr = sendGet(appContext, url);
			User user = User.parseUserInfo(responseStr);
			return user;
		}catch (Exception e) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	public static FileInfo getPackageNameInfo(AppContext appContext) throws NetworkException {
        // Sent without buildUrl, so this request carries no app_version.
        String url = "http://api.example/index.php?r=api/packageNameV2";
		try {
			String responseStr = sendGet(appContext, url);
			FileInfo file = FileInfo.parseFileInfo(responseStr);
			return file;
			
		}catch (Exception e) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	public static AdInfo getAds(AppContext appContext) throws NetworkException {
		// Like getPackageNameInfo, a plain GET with no parameters and no app_version.
		String url = "http://api.example/index.php?r=api/GetAds";
		try {
			String responseStr = sendGet(appContext, url);
			AdInfo adInfo = AdInfo.parse(responseStr);
			return adInfo;
		}catch (Exception e) {
			if (e instanceof NetworkException) {
				throw (NetworkException)e;
			}
			throw NetworkException.classify(e);
		}
		
	}
	
	
	
}
