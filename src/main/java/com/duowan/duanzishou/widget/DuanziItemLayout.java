/*
 * Renders one post as a list row: author bar, title and body text, vote and comment counts, images
 * or a video view, and label chips. The constructors inflate the row layout once and cache its
 * child views. bindData stores the Article and a type code and attaches click listeners;
 * updateView must run after it, because it reads those fields to fill every view. Rows can be
 * reused, so updateView and showSingleOrMultiImage first reset the views they toggle and then set
 * them for the current item. The tip view and the video view come from ViewStubs and are kept
 * across rebinds.
 */
package com.duowan.duanzishou.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.adapter.ThumbnailAdapter;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.model.Label;
import com.duowan.duanzishou.model.User;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.util.DateTextUtils;
import com.duowan.duanzishou.util.DensityUtil;

import java.util.HashMap;

public class DuanziItemLayout extends LinearLayout {

	/**
	 * Display type passed to bindData. The value 148 enables the branch in updateView that
	 * compares the post's author with the current user and may show a review-status tip.
	 */
	int type;
	Context context;

	private Display display;
	/**
	 * Read from AppContext on each updateView. When true, an image post shows only the viewImage
	 * control (hidden for sort 5) instead of inline pictures.
	 */
	private boolean isSingleImageMode;
	private View rootView;
	private View showUserView;
	private ImageView avatar;
	private TextView username;
	private TextView pubTime;
	private MyGridView imageGridView;
	
	/**
	 * Inflated from its stub the first time a tip is needed and reused afterwards. It stays null
	 * for rows that never need the tip, so every access checks for null.
	 */
	private View tipView;
	private TextView tipText;
	
	private TextView title;

	View longImageWrapper;

	ImageView coverImage;
	View imageLoadingBar;
	View animView;
	
	private View longImageView;

	private TextView descText;
	private ImageView descImage;

	private AutoLineViewGroup labelList;
	private View labelWrapper;

	private TextView timeClock;

	public NoPassParentPressLinearLayout toolbar;
	
	Article item;

	private TextView zanNum;
	private ImageView zanIcon;
	private LinearLayout zanLayout;

	private TextView caiNum;
	private ImageView caiIcon;
	private LinearLayout caiLayout;

	private TextView commentNum;
	private LinearLayout commentLayout;

	private View shareLayout;

	private ImageView gifTag;
	private ImageView viewImage;
	private AppContext appContext;
	
	/**
	 * Recomputed on every updateView together with margin, which is 10dp converted to pixels.
	 */
	private float scaledDensity;
	private int margin;

	/**
	 * Cleared only in type 148 when the post's user id matches the current user. It also decides
	 * whether an empty label row is INVISIBLE (space kept) or GONE.
	 */
	private boolean showAuthor = true;

	/**
	 * Inflated only when AppContext.hasIceCreamSandwich() is true and null otherwise, so every use
	 * checks for null.
	 */
	private TextureVideoView textureVideoView;

	public DuanziItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public DuanziItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public DuanziItemLayout(Context context) {
		super(context);
		initViews(context);
	}
	
