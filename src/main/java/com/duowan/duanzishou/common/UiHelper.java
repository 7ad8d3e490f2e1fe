/*
 * Static UI helpers used across the app's screens, sharing two pieces of state: the one reused
 * Toast and the ad cached in AppContext.adInfo. Opening a duanzi picks image URLs at the size
 * chosen by getImageSizeKey and starts ImageShow, or VideoShow for sort 3. Confirmation dialogs
 * are shown first and then given a listener that dismisses them and then exits or clears the
 * cache. The ad banner is fetched on a background thread, cached by AdLoadHandler, and later bound
 * straight from that cache.
 */
package com.duowan.duanzishou.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.activity.DuanziDetail;
import com.duowan.duanzishou.activity.ImageShow;
import com.duowan.duanzishou.activity.MainActivity;
import com.duowan.duanzishou.activity.TagDuanziList;
import com.duowan.duanzishou.activity.VideoShow;
import com.duowan.duanzishou.model.AdInfo;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.model.Label;
import com.duowan.duanzishou.widget.ConfirmDialog;
import com.duowan.duanzishou.widget.TipsToast;

import java.util.ArrayList;
import java.util.HashMap;

public final class UiHelper {
    /**
     * One toast is kept and reused for every message. It is made with the application context of
     * the first call, so it holds no Activity.
     */
    public static Toast toast;

