package com.duowan.duanzishou.widget;

import android.view.View;

/**
 * 视频尺寸计算
 */
public final class VideoMeasurer {
    //视频大小
    private int videoWidth;
    private int videoHeight;

    //当前正在运行中尺寸
    private MeasuredSize measuredSize = new MeasuredSize();

    /**
     * One instance is reused: measure returns the same object every call, so callers must copy the
     * values before measuring again.
     */
    static final class MeasuredSize {
        int width;
        int height;
    }

    public final void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    /**
     * False until both dimensions are positive. Until then measure keeps the getDefaultSize
     * values.
     */
    public final boolean hasVideoSize() {
        return videoWidth > 0 && videoHeight > 0;
    }

    /**
     * Fits the view to the video aspect ratio within the given MeasureSpecs. Integer division
     * truncates the adjusted side.
     */
    protected final MeasuredSize measure(int msrSpcWidth, int msrSpcHeight) {
        int mWidth = View.getDefaultSize(videoWidth, msrSpcWidth);
        int mHeight = View.getDefaultSize(videoHeight, msrSpcHeight);
        if (hasVideoSize()) {
            int widthSpecMode = View.MeasureSpec.getMode(msrSpcWidth);
            int widthSpecSize = View.MeasureSpec.getSize(msrSpcWidth);
            int heightSpecMode = View.MeasureSpec.getMode(msrSpcHeight);
            int heightSpecSize = View.MeasureSpec.getSize(msrSpcHeight);
            if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // the size is fixed
                mWidth = widthSpecSize;
                mHeight = heightSpecSize;

                // we adjust size based on aspect ratio
                if (videoWidth * mHeight < mWidth * videoHeight) {
                    mWidth = mHeight * videoWidth / videoHeight;
                } else if (videoWidth * mHeight > mWidth * videoHeight) {
                    mHeight = mWidth * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                mWidth = widthSpecSize;
                // Under an UNSPECIFIED height this may exceed the spec; only AT_MOST caps it, and
                // capping breaks the ratio.
                mHeight = mWidth * videoHeight / videoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && mHeight > heightSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    mHeight = heightSpecSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                mHeight = heightSpecSize;
                mWidth = mHeight * videoWidth / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && mWidth > widthSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    mWidth = widthSpecSize;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                mWidth = videoWidth;
                mHeight = videoHeight;
                // Height is capped first, then width. If both caps apply, the height is recomputed
                // from the capped width.
                if (heightSpecMode == View.MeasureSpec.AT_MOST && mHeight > heightSpecSize) {
                    // too tall, decrease both width and height
                    mHeight = heightSpecSize;
                    mWidth = mHeight * videoWidth / videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && mWidth > widthSpecSize) {
                    // too wide, decrease both width and height
                    mWidth = widthSpecSize;
                    mHeight = mWidth * videoHeight / videoWidth;
                }
            }
        }

        measuredSize.width = mWidth;
        measuredSize.height = mHeight;
        return measuredSize;
    }

    /**
     * 判断是否是当前尺寸
     */
    public final boolean isSameSize(int width, int height) {
        // Compares against the video size, not the measured view size.
        return this.videoWidth == width && this.videoHeight == height;
    }
}