	/**
	 * Inflates duanzi_item with attachToRoot true, so rootView is this layout itself, and caches
	 * the children that updateView fills.
	 */
	private void initViews(Context context){
		this.context = context;
		appContext = AppContext.getInstance();
		
		rootView = LayoutInflater.from(this.context).inflate(R.layout.duanzi_item,this, true);
		showUserView = rootView.findViewById(R.id.duanzi_item_show_user);
		avatar = (ImageView) rootView.findViewById(R.id.duanzi_item_avatar);
		username = (TextView) rootView.findViewById(R.id.duanzi_item_username);
		pubTime = (TextView) rootView.findViewById(R.id.duanzi_item_pubtime);
		imageGridView = (MyGridView) rootView.findViewById(R.id.duanzi_item_image_gridview);
		title = (TextView) this.findViewById(R.id.title);
		
		imageLoadingBar = findViewById(R.id.image_loading_bar);
		animView = findViewById(R.id.anim_view);

		coverImage = (ImageView) findViewById(R.id.cover_image);
		longImageWrapper = findViewById(R.id.view_long_image_wrapper);
		longImageView = findViewById(R.id.view_long_image);
		viewImage = (ImageView) findViewById(R.id.view_image);
		gifTag = (ImageView) this.findViewById(R.id.gif_tag);
		
		if(AppContext.hasIceCreamSandwich()){
			ViewStub textureVideoViewStub = (ViewStub) this.findViewById(R.id.custom_textureview_viewstub);
			if(textureVideoView == null){
				// ViewStub.inflate swaps the stub out of the hierarchy and can run only once, so
				// the returned view is kept in the field.
				textureVideoView = (TextureVideoView) textureVideoViewStub.inflate();
			}
		}

		descText = (TextView) this.findViewById(R.id.desc);
		descImage = (ImageView) this.findViewById(R.id.desc_image);

		labelWrapper = rootView.findViewById(R.id.label_wrapper);
		labelList = (AutoLineViewGroup) rootView.findViewById(R.id.duanzi_item_labellist);
		timeClock = (TextView) this.findViewById(R.id.timeclock);

		toolbar = (NoPassParentPressLinearLayout) rootView.findViewById(R.id.toolbar);

		zanLayout = (LinearLayout) rootView.findViewById(R.id.duanzi_item_zan_layout);
		caiLayout = (LinearLayout) rootView.findViewById(R.id.duanzi_item_cai_layout);
		zanNum = (TextView) rootView.findViewById(R.id.duanzi_item_zannum);
		caiNum = (TextView) rootView.findViewById(R.id.duanzi_item_cainum);
		zanIcon = (ImageView) rootView.findViewById(R.id.duanzi_item_zanicon);
		caiIcon = (ImageView) rootView.findViewById(R.id.duanzi_item_caiicon);
		commentNum = (TextView) rootView.findViewById(R.id.duanzi_item_commentnum);
		commentLayout = (LinearLayout) rootView.findViewById(R.id.duanzi_item_comment_layout);
		shareLayout = rootView.findViewById(R.id.duanzi_item_share_layout);
	}

	/**
	 * Stores the item and type and attaches listeners that each receive this layout. It fills no
	 * view, so callers must call updateView afterwards.
	 */
	public final void bindData(Article item, int type) {
		this.item = item;
		this.type = type;

		commentLayout.setOnClickListener(new CommentClickListener(this));
		shareLayout.setOnClickListener(new ShareClickListener(this));
		coverImage.setOnClickListener(new CoverImageClickListener(this));
		viewImage.setOnClickListener(new ViewImageClickListener(this));
		longImageWrapper.setOnClickListener(new LongImageClickListener(this));
		if(textureVideoView != null){
			textureVideoView.setOnClickListener(new VideoClickListener(this));
		}
		
		imageGridView.setOnItemClickListener(new ItemSelectListener(this));
	}
	