    public static void showToast(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            // Before API 14 the current toast is cancelled before being shown again; from API 14
            // on it is shown again without cancelling, and its text is then replaced.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                toast.cancel();
            }
        }
        toast.show();
        toast.setText(text);
    }

    /**
     * Returns the key looked up in each image map of an Article, as openDuanzi does for every
     * entry of getImages().
     */
    public static String getImageSizeKey() {
        AppContext context = AppContext.getInstance();
        int imageQuality = context.getImageQuality();
        // Only image quality 1 (high), or 3 (auto) on network type 1 (Wi-Fi), uses the "large"
        // images. Everything else uses "middle".
        if (imageQuality == 1 || (context.getNetworkType() == 1 && imageQuality == 3)) {
            return "large";
        }
        return "middle";
    }

    public static void openDuanzi(Context context, Article duanzi, int position) {
        if (duanzi.getSort() != 3) {
            String imageSizeKey = getImageSizeKey();
            ArrayList<String> imgUrls = new ArrayList<String>();
            int duanziImgSize = duanzi.getImages().size();
            // with four images, position 2 is not an image and later positions shift down by one
            if (duanziImgSize == 4) {
                if (position == 2) {
                    return;
                } else if (position > 2) {
                    // Example: with four images and a tap at position 3, position becomes 2, so
                    // imgUrls.get(2), the third image, is opened.
                    position--;
                }
            }
            for (int i = 0; i < duanziImgSize; i++) {
                imgUrls.add(duanzi.getImages().get(i).get(imageSizeKey));
            }
            // With no images nothing opens; otherwise position must be a valid index into imgUrls
            // or get throws.
            if (imgUrls.size() != 0) {
                String imgUrl = imgUrls.get(position);
                Intent intent = new Intent(context, ImageShow.class);
                intent.putExtra("img_urls", imgUrls);
                intent.putExtra("img_url", imgUrl);
                intent.putExtra("duanzi_sort", duanzi.getSort());
                intent.putExtra("duanzi", duanzi);
                context.startActivity(intent);
            }
        } else {
            // Sort 3 plays as video from the first image entry, passing its middle and large
            // values whatever getImageSizeKey returns.
            VideoShow.start(context, duanzi.getImages().get(0).get("middle"),
                    duanzi.getImages().get(0).get("large"), duanzi);
        }
    }

    /**
     * Uses the light icon set, the same as setVoteStateFilled with dark false.
     */
    public static void setVoteState(int vote, ImageView zanBtn, ImageView caiBtn, View zanView, View caiView) {
        setVoteStateFilled(vote, zanBtn, caiBtn, zanView, caiView, false);
    }

    /**
     * vote 1 marks zan as chosen and -1 marks cai, and in both cases both views are disabled. Any
     * other value, such as 0, shows both unpressed and enables them again. dark only changes the
     * disabled and unpressed icons; the pressed icons are the same in both sets.
     */
    public static void setVoteStateFilled(int vote, ImageView zanBtn, ImageView caiBtn, View zanView, View caiView, boolean dark) {
        if (vote == 1) {
            zanBtn.setImageResource(R.drawable.zan_pressed);
            if(dark){
                caiBtn.setImageResource(R.drawable.cai_fill_disabled);
            }else{
                caiBtn.setImageResource(R.drawable.cai_disabled);
            }
            zanView.setEnabled(false);
            caiView.setEnabled(false);
        } else if (vote == -1) {
            if(dark) {
                zanBtn.setImageResource(R.drawable.zan_fill_disabled);
                caiBtn.setImageResource(R.drawable.cai_pressed);
            }else{
                zanBtn.setImageResource(R.drawable.zan_disabled);
                caiBtn.setImageResource(R.drawable.cai_pressed);
            }
            zanView.setEnabled(false);
            caiView.setEnabled(false);
        } else {
            if(dark) {
                zanBtn.setImageResource(R.drawable.zan_fill);
                caiBtn.setImageResource(R.drawable.cai_fill);
            }else{
                zanBtn.setImageResource(R.drawable.zan_unpressed);
                caiBtn.setImageResource(R.drawable.cai_unpressed);
            }
            zanView.setEnabled(true);
            caiView.setEnabled(true);
        }
    }

    public static void showCountWithAnimation(Context context, TextView tv, ImageView iv, int count, int anim) {
        tv.setText(String.valueOf(count));
        iv.startAnimation(AnimationUtils.loadAnimation(context, anim));
    }

    /**
     * The tips toast is shown first, then switched to its network-error look with the same
     * two-line text.
     */
    public static void showNetworkError(Context context) {
        TipsToast te = TipsToast.createTips(context, "网络异常\n请重新刷新");
        te.show();
        te.showNetworkError();
        te.setText("网络异常\n请重新刷新");
    }

    /**
     * The listener is attached after show(); confirming finishes context, so it must be an
     * Activity.
     */
    public static void showExitConfirm(Context context) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context, "您尚有内容未完成投稿，\n确定要返回吗?", "确定", "取消");
        confirmDialog.show();
        confirmDialog.setListener(new ExitDialogListener(confirmDialog, context));
    }

    /**
     * Confirming clears the cache in the background and sets cacheLable to 0KB straight away.
     */
    public static void showClearCacheConfirm(Context context, TextView cacheLable) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context, "确定要清除缓存吗?", "确定", "取消");
        confirmDialog.show();
        confirmDialog.setListener(new CacheClearDialogListener(confirmDialog, cacheLable));
    }

    /**
     * Logs a hot or a normal label click, then opens TagDuanziList with only the label text, in
     * the extra labelContent.
     */
    public static void openTagList(Context context, Label label, boolean ishotLabel) {
        if (ishotLabel) {
            AppContext.logEvent(context, "duowandzs_hotLabelClicked");
        } else {
            AppContext.logEvent(context, "duowandzs_normalLabelClicked");
        }
        Intent intent = new Intent();
        intent.setClass(context, TagDuanziList.class);
        intent.putExtra("labelContent", label.getLabelContent());
        context.startActivity(intent);
    }

    public static void toggleAnimation(AnimationDrawable animation) {
        if (animation.isRunning()) {
            animation.stop();
        } else {
            animation.start();
        }
    }

    public static void openMain(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * getDimension returns pixels, so dividing by density gives the value set in sp. Font size 1
     * is big, 3 is small, and any other value is mid. Example: a 36px dimension at density 2.0 is
     * set as 18sp.
     */
    public static void applyFontScale(AppContext ctx, float density, TextView... to) {
        for (TextView tv : to) {
            switch (ctx.getFontSize()) {
                case 1:
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ctx.getResources().getDimension(R.dimen.setting_font_size_big) / density);
                    break;
                case 3:
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ctx.getResources().getDimension(R.dimen.setting_font_size_small) / density);
                    break;
                default:
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ctx.getResources().getDimension(R.dimen.setting_font_size_mid) / density);
            }
        }
    }

    public static View.OnClickListener createProfileClickListener(Context context, int commentUserId, String commentUserName) {
        return new ProfileClickListener(context, commentUserId, commentUserName);
    }

    /**
     * Shows the dialog only if it is not already showing and its Activity is not finishing;
     * context must be an Activity or the cast throws.
     */
    public static void showDialogSafely(Dialog dialog, Context context) {
        if (dialog != null && context != null && !dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The mirror of showDialogSafely: dismisses only a showing dialog whose Activity is not
     * finishing.
     */
    public static void dismissDialogSafely(Dialog dialog, Context context) {
        if (dialog != null && context != null && dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.dismiss();
        }
    }

    public static void loadAd(Context context, ImageView imageView) {
        // context must be an Activity; only DuanziDetail gets an ad, and for any other screen
        // imageView is left untouched.
        if ((Activity) context instanceof DuanziDetail) {
            // The first load runs on an AdLoadThread. AdLoadHandler caches its result, so later
            // calls bind straight from the cache.
            if (AppContext.adInfo == null) {
                // Until a non-null ad has been cached, each call starts a new load thread of its
                // own.
                AdLoadHandler handler = new AdLoadHandler(context, imageView);
                Thread adThread = new AdLoadThread(handler);
                adThread.start();
            } else {
                bindAd(context, imageView, AppContext.adInfo);
            }
        }
    }

    /**
     * Shows the banner only when the response error code is "ok", the ad is open and it has an
     * image URL, and otherwise hides the view. The image is read from AppContext.adInfo, not from
     * info; both callers pass the cached ad, so the two are the same. A click is then handled by
     * AdClickListener.
     */
    static void bindAd(Context context, ImageView imageView, AdInfo info) {
        if (info != null && "ok".equals(info.getResponse().getErrorCode()) && info.isOpen() && info.getImageUrl() != null) {
            ImageLoader.getInstance().displayImage(AppContext.adInfo.getImageUrl(), imageView);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new AdClickListener(context, info));
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
