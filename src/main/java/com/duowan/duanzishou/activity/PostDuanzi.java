/*
 * Screen for composing a duanzi with text, optional comma-separated labels and up to nine photos.
 * photoPaths holds the picked paths followed by a "+" entry that the grid shows as the add button.
 * A picked image comes back through onActivityResult into pickedImagePath, and onResume places it
 * at currentPhotoIndex. Submitting validates the text and labels, then shows a loading dialog.
 * uploadImages starts one CommentTask for the first path not yet in uploadedImages and returns;
 * when no path is left, submitToServer sends the text, the labels and a JSON array of image
 * sources.
 */
package com.duowan.duanzishou.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.adapter.PhotoGridAdapter;
import com.duowan.duanzishou.api.CommentTask;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.util.DateTextUtils;
import com.duowan.duanzishou.util.DensityUtil;
import com.duowan.duanzishou.widget.LoadingDialog;
import com.duowan.duanzishou.widget.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostDuanzi extends BaseActivity
{

	/**
	 * Opens the screen with no preset labels.
	 */
	public static void launch(Context context)
	{
		launchWithLabels(context, null);
	}

	/**
	 * The labels travel as the "fixedLabels" extra, and onCreate prefills the labels input only
	 * when they are not blank.
	 */
	public static void launchWithLabels(Context context, String labels)
	{
		Intent intent = new Intent(context, PostDuanzi.class);
		intent.putExtra("fixedLabels", labels);
		context.startActivity(intent);
	}

	InputMethodManager inputMethodManager;

	private Display display;

	private MyGridView photoGrid;

	private View firstAddPhotoView;
	private View addPhotoView;

	/**
	 * True until the first photo arrives. onResume then hides the standalone add view, shows the
	 * grid, and clears this flag.
	 */
	private boolean isFirstPhoto = true;

	private View backButton;
	private View confirmButton;

	/**
	 * 文字内容输入框
	 */
	EditText contentInput;

	/**
	 * 标签输入框
	 */
	private EditText labelsInput;

	/**
	 * 相册适配器
	 */
	PhotoGridAdapter photoAdapter;

	/**
	 * 正在编辑的图片段子第几个位置
	 */
	int currentPhotoIndex;

	/**
	 * Picked paths in grid order, with "+" as the trailing add entry that onCreate adds. Scans
	 * stop at "+". Once nine photos are present, the "+" entry is dropped.
	 */
	List<String> photoPaths = new ArrayList<String>();

	private String contentText;

	private String labelText;

	/**
	 * Keys are local paths whose upload is done and values are the sources sent to the server.
	 * uploadImages skips any key already here.
	 */
	Map<String, String> uploadedImages = new HashMap<String, String>();

	Dialog photoMenuDialog;

	Dialog submitDialog;

	private String fixedLabels;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		AppContext.logEvent(context, "duowandzs_tougao_btn_click");

		setContentView(R.layout.post_duanzi);

		// This is null when the screen was started without labels, which the isBlank check below
		// allows for.
		fixedLabels = this.getIntent().getStringExtra("fixedLabels");

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		display = getWindowManager().getDefaultDisplay();

		backButton = this.findViewById(R.id.header_back);
		backButton.setOnClickListener(new BackClickListener(this));

		confirmButton = this.findViewById(R.id.header_confirm);
		confirmButton.setOnClickListener(confirmListener);

		contentInput = (EditText) this.findViewById(R.id.content);

		labelsInput = (EditText) this.findViewById(R.id.labels);

		firstAddPhotoView = findViewById(R.id.add_photo_first);
		firstAddPhotoView.setOnClickListener(addPhotoFirstListener);

		addPhotoView = findViewById(R.id.add_photo);

		if (!DateTextUtils.isBlank(fixedLabels)) {
			labelsInput.setText(fixedLabels);
		}

		// The cell side is the screen width minus 50dp converted to pixels, split into four
		// columns. For example, if the margin converts to 100px, a 720px screen gives (720 - 100)
		// / 4 = 155.
		int photoSize = (int) ((display.getWidth() - DensityUtil.dip2px(context, 50.0f)) / 4f);
		addPhotoView.setLayoutParams(new LinearLayout.LayoutParams(photoSize, photoSize));

		photoGrid = (MyGridView) findViewById(R.id.gridview);
		photoGrid.setColumnWidth(photoSize);

		// 根据图片列表长度生成相应的显示item
		photoPaths.add("+");
		// The adapter is given photoPaths itself, so onResume's edits show after
		// notifyDataSetChanged.
		photoAdapter = new PhotoGridAdapter(context, photoPaths, photoSize);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
	}

	/**
	 * 弹出添加图片菜单，showDelete决定是否显示删除项
	 */
	static void showPhotoMenu(PostDuanzi activity, boolean showDelete)
	{
		// The keyboard is hidden first so it does not cover the bottom menu.
		activity.inputMethodManager.hideSoftInputFromWindow(activity.contentInput.getWindowToken(), 0);
		View menuView = LayoutInflater.from(activity.context).inflate(R.layout.add_photo_menu, null);
		Context context = activity.context;
		Dialog dialog = new Dialog(context, R.style.Theme_HalfTranslucent);
		dialog.setContentView(menuView);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		// Full screen width with bottom gravity makes the dialog a sheet along the bottom edge.
		attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 1.0);
		attributes.gravity = Gravity.BOTTOM;
		window.setAttributes(attributes);
		// Kept in a field so onActivityResult can dismiss the menu after the picker or camera
		// returns.
		activity.photoMenuDialog = dialog;
		UiHelper.showDialogSafely(activity.photoMenuDialog, activity.context);

		View deleteWrapper = menuView.findViewById(R.id.delete_wrapper);
		View deleteView = menuView.findViewById(R.id.delete);
		View cameraView = menuView.findViewById(R.id.camera);
		View albumView = menuView.findViewById(R.id.album);
		View cancelView = menuView.findViewById(R.id.cancel);
		// Only the delete row's visibility depends on showDelete; all four listeners are attached
		// either way.
		if (!showDelete) {
			deleteWrapper.setVisibility(View.GONE);
		} else {
			deleteWrapper.setVisibility(View.VISIBLE);
		}
		deleteView.setOnClickListener(activity.deleteListener);
		cameraView.setOnClickListener(activity.cameraListener);
		albumView.setOnClickListener(activity.albumListener);
		cancelView.setOnClickListener(activity.cancelListener);
	}

	/**
	 * 首次添加图片
	 */
	private View.OnClickListener addPhotoFirstListener = new AddPhotoFirstListener(this);

	/**
	 * 图片菜单中各项的点击事件
	 */
	View.OnClickListener deleteListener = new DeleteClickListener(this);

	View.OnClickListener cameraListener = new CameraClickListener(this);

	View.OnClickListener albumListener = new AlbumClickListener(this);

	View.OnClickListener cancelListener = new CancelClickListener(this);

	/**
	 * Written by onActivityResult and read by onResume, which Android calls after it when the
	 * picker or camera returns.
	 */
	String pickedImagePath;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The menu is dismissed whatever the result.
		UiHelper.dismissDialogSafely(photoMenuDialog, context);

		if (resultCode == Activity.RESULT_OK) {
			// 92：选择图片库，93：拍照
			if (requestCode == 92 || requestCode == 93) {
				// 选择图片库
				if (requestCode == 92 && data != null) {
					Uri uri = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					// The media store is asked for the file path. If a cursor comes back, its
					// first row supplies the path and the URI itself is never examined.
					Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
							pickedImagePath = cursor.getString(columnIndex);
						}
						cursor.close();
						return;
					}
					// With no cursor, the URI's own path is used, but only if it ends in .jpg,
					// .png or .gif (case-sensitive).
					if (uri != null) {
						String path = uri.getPath();
						if (path != null && (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".gif"))) {
							pickedImagePath = path;
						}
						return;
					}
				}
				// For code 93 nothing is read from data, so pickedImagePath keeps whatever value
				// it already had.
				return;
			}
			// For any other successful code except 99, pickedImagePath is cleared. Code 99 submits
			// and then reaches the clearing line below.
			if (requestCode != 99) {
				pickedImagePath = null;
				return;
			}
			submitDuanzi();
		}
		// A cancelled or failed result clears the path, so onResume adds nothing.
		pickedImagePath = null;
	}

	/**
	 * 找到当前编辑的index，然后将pickedImagePath放入相应的photoPaths列表中，即可完成拍照和选择图片操作
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// 如果返回了照片路径，则添加到photoPaths列表中
		if (pickedImagePath != null) {
			if (pickedImagePath == null)
				return;
			// 合法图片则显示
			if (isFirstPhoto) { // 如果是第一次添加图片，则除去addPhotoFirstItem显示gridview
				firstAddPhotoView.setVisibility(View.GONE);
				photoGrid.setVisibility(View.VISIBLE);
				isFirstPhoto = false;
			}
			// When the last slot is being edited and "+" is still present, the path goes in before
			// "+"; otherwise it replaces the path at currentPhotoIndex. For example, [a, +] at
			// index 1 becomes [a, b, +].
			if (currentPhotoIndex == photoPaths.size() - 1 && photoPaths.contains("+")) {
				int addButtonIndex = photoPaths.indexOf("+");
				photoPaths.add(addButtonIndex, pickedImagePath);
			} else {
				photoPaths.remove(currentPhotoIndex);
				photoPaths.add(currentPhotoIndex, pickedImagePath);
			}
			// 限制列表最多9项
			if (photoPaths.size() > 9) {
				photoPaths.remove(9);
			}
			// 更新photoAdapter，以显示新加的图片
			photoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 发布段子
	 */
	final void submitDuanzi()
	{
        MobclickAgent.setDebugMode(false);
		AppContext.logEvent(context, "duowandzs_tougao_submit");

		contentText = contentInput.getText().toString();

		// The text must be at least 10 characters; on failure the method returns before any dialog
		// is shown.
		if (contentText.length() < 10) {
			UiHelper.showToast(context, "段子文字内容不能少于10个字符");
			return;
		}

		labelText = labelsInput.getText().toString();

		if (labelText.length() > 0) {
			// Full-width commas become ASCII ones before the check, so both can separate labels.
			labelText = labelText.replace("，", ",");
			// Allows CJK unified ideographs, ASCII letters, digits and commas, with at least one
			// character.
			Pattern p = Pattern.compile("^[\u4e00-\u9fa5,a-zA-Z0-9]+$");
			Matcher m = p.matcher(labelText);
			if (!m.matches()) {
				UiHelper.showToast(context, "标签只能输入中文、英文及数字");
				return;
			}
			// Each label between commas may have at most ten characters, so "abc,defghijklmn" is
			// rejected for its 11-character second label.
			String[] labelArray = labelText.split(",");
			for (String label : labelArray) {
				if (label.length() > 10) {
					UiHelper.showToast(context, "单个标签长度最长为10个字符");
					return;
				}
			}
		}

		submitDialog = new LoadingDialog(context, "投稿中...");
		UiHelper.showDialogSafely(submitDialog, context);

		// A list holding only "+" still goes through uploadImages, which finds no path and calls
		// submitToServer.
		if (photoPaths.size() > 0) {
			uploadImages(0);
		} else {
			submitToServer();
		}
	}

	/**
	 * Scans from index for the first path missing from uploadedImages, starts one upload for it,
	 * and returns. The path and its index go to UploadCallback. The scan stops at "+" or at index
	 * 9, and when nothing is left to upload the submission itself is sent.
	 */
	public final void uploadImages(int index)
	{

		for (int i = index; i != 9; i++) {
			if (photoPaths.get(i).equals("+"))
				break;

			String path = photoPaths.get(i);

			if (!uploadedImages.containsKey(path)) {

				CommentTask task = new CommentTask(context);
				task.setListener(new UploadCallback(this, path, i));
				task.execute("post_duanzi_upload_image", path);
				return;
			}
		}

		this.submitToServer();
	}

	/**
	 * 提交投稿
	 */
	private void submitToServer()
	{
		CommentTask task = new CommentTask(context);
		task.setListener(new SubmitCallback(this));

		// Stays null when no image was uploaded, so the submit task then receives no image list.
		String imageListParam = null;
		if (uploadedImages.size() > 0) {

			List<JSONObject> uploadImageList = new ArrayList<JSONObject>();

			for (String key : photoPaths) {
				if (key.equals("+")) { // 到了最后一个添加按钮了
					break;
				}
				Map<String, String> attrs = new HashMap<String, String>();
				// Only paths with a stored source produce an entry, in grid order. is_gif is "1"
				// when the source ends in .gif, giving for example [{"src":"x.gif","is_gif":"1"}].
				if (uploadedImages.get(key) != null) {
					attrs.put("src", uploadedImages.get(key));
					if (uploadedImages.get(key).endsWith(".gif"))
						attrs.put("is_gif", "1");
					else
						attrs.put("is_gif", "0");
					uploadImageList.add(new JSONObject(attrs));
				}
			}
			imageListParam = new JSONArray(uploadImageList).toString();
		}

		task.execute("post_duanzi_submit", contentText, labelText, imageListParam);
	}

	final void confirmExit()
	{
		// 如果没有内容则直接退出，否则确认退出
		if (contentInput.getText().toString().length() > 0 || labelsInput.getText().toString().length() > 0 || photoPaths.size() > 1) {
			UiHelper.showExitConfirm(context);
		} else {
			inputMethodManager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
			((Activity) context).finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		confirmExit();
	}

	/**
	 * Field initialisers run at construction, before onCreate, so this listener and the photo menu
	 * listeners already exist when onCreate attaches them.
	 */
	private View.OnClickListener confirmListener = new ConfirmClickListener(this);
}
