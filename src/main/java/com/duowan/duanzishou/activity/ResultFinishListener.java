package com.duowan.duanzishou.activity;

import android.content.Intent;

import com.a.a.a_2;

final class ResultFinishListener implements a_2.a_3 {
    final DuanziDetail duanziDetail;

    ResultFinishListener(DuanziDetail duanziDetail) {
        this.duanziDetail = duanziDetail;
    }

    @Override
    public final void a(a_2 dialog) {
        // 8 is View.GONE.
        this.duanziDetail.editLayout.setVisibility(8);
    }

    @Override
    public final void b(a_2 dialog) {
        // 4 is View.INVISIBLE. Result code 200 with an empty Intent is set before finishing.
        this.duanziDetail.wrapper.setVisibility(4);
        Intent intent = new Intent();
        this.duanziDetail.setResult(200, intent);
        this.duanziDetail.finish();
    }
}
