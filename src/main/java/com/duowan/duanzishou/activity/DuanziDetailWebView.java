/*
 * Shows one article's detail page in a WebView. start and startWithSource put the article id, the
 * page URL with "&from=android" appended and a source type into the Intent. onCreate reads these
 * back, looks up the locally stored Article by id, and wires the zan/cai vote buttons to it. It
 * then loads the URL with JavaScript enabled and binds a JavaScriptInterface as "android" that
 * gets the same Article and count views. The header title comes from the article's reply text, or
 * from the page title once the WebView reports one.
 */
package com.duowan.duanzishou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.common.JavaScriptInterface;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.util.DateTextUtils;
import com.duowan.duanzishou.widget.Header;

/**
 * 内容页, 带一些webview相关方法和设置
 * 
 */
public class DuanziDetailWebView extends BaseActivity {
	/**
	 * start always passes 1; when the value is 2, the back button reopens the main screen before
	 * finishing.
	 */
	private int sourceType;
	private String webUrl;
	private Header header;
	private WebView webView;
	private int duanziId;
	private ProgressBar progressBar;
	Article duanzi;
	private LinearLayout zanLayout;
	private LinearLayout caiLayout;
	private TextView zanNum;
	private TextView caiNum;
	private ImageView zanIcon;
	private ImageView caiIcon;

	public static void start(Context context, int duanziId, String url) {
		startWithSource(context, duanziId, url, 1);
	}
	
	/**
	 * "&from=android" is always appended, so "a?id=5" becomes "a?id=5&from=android".
	 */
	public static void startWithSource(Context context, int duanziId, String url, int sourceType) {
		Intent intent = new Intent(context, DuanziDetailWebView.class);
		intent.putExtra("did", duanziId);
		intent.putExtra("webUrl", url + "&from=android");
		intent.putExtra("sourceType", sourceType);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duanzi_detail_webview);
		Intent intent = getIntent();
		duanziId = intent.getIntExtra("did", 0);
		webUrl = intent.getStringExtra("webUrl");
		sourceType = intent.getIntExtra("sourceType", 1);
		// The vote listeners and the JavaScript bridge below both receive this same Article
		// instance and the same count TextViews.
		duanzi = AppContext.getLocalArticle(duanziId, false);
		header = (Header) findViewById(R.id.header);
		// The header is set here only when a reply text is already known; otherwise
		// ProgressChromeClient.onReceivedTitle fills it in from the page title later.
		if(duanzi != null && duanzi.getReply() != null) {
			setupHeader();
		}
		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.webview);

		// 初始化赞踩
		zanLayout = (LinearLayout) findViewById(R.id.duanzi_item_zan_layout);
		caiLayout = (LinearLayout) findViewById(R.id.duanzi_item_cai_layout);

		zanNum = (TextView) findViewById(R.id.duanzi_item_zannum);
		caiNum = (TextView) findViewById(R.id.duanzi_item_cainum);

		zanIcon = (ImageView) findViewById(R.id.duanzi_item_zanicon);
		caiIcon = (ImageView) findViewById(R.id.duanzi_item_caiicon);

		zanNum.setText(duanzi.getDingCount() + "");
		caiNum.setText(duanzi.getCaiCount() + "");
		UiHelper.setVoteState(duanzi.getZanStatus(), zanIcon, caiIcon, zanLayout, caiLayout);
		// Both listeners get identical article and view arguments; only the last argument differs,
		// 1 for the zan layout and 2 for the cai layout.
		zanLayout.setOnClickListener(appContext.createZanClickListener(context, duanzi, zanNum, caiNum, zanIcon, caiIcon, zanLayout, caiLayout, 1));
		caiLayout.setOnClickListener(appContext.createZanClickListener(context, duanzi, zanNum, caiNum, zanIcon, caiIcon, zanLayout, caiLayout, 2));

		// With a blank URL no clients, settings or bridge are installed and the WebView stays
		// empty.
		if (!DateTextUtils.isBlank(webUrl)) {
			String url = webUrl;
			webView.setWebViewClient(new OverrideUrlWebViewClient(this));
			webView.setWebChromeClient(new ProgressChromeClient());
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setSupportZoom(true);
			// Pinch zoom is allowed, but the on-screen zoom buttons stay hidden.
			settings.setBuiltInZoomControls(false);

			webView.addJavascriptInterface(new JavaScriptInterface(context, duanzi, zanNum, caiNum), "android");
			webView.loadUrl(url);
		}
	}
	
	public final void setupHeader() {
		header.setHeader(duanzi.getReply(), R.drawable.header_back, R.drawable.header_more);
		header.getRightBar().setOnClickListener(new WebViewClickListener(this));
	}

	/**
	 * 处理更新内容
	 */
	final class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar only moves forward, so a lower report after a higher one (80 after 90) is
			// ignored; reaching exactly 100 hides it.
			if (newProgress > progressBar.getProgress()) {
				progressBar.setProgress(newProgress);
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
		}
		
		@Override
	    public void onReceivedTitle(WebView view, String title) {
	        super.onReceivedTitle(view, title);
	        // The page title is used only when the article has no reply, so an existing reply is
	        // never overwritten; setupHeader then reads the new value.
	        if(duanzi.getReply() == null) {
	        	duanzi.setReply(title);
	        	setupHeader();
	        }
	    }
	}
	
	@Override
	public void onBackPressed() {
		if (sourceType == 2) {
			UiHelper.openMain(context);
		}
		finish();
	}
}