	/**
	 * Fills every view from the stored item and type. The context must be an Activity, because the
	 * display is read through a cast to Activity.
	 */
	public final void updateView() {
		isSingleImageMode = appContext.isSingleImageMode();
		
		scaledDensity = appContext.getResources().getDisplayMetrics().scaledDensity;
		
		display = ((Activity) context).getWindowManager().getDefaultDisplay();
		margin = DensityUtil.dip2px(this.context, 10.0f);
		// Width for a single image is the screen width minus one margin on each side. For example,
		// a 720 px screen with a 20 px margin gives 680.
		int maxWidth = display.getWidth() - margin * 2;
		
		UiHelper.applyFontScale(appContext, scaledDensity, title,descText);
		
		// Reset on every update, because the type 148 branch below hides the toolbar and the author
		// and shows the time, and this view can be reused.
		toolbar.setVisibility(View.VISIBLE);
		showAuthor = true;
		timeClock.setVisibility(View.GONE);
		if (type == 148) {
			int statusCode = item.getStatusCode();

			// In type 148 the user must be non-null here; the null check further down comes after
			// this line.
			if (item.getUser().getUserId() == appContext.getUserId()) {
				showAuthor = false;

				timeClock.setVisibility(View.VISIBLE);
			}

			// The tip appears only for the current user's own post whose status is 0 or -1. Any
			// other status, or someone else's post, shows the publish time and hides a tip left
			// over from a reused row.
			if (showAuthor || !(statusCode == 0 || statusCode == -1)) {
				if (tipView != null)
					tipView.setVisibility(View.GONE);

				timeClock.setText(item.getPubTime());
			} else {
				if (tipView != null) {
					tipView.setVisibility(View.VISIBLE);
				} else {
					// The first time a tip is needed it is inflated from the stub, which also
					// makes it visible.
					ViewStub tipViewStub = (ViewStub) this.findViewById(R.id.post_duanzi_tip_viewstub);
					tipView = tipViewStub.inflate();
					tipText = (TextView) tipView.findViewById(R.id.tip_text);
				}

				// Only statuses 0 and -1 reach this point, and each gets its own tip text.
				if (item.getStatusCode() == 0) {
					tipText.setText("审核中");

				} else if (item.getStatusCode() == -1) {
					tipText.setText("未通过，继续加油");

				}

				// Pending or rejected own posts show their creation time instead and lose the
				// whole toolbar.
				timeClock.setText(item.getCreatedTime());
				toolbar.setVisibility(View.GONE);
			}
		}

		User user = item.getUser();

		// The author bar appears only when showAuthor is still true and the item has a user. The
		// name, avatar and time all open the same profile.
		if (showAuthor && user != null) {
			showUserView.setVisibility(View.VISIBLE);
			username.setText(user.getNickname());
			ImageLoader.getInstance().displayImage(user.getAvatar(), avatar);
			username.setOnClickListener(UiHelper.createProfileClickListener(this.context, user.getUserId(), user.getNickname()));
			avatar.setOnClickListener(UiHelper.createProfileClickListener(this.context, user.getUserId(), user.getNickname()));
			pubTime.setOnClickListener(UiHelper.createProfileClickListener(this.context, user.getUserId(), user.getNickname()));

		} else {
			showUserView.setVisibility(View.GONE);
		}

		pubTime.setText(item.getPubTime());

		// The counts are concatenated into strings because setText with a bare int would be read
		// as a resource id.
		zanNum.setText(item.getDingCount() + "");
		caiNum.setText(item.getCaiCount() + "");
		commentNum.setText(item.getCommentCount() + "");
		
		if(item.getCommentCount() == 0){
			commentNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_zero, 0, 0, 0);
		}else{
			commentNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment, 0, 0, 0);
		}
		
		UiHelper.setVoteState(item.getZanStatus(), zanIcon, caiIcon, zanLayout,caiLayout);
		
		// The last argument tells the two buttons apart: 1 for zan, 2 for cai. Both listeners
		// receive both counts, icons and layouts.
		zanLayout.setOnClickListener(appContext.createZanClickListener(this.context, item, zanNum, caiNum, zanIcon, caiIcon, zanLayout, caiLayout, 1));
		caiLayout.setOnClickListener(appContext.createZanClickListener(this.context, item, zanNum, caiNum, zanIcon, caiIcon, zanLayout, caiLayout, 2));

		// With a non-blank reply, the reply fills the title and the content fills descText.
		// Otherwise the content alone fills the title and descText is hidden.
		if (!DateTextUtils.isBlank(item.getReply())) {
			descText.setVisibility(View.VISIBLE);
			title.setText(Html.fromHtml(DateTextUtils.toHtml(item.getReply())));
			// For sort 4 or 5, an img tag is appended to the content HTML, and imageGetter
			// supplies its drawable.
			if (item.getSort() == 4
					|| item.getSort() == 5) {
				String html = DateTextUtils.toHtml(item.getContent());
				html = html + "<img src='2130837731'/>";
				final Spanned spanned = Html.fromHtml(html, imageGetter, null);

				// Spans can only be swapped on a mutable SpannableStringBuilder, so any other
				// result is shown unchanged.
				if (spanned instanceof SpannableStringBuilder) {

					ImageSpan[] spans = spanned.getSpans(0, spanned.length(),
							ImageSpan.class);
					// Each ImageSpan is replaced over the same range by a CenteredImageSpan that
					// uses the same drawable and 5dp and 1dp arguments. The new span is set before
					// the old one is removed, so the range is never left without an image.
					for (ImageSpan span : spans) {
						int start = spanned.getSpanStart(span);
						int end = spanned.getSpanEnd(span);
						Drawable drawable = span.getDrawable();

						CenteredImageSpan centeredImageSpan = new CenteredImageSpan(
								context, drawable, DensityUtil.dip2px(
										context, 5), DensityUtil.dip2px(context,
										1));

						((SpannableStringBuilder) spanned)
								.setSpan(centeredImageSpan, start, end,
										Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

						((SpannableStringBuilder) spanned).removeSpan(span);
					}
				}

				descText.setText(spanned);

			} else {
				// Other sorts pass toHtml a flag that is true when the item's type is 1.
				descText.setText(Html
						.fromHtml(DateTextUtils.toHtml(item.getContent(), item.getType() == 1)));
			}
		} else {
			descText.setVisibility(GONE);
			title.setText(Html.fromHtml(DateTextUtils.toHtml(item.getContent())));
		}

		showSingleOrMultiImage(maxWidth);
		showLabelList();
	}
	
	/**
	 * Chooses one of four presentations: none, the viewImage control in single-image mode, one
	 * inline image sized to maxWidth, or a three-column thumbnail grid. It first hides the loading
	 * bar, long-image wrapper, gif tag, video and cover, so a reused row carries nothing over.
	 */
	private void showSingleOrMultiImage(int maxWidth) {
		imageLoadingBar.setVisibility(View.GONE);
		animView.clearAnimation();
		longImageWrapper.setVisibility(View.GONE);
		
		gifTag.setVisibility(View.GONE);
		
		if(textureVideoView != null)
			textureVideoView.setVisibility(View.GONE);

		coverImage.setVisibility(View.GONE);
		
		if (item.getImages() != null && item.getImages().size() != 0) {
			if (isSingleImageMode) {
				if (item.getSort() == 5) {
					viewImage.setVisibility(View.GONE);
				} else {
					viewImage.setVisibility(View.VISIBLE);
				}

				coverImage.setVisibility(View.GONE);
				imageGridView.setVisibility(View.GONE);
				descImage.setVisibility(View.GONE);
			} else {
				viewImage.setVisibility(View.GONE);
				if (item.getImages().size() == 1) {
					imageGridView.setVisibility(View.GONE);
					
					// Each image entry must be a HashMap of string keys to URL or dimension
					// strings.
					@SuppressWarnings("unchecked")
					HashMap<String, String> imageUrls = (HashMap<String, String>) item.getImages().get(0);
					
					if (item.getSort() != 5) {
						coverImage.setVisibility(View.VISIBLE);
						descImage.setVisibility(View.GONE);
						
						imageLoadingBar.setVisibility(View.VISIBLE);
						Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.list_item_loading);
						animView.startAnimation(myAnim);
						
						String url = imageUrls.get(UiHelper.getImageSizeKey());
						String widthStr = imageUrls.get("width");
						String heightStr = imageUrls.get("height");
						// A dimension given as the string "null" keeps the 100 default.
						int width = 100, height = 100;
						
						if(!widthStr.equals("null"))
							width = Integer.parseInt(widthStr);
						
						if(!heightStr.equals("null"))
							height =  Integer.parseInt(heightStr);
						
						boolean isLongImage = false;
						
						// very tall images are shown from their thumbnail
						if(height > 960){
							// The thumb URL and its own thumb_w and thumb_h sizes replace the full
							// ones. The long-image flag is passed to the load listener.
							isLongImage = true;
							url = imageUrls.get("thumb");
							
							widthStr = imageUrls.get("thumb_w");
							heightStr = imageUrls.get("thumb_h");
							
							width = !widthStr.equals("null") ? Integer.parseInt(widthStr) : 100;
							
							height = !heightStr.equals("null") ? Integer.parseInt(heightStr) : 100;
						}
						
						
						// Height that keeps the aspect ratio at maxWidth. For example, a 400 x 300
						// image with maxWidth 680 gives 300 * 680 / 400 = 510. Multiplying before
						// dividing avoids losing precision in integer division.
						int imageHeight = height * maxWidth / width;

						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, imageHeight);
						
						// Sort 3 shows the middle-size image directly, with the gif tag laid over
						// it at the same size and the video view sized to match. The loading bar
						// is stopped at once instead of waiting for a listener.
						if(item.getSort() == 3){
							String midUrl = imageUrls.get("middle");
							coverImage.setVisibility(View.VISIBLE);
							coverImage.setImageResource(R.drawable.gif_transparent);
							coverImage.setLayoutParams(lp);
							ImageLoader.getInstance().displayImage(midUrl, coverImage);
							
							imageLoadingBar.setVisibility(View.GONE);
							animView.clearAnimation();
							gifTag.setVisibility(View.VISIBLE);
							gifTag.setLayoutParams(lp);
							gifTag.setImageResource(R.drawable.gif_transparent);
							if(textureVideoView != null)
								textureVideoView.setLayoutParams(lp);
							
						}else{

							// Other sorts show a placeholder and load the image through
							// ItemImageLoadListener, which receives this layout, the article id
							// and the long-image flag.
							coverImage.setLayoutParams(lp);
							coverImage.setImageResource(R.drawable.image_loading);
							ImageLoader.getInstance().loadImage(url, new ItemImageLoadListener(this, item.getArticleId(), isLongImage));				
						}

					} else {
						// A single image on a sort 5 post goes to the small descImage, loaded from
						// its thumb URL.
						coverImage.setVisibility(View.GONE);
						descImage.setVisibility(View.VISIBLE);
						
						String url = imageUrls.get("thumb");
						ImageLoader.getInstance().displayImage(url, descImage);
					}
				} else {
					coverImage.setVisibility(View.GONE);
					descImage.setVisibility(View.GONE);
					imageGridView.setVisibility(View.VISIBLE);

					imageLoadingBar.setVisibility(View.VISIBLE);

					Animation myAnim = AnimationUtils.loadAnimation(context,R.anim.list_item_loading);
					animView.startAnimation(myAnim);

					// Three columns share the screen width minus three margins. For example, 720
					// px and a 20 px margin give (720 - 60) / 3 = 220 px per cell.
					int imageWidth = (int) ((display.getWidth() - margin * 3) / 3.0f);

					imageGridView.setColumnWidth(imageWidth);
					
					ThumbnailAdapter imageAdapter = new ThumbnailAdapter(context, item.getImages(), imageWidth, imageLoadingBar, animView);
					imageGridView.setAdapter(imageAdapter);
				}
			}

		} else {
			viewImage.setVisibility(View.GONE);
			coverImage.setVisibility(View.GONE);
			imageGridView.setVisibility(View.GONE);
			descImage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Field initializer, so one getter is created per row and reused by every Html.fromHtml call
	 * above.
	 */
	Html.ImageGetter imageGetter = new ItemImageGetter(this);
			


	/**
	 * Rebuilds the label chips from scratch on each update. A null list returns early and an empty
	 * list adds nothing; both set the wrapper INVISIBLE when the author is hidden and GONE
	 * otherwise.
	 */
	private void showLabelList() {
		labelList.removeAllViews();
		
		if(item.getLabels() != null){
			if(item.getLabels().size() > 0){
				labelWrapper.setVisibility(View.VISIBLE);
			}else{
				if(!showAuthor)
					labelWrapper.setVisibility(View.INVISIBLE);
				else
					labelWrapper.setVisibility(View.GONE);
			}
		}else{
			if(!showAuthor)
				labelWrapper.setVisibility(View.INVISIBLE);
			else
				labelWrapper.setVisibility(View.GONE);
			
			return;
		}

		for (int i = 0; i < item.getLabels().size(); i++) {

			// Only the TextView is added to labelList. This works only if it is the root of
			// tagview, because a view that already has a parent cannot be added again.
			View v = LayoutInflater.from(context).inflate(R.layout.tagview, null);
			TextView tv = (TextView) v.findViewById(R.id.textview);
			final Label label = (Label) item.getLabels().get(i);
			tv.setText(label.getLabelContent());
			tv.setOnClickListener(new LabelClickListener(this, label));
			labelList.addView(tv);

		}
	}

}
