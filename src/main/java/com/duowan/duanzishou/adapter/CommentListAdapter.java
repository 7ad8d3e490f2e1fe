/*
 * Adapter for a list of the user's own comments. Each row shows the comment, the duanzi it was
 * made on rendered from HTML, and the creation time. Rows are recycled through a ViewHolder kept
 * as the row tag, and the font scale is applied on every bind, so recycled rows pick up the
 * current setting.
 */
package com.duowan.duanzishou.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model.UserComment;
import com.duowan.duanzishou.util.DateTextUtils;

import java.util.List;

public final class CommentListAdapter extends BaseAdapter
{

    private Context context;

    /**
     * Kept by reference, not copied; the caller changes this list and then calls
     * notifyDataSetChanged.
     */
    private List<UserComment> comments;
    
    private AppContext app;
    
    /**
     * Read once in the constructor from the application resources, so a later change in the system
     * font scale is not seen by this adapter.
     */
    private float screenDensity;

    public CommentListAdapter(Context context, List<UserComment> comments)
    {
        super();
        this.context = context;
        this.comments = comments;
        
        this.app = AppContext.getInstance();
        this.screenDensity = app.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public final int getCount()
    {
        return this.comments.size();
    }

    @Override
    public final Object getItem(int position)
    {
        // This returns the position, not the UserComment. The comment itself is the tag of
        // commentText.
        return position;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        View rowView = view;
        ViewHolder mViewHolder;
        if (rowView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            rowView = inflater.inflate(R.layout.user_comment_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.commentText = (TextView) rowView.findViewById(R.id.comment_content);
            mViewHolder.duanziText = (TextView) rowView.findViewById(R.id.duanzi_content);
            mViewHolder.timeText = (TextView) rowView.findViewById(R.id.time);

            rowView.setTag(mViewHolder);
        } else
        {
            mViewHolder = (ViewHolder) rowView.getTag();
        }
        // Applied before the texts are set, on both new and recycled rows.
        UiHelper.applyFontScale(app, screenDensity, mViewHolder.duanziText, mViewHolder.commentText);
        
        UserComment comment = comments.get(position);
        
        mViewHolder.commentText.setText(comment.getContent());
        
        // The duanzi text is first converted by DateTextUtils.toHtml and then parsed with
        // Html.fromHtml, so it shows as styled text, not raw markup.
        mViewHolder.duanziText.setText(Html.fromHtml(DateTextUtils.toHtml(comment.getDuanzi(), true)));
        mViewHolder.timeText.setText(comment.getCreateTime());
        
        // The tag on commentText is the only route from a row back to its UserComment.
        mViewHolder.commentText.setTag(comment);
        return rowView;
    }


    static final class ViewHolder
    {
        public TextView commentText;
        
        public TextView duanziText;
        
        public TextView timeText;
    }
}
