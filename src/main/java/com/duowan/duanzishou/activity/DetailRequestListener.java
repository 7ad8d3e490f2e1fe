package com.duowan.duanzishou.activity;

import com.a.a.a_2;

/**
 * Listener on a_2. a does nothing, and b opens the editor through showEditor.
 */
final class DetailRequestListener implements a_2.a_3 {
    final DuanziDetail duanziDetail;

    DetailRequestListener(DuanziDetail duanziDetail) {
        this.duanziDetail = duanziDetail;
    }

    @Override
    public final void a(a_2 dialog) {
    }

    @Override
    public final void b(a_2 dialog) {
        this.duanziDetail.showEditor();
    }
}
