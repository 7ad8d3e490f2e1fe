/*
 * Enables or disables a comment send button as the user types, for whichever of two screens it was
 * built with; exactly one of its two fields is non-null. On CommentPub only the enabled flag
 * changes. On DuanziDetail the button turns orange with white text and clickable, or grey and
 * unclickable when the field is empty.
 */
package com.duowan.duanzishou.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

final class CommentTextWatcher implements TextWatcher {
    final DuanziDetail duanziDetail;
    final CommentPub commentPub;

    CommentTextWatcher(DuanziDetail duanziDetail) {
        this.duanziDetail = duanziDetail;
        this.commentPub = null;
    }

    /** CommentPub's send button is enabled only while there is text. */
    CommentTextWatcher(CommentPub commentPub) {
        this.duanziDetail = null;
        this.commentPub = commentPub;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // A null commentPub means the watcher was built for DuanziDetail, so the code below uses
        // duanziDetail.
        if (commentPub != null) {
            commentPub.confirmButton.setEnabled(charSequence.length() > 0);
            return;
        }
        // The given text is the whole field, so length zero means the field is empty.
        if (charSequence.length() > 0) {
            this.duanziDetail.submitButton.setBackgroundColor(Color.parseColor("#ff8c00"));
            this.duanziDetail.submitButton.setTextColor(Color.parseColor("#ffffff"));
            this.duanziDetail.submitButton.setClickable(true);
            return;
        }
        this.duanziDetail.submitButton.setBackgroundColor(Color.parseColor("#eeeeee"));
        this.duanziDetail.submitButton.setTextColor(Color.parseColor("#dddddd"));
        this.duanziDetail.submitButton.setClickable(false);
    }
}
