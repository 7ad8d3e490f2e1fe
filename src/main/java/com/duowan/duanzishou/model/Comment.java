/*
 * Models one reader comment parsed from a JSON object. parse requires comment_id, art_id, content,
 * user_id, nickname, avatar and created, and throws JSONException if any of them is missing. ding
 * is optional and defaults to 0. The creation time is stored only as relative text.
 */
package com.duowan.duanzishou.model;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.util.DateTextUtils;

public final class Comment extends BaseModel {
    private int commentId;
    private int articleId;
    private String content;
    private Integer userId;
    private String nickname;
    private String createdTime;
    private int dingCount;

    private String avatarUrl;

    /**
     * Stays 0 until markViewed sets it to 1; the getter returns the int rather than a boolean.
     */
    private int viewed;

    public int getCommentId() {
        return commentId;
    }

    public int getArticleId() {
        return articleId;
    }

    public String getContent() {
        return content;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getDingCount() {
        return dingCount;
    }

    public void setDingCount(int dingCount) {
        this.dingCount = dingCount;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int isViewed() {
        return viewed;
    }

    public void markViewed() {
        this.viewed = 1;
    }

    public static Comment parse(String value) throws IOException, NetworkException, JSONException {
        Comment obj = new Comment();
        ErrorResponse resp = ErrorResponse.parseErrorResponse(value);
        if (null != resp) {
            obj.setResponse(resp);
        }

        JSONObject json = new JSONObject(value);
        obj.commentId = json.getInt("comment_id");
        obj.articleId = json.getInt("art_id");
        obj.content = json.getString("content");
        // user_id is read as text and then parsed, so a non-numeric id throws
        // NumberFormatException.
        obj.userId = Integer.parseInt(json.getString("user_id"));
        obj.nickname = json.getString("nickname");
        obj.avatarUrl = json.getString("avatar");
        // Appending "000" turns seconds into milliseconds; for example, "1500000000" gives
        // 1500000000000.
        obj.createdTime = DateTextUtils.formatRelativeTime(Long.parseLong(json.getString("created") + "000"));
        if(json.has("ding")){
        	obj.dingCount=json.getInt("ding");
        }
        
        return obj;
    }
}
