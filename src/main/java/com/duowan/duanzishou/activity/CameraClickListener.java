/*
 * Launches the camera for PostDuanzi: on mounted external storage it makes sure
 * AppContext.cameraDir exists, names the file after the current time, records the expected path in
 * postDuanzi.pickedImagePath and starts capture for a result with request code 93. Without mounted
 * storage it only shows a toast.
 */
package com.duowan.duanzishou.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.util.DateTextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class CameraClickListener implements OnClickListener {
	final PostDuanzi postDuanzi;
	CameraClickListener(PostDuanzi postDuanzi){
		this.postDuanzi = postDuanzi;
	}
	
	@Override
	public void onClick(View v) {
		// 如果有SD卡且可用，用来存放照相的照片。否则，无法保存
        String root = "";
        // When storage is not mounted, root stays empty, so the blank check below toasts and
        // returns before any intent is built.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            root = AppContext.cameraDir;
            File rootFile = new File(root);
            if(!rootFile.exists())
                rootFile.mkdirs();
        }
        // 如果照片存放目录为空
        if(DateTextUtils.isBlank(root)){
            UiHelper.showToast(postDuanzi.context, "无法保存照片，请检查SD卡是否挂载");
            return;
        }
        // 以当前时间生成照片文件名
        String pickedImageName = "IMG_" + new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        // The name carries time to the second only, so two shots taken within the same second get
        // the same file name.
        Uri photoUri = Uri.fromFile(new File(root, pickedImageName));
        // Built by plain concatenation, so cameraDir must end with a path separator to match
        // photoUri's file.
        postDuanzi.pickedImagePath = root + pickedImageName;
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the full image to photoUri rather than return
        // a thumbnail.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        postDuanzi.startActivityForResult(intentCamera, 93);
	}
}
