/*
 * Settings screen that shows and edits app preferences. Values are read from appContext and
 * PushPrefs, and each control gets a listener object holding this activity. refreshSettings syncs
 * the font radio buttons and the image quality text from appContext. onResume reruns it and
 * recomputes the cache size, so changes made on other screens show on return.
 */
package com.duowan.duanzishou.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.util.FileUtils;
import com.duowan.duanzishou.widget.Header;
import com.duowan.pushservice.PushPrefs;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 显示软件的设置信息，包括：<br/>
 * 字体大小，无图模式，图片质量，推送提醒，清除缓存，检查新版本，反馈<br/>
 * 
 */
public class Settings extends BaseActivity
{

    /**
     * 顶栏
     */
    private Header header;

    /**
     * 清除缓存项
     */
    private RelativeLayout clearCacheItem;

    /**
     * 图片质量项
     */
    private RelativeLayout imageQualityItem;

    /**
     * 检查版本项
     */
    private RelativeLayout checkUpdateItem;

    /**
     * 反馈项
     */
    private RelativeLayout feedbackItem;

    /**
     * 大/中/小字体的单选按钮
     */
    private RadioButton fontBigRadio, fontMiddleRadio, fontSmallRadio;

    /**
     * 无图模式切换按钮
     */
    private ToggleButton noImageToggle;

    /**
     * 推送提醒开关按钮
     */
    private ToggleButton pushToggle;

    /**
     * 清除缓存
     */
    TextView cacheSizeText;

    /**
     * 显示当前图片质量
     */
    private TextView imageQualityText;

    /**
     * 检查新版本提示
     */
    private TextView updateHintText;

    /**
     * 当前设置字体大小的值
     */
    private int fontSizeValue;

    /**
     * 当前图片质量的值
     */
    int imageQualityValue;

    /**
     * 创建页面时设置必须的资源和参数
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        header = (Header) findViewById(R.id.header);
        header.setTitle(getString(R.string.title_more));

        fontBigRadio = (RadioButton) findViewById(R.id.setting_font_big);
        fontMiddleRadio = (RadioButton) findViewById(R.id.setting_font_middle);
        fontSmallRadio = (RadioButton) findViewById(R.id.setting_font_small);
        clearCacheItem = (RelativeLayout) findViewById(R.id.setting_clear_cache);
        imageQualityItem = (RelativeLayout) findViewById(R.id.setting_image_quality);
        checkUpdateItem = (RelativeLayout) findViewById(R.id.setting_check_update);
        feedbackItem = (RelativeLayout) findViewById(R.id.setting_feedback);

        pushToggle = (ToggleButton) findViewById(R.id.setting_push_btn);

        cacheSizeText = (TextView) findViewById(R.id.setting_clear_cache_hint);
        imageQualityText = (TextView) findViewById(R.id.setting_image_quality_hint);
        updateHintText = (TextView) findViewById(R.id.setting_check_update_hint);

        noImageToggle = (ToggleButton) findViewById(R.id.setting_no_image_btn);

        // Runs before the font group gets its listener, so setting the initial radio button does
        // not fire that listener.
        refreshSettings();

        RadioGroup fontGroup = (RadioGroup) findViewById(R.id.setting_font_group);
        fontGroup.setOnCheckedChangeListener(new FontSizeChangeListener(this));

        boolean noImage = appContext.isNoImageMode();
        // The toggles are also set before their listeners are attached, for the same reason.
        noImageToggle.setChecked(noImage);
        noImageToggle.setOnCheckedChangeListener(new NoImageChangeListener(this));

        imageQualityItem.setOnClickListener(new ImageQualityClickListener(this));

        boolean pushEnabled = PushPrefs.isPushEnabled(context);
        pushToggle.setChecked(pushEnabled);

        pushToggle.setOnCheckedChangeListener(new SettingsPushToggleListener(this));

        updateHintText.setText("当前版本v" + appContext.getPackageInfo().versionName);

        checkUpdateItem.setOnClickListener(new SettingsUpdateCheckListener(this));

        String cacheSize = calculateCacheSize();
        cacheSizeText.setText(cacheSize);

        clearCacheItem.setOnClickListener(new SettingsClearCacheListener(this));

        feedbackItem.setOnClickListener(new SettingsFeedbackListener(this));
    }

    final void refreshSettings()
    {
        imageQualityValue = appContext.getImageQuality();
        fontSizeValue = appContext.getFontSize();

        // Values 1 to 3 map to big, middle and small. Any other value leaves the radio buttons as
        // they were.
        switch (fontSizeValue) {
        case 1: // 大
            fontBigRadio.setChecked(true);
            break;

        case 2: // 中
            fontMiddleRadio.setChecked(true);
            break;

        case 3: // 小
            fontSmallRadio.setChecked(true);
            break;
        }

        // Quality 1 is high, 2 is low and 3 is auto. Any other value leaves the text unchanged.
        switch (imageQualityValue) {
        case 1:
            imageQualityText.setText(getResources().getString(R.string.setting_image_quality_high));
            break;
        case 2:
            imageQualityText.setText(getResources().getString(R.string.setting_image_quality_low));
            break;
        case 3:
            imageQualityText.setText(getResources().getString(R.string.setting_image_quality_auto));
            break;
        }
    }

    /**
     * 计算缓存大小
     */
    private String calculateCacheSize()
    {
        // Totals the internal files directory, the internal cache and, on Froyo or later, the
        // external cache.
        long fileSize = 0;

        String cacheSize = "0KB";

        File filesDir = this.getFilesDir();
        File cacheDir = this.getCacheDir();

        fileSize += FileUtils.getFolderSize(filesDir);
        fileSize += FileUtils.getFolderSize(cacheDir);
        // getExternalCacheDir only exists from Froyo on, hence the version check.
        if (AppContext.isFroyoOrAbove()) {
            fileSize += FileUtils.getFolderSize(this.getExternalCacheDir());
        }

        if (fileSize > 0) {
            // Sizes scale by powers of 1024 with two decimals. "#.00" drops the leading zero below
            // one, so 1536 bytes gives 1.50KB and 512 bytes gives 512.00B. A total of zero keeps
            // "0KB".
            DecimalFormat df = new DecimalFormat("#.00");
            cacheSize = fileSize < 1024 ? df.format((double) fileSize) + "B"
                    : (fileSize < 1048576 ? df.format((double) fileSize / 1024) + "KB"
                            : (fileSize < 1073741824 ? df.format((double) fileSize / 1048576) + "MB"
                                    : df.format((double) fileSize / 1073741824) + "G"));
        }
        return cacheSize;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        this.refreshSettings();
        // Recomputed because caches may have grown or been cleared while the screen was hidden.
        cacheSizeText.setText(calculateCacheSize());
    }

}
