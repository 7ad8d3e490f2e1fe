/*
 * Full-screen gallery for an article's images. The Intent carries the Article, the tapped image
 * URL and the full URL list, and the pager opens at the tapped URL's index. ImagePagerAdapter
 * inflates each page empty and tags it with its position. An image is loaded only for the current
 * page: once when that page is first instantiated, then on each onPageSelected, through
 * loadCurrentImage, which finds the page by its tag. The bottom bar holds filled-style vote
 * buttons, a share button and a save button, all working on the same Article.
 */
package com.duowan.duanzishou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.widget.CircleProgressBar;
import com.duowan.duanzishou.widget.ZoomImageView;
import com.duowan.duanzishou.widget.ZoomImageViewPager;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

public class ImageShow extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ZoomImageViewPager viewPager;
	private TextView indexText;
	private String imgUrl;
	/**
	 * The empty list set here is replaced in onCreate by the Intent's "img_urls" list.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();

	/**
	 * 当前正显示的图片索引
	 */
	int currentIndex;

	/**
	 * 首次显示时加载当前图片
	 */
	private boolean firstShow = true;
	/**
	 * True when the Intent's duanzi_sort extra is 3; in this class it only decides whether the
	 * gallery-view event is logged.
	 */
	private boolean isGif;
	private View saveButton;

	Article duanzi;
	private int duanziId;

	// 顶踩
	private LinearLayout zanLayout;
	private LinearLayout caiLayout;
	private TextView zanNum;
	private TextView caiNum;
	private ImageView zanIcon;
	private ImageView caiIcon;
	private View shareLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show);

		Intent intent = getIntent();
		duanzi = (Article) intent.getSerializableExtra("duanzi");
		duanziId = duanzi.getArticleId();
		imgUrl = intent.getStringExtra("img_url");
		imageUrls = intent.getStringArrayListExtra("img_urls");
		isGif = (intent.getIntExtra("duanzi_sort", 1) == 3);
		// 获取当前路径的图片索引
		currentIndex = imageUrls.indexOf(imgUrl);

		// indexOf returns -1 when the tapped URL is not in the list, so the gallery falls back to
		// the first image.
		if (currentIndex < 0) {
			currentIndex = 0;
		}

		if (isGif) {
			AppContext.logEvent(context, "duowandzs_gif_gallary_view");
		}

		viewPager = (ZoomImageViewPager) findViewById(R.id.view_pager);
		ImagePagerAdapter adapter = new ImagePagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentIndex);
		// The listener is attached after setCurrentItem, so the initial jump does not reach
		// onPageSelected; the first image is loaded from instantiateItem through firstShow
		// instead.
		viewPager.setOnPageChangeListener(this);

		viewPager.setEnabled(false);

		indexText = (TextView) findViewById(R.id.current_index);
		updateIndex();

		shareLayout = findViewById(R.id.duanzi_item_share_layout);
		shareLayout.setOnClickListener(new ImageShowClickListener(this));

		zanLayout = (LinearLayout) findViewById(R.id.duanzi_item_zan_layout);
		caiLayout = (LinearLayout) findViewById(R.id.duanzi_item_cai_layout);
		zanNum = (TextView) findViewById(R.id.duanzi_item_zannum);
		caiNum = (TextView) findViewById(R.id.duanzi_item_cainum);
		zanIcon = (ImageView) findViewById(R.id.duanzi_item_zanicon);
		caiIcon = (ImageView) findViewById(R.id.duanzi_item_caiicon);
		zanNum.setText(duanzi.getDingCount() + "");
		caiNum.setText(duanzi.getCaiCount() + "");
		UiHelper.setVoteStateFilled(duanzi.getZanStatus(), zanIcon, caiIcon, zanLayout, caiLayout, true);
		zanLayout.setOnClickListener(appContext.createZanClickListener(context, duanzi, zanNum, caiNum, zanIcon, caiIcon, zanLayout, caiLayout, 1, true));
		caiLayout.setOnClickListener(appContext.createZanClickListener(context, duanzi, zanNum, caiNum, zanIcon, caiIcon, zanLayout, caiLayout, 2, true));

		saveButton = findViewById(R.id.save_button);
		saveButton.setOnClickListener(new ImageSaveListener(this));
	}

	/**
	 * 更新索引
	 */
	private void updateIndex() {
		// The counter is only written when there is more than one image. For example, index 1 of 3
		// shows "2/3"; a single image leaves the label as the layout defines it.
		if (this.imageUrls.size() > 1) {
			indexText.setText(String.format("%d/%d", currentIndex + 1, this.imageUrls.size()));
		}
	}

	/**
	 * Holds the page View last found for currentIndex; it gets an ImageShowCloseListener each time
	 * an image load starts.
	 */
	private View currentItemView;

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		currentIndex = position;
		loadCurrentImage();
		updateIndex();
	}

	private void loadCurrentImage() {
		// The lookup uses the Integer tag set in instantiateItem, so currentIndex must name a page
		// the pager has already instantiated.
		currentItemView = viewPager.findViewWithTag(currentIndex);
		CircleProgressBar progressBar = (CircleProgressBar) currentItemView.findViewById(R.id.circle_progressbar);
		ZoomImageView imageView = (ZoomImageView) currentItemView.findViewById(R.id.zoom_image_view);
		currentItemView.setOnClickListener(new ImageShowCloseListener(this));

		String imgUrl = imageUrls.get(currentIndex);

		// The listeners are bound to this page's ZoomImageView and CircleProgressBar, so the
		// result and the progress go to the page that was current when the load started.
		ImageLoader.getInstance().loadImage(imgUrl, null, appContext.defaultOptions, new ImageShowLoadingListener(this, imageView),
				new ImageShowProgressListener(this, progressBar));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The "com.umeng.share" controller returns the SSO handler registered for this request
		// code, if any, and it receives the result to finish an authorization started while
		// sharing.
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	final class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View imageLayout = LayoutInflater.from(context).inflate(R.layout.zoom_imageview, null);
			CircleProgressBar progressBar = (CircleProgressBar) imageLayout.findViewById(R.id.circle_progressbar);
			ZoomImageView imageView = (ZoomImageView) imageLayout.findViewById(R.id.zoom_image_view);
			// The Integer position tag is what loadCurrentImage searches for, and the view is
			// added to the container first so that search can find it.
			imageLayout.setTag(position);
			container.addView(imageLayout);

			// Only the initially selected page is loaded here, and only once. Neighbouring pages
			// the pager creates stay empty until onPageSelected picks them.
			if (firstShow) {
				if (position == currentIndex) {
					firstShow = false;
					loadCurrentImage();
				}
			}

			return imageLayout;
		}

	}
}
