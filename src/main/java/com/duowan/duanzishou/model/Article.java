/*
 * Models one post parsed from a JSON object. parse reads the article id, text, counts, author,
 * images, labels and timestamps. The setters let callers build or patch articles without JSON, as
 * the cached-id list does. Every key except art_id is optional and leaves its field at the default
 * when absent. Timestamps are kept twice, as raw seconds and as relative text formatted from
 * milliseconds.
 */
package com.duowan.duanzishou.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.util.DateTextUtils;

public final class Article extends BaseModel {
    private int articleId;
    private User user;
    /**
     * 文章内容
     */
    private String content;
    private String reply;
    /**
     * 发布时间
     */
    private String pubTime;
    /**
     * Seconds since the epoch as sent in pub_time; pubTime holds the text formatted from it.
     */
    private int pubTimestamp;
    /**
     * 文章创建时间
     */
    private String createdTime;
    private int createdTimestamp;
    /**
     * 顶的数量
     */
    private int dingCount;
    /**
     * 踩的数量
     */
    private int caiCount;
    /**
     * 评论的数量
     */
    private int commentCount;

    private int type;

    /*
     * 文章来源
     */
    private String source;

    private boolean showAuthor;

    /**
     * 文章图片列表
     */
    private List<HashMap<String, String>> images = new ArrayList<HashMap<String, String>>();

    /**
     * Defaults to 1 when the JSON has no sort key.
     */
    private int sort = 1;
    
    private int status = 1;

    /**
     * 文章标签列表 [ {"label_content": "test"}, {"label_content": "test2"}, ...]
     */
    private List<Label> labels = new ArrayList<Label>();

    /**
     * Stays -10 when the JSON has no status key, unlike status, which defaults to 1.
     */
    private int statusCode = -10;

    private String detailUrl;
    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setPubTimestamp(int timestamp) {
        this.pubTimestamp = timestamp;
    }

    public int getPubTimestamp() {
        return pubTimestamp;
    }

    public void setSource(String source) {
    	this.source=source;
    }
    
    public int getDingCount() {
        return dingCount;
    }

    public void setDingCount(int dingCount) {
        this.dingCount = dingCount;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public int getCaiCount() {
        return caiCount;
    }

    public void setCaiCount(int caiCount) {
        this.caiCount = caiCount;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setDetailUrl(String url) {
        this.detailUrl = url;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

	private int zanStatus;

    public void setZanStatus(int zanStatus) {
        this.zanStatus = zanStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<HashMap<String, String>> getImages() {
        return images;
    }

    public void setImages(List<HashMap<String, String>> images) {
        this.images = images;
    }

    public String getSource(){
    	return source;
    }
    
    public boolean isShowAuthor(){
    	return showAuthor;
    }
    
    public int getType(){
    	return type;
    }

    public String getReply(){
    	return reply;
    }
    
    public int getZanStatus() {
        return zanStatus;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public static Article parse(final String value)
            throws IOException, NetworkException, JSONException {
        Article obj = new Article();
        ErrorResponse resp = ErrorResponse.parseErrorResponse(value);
        if (null != resp) {
            obj.setResponse(resp);
        }

        JSONObject json = new JSONObject(value);
        // art_id is required; a missing or non-integer value throws JSONException.
        obj.articleId = json.getInt("art_id");
        if (json.has("content"))
            obj.content = json.getString("content");
        if (json.has("reply"))
            obj.reply = json.getString("reply");
        if (json.has("type"))
            obj.type = json.getInt("type");
        if (json.has("pub_time")) {
            // pub_time is read as text, and appending "000" turns seconds into milliseconds. For
            // example, "1500000000" becomes 1500000000000 for formatRelativeTime.
            obj.pubTimestamp = Integer.parseInt(json.getString("pub_time"));
            obj.pubTime = DateTextUtils.formatRelativeTime(Long.parseLong(json
                    .getString("pub_time") + "000"));
        }
        if (json.has("created")) {
            // created is read as an integer and gets the same seconds-to-milliseconds step as
            // pub_time.
            obj.createdTimestamp = json.getInt("created");
            obj.createdTime = DateTextUtils.formatRelativeTime(Long
                    .parseLong(json.getInt("created") + "000"));
        }

        if (json.has("userInfo")) {
            // Reading userInfo with getString and parsing it again accepts both a nested object
            // and a string holding JSON; user_id, nickname and avatar are each optional.
            JSONObject userJson = new JSONObject(json.getString("userInfo"));
            User user = new User();
            if (userJson.has("user_id"))
                user.setUserId(userJson.getInt("user_id"));
            if (userJson.has("nickname"))
                user.setNickname(userJson.getString("nickname"));
            if (userJson.has("avatar"))
                user.setAvatar(userJson.getString("avatar"));
            obj.user = user;
        }

        if (json.has("ding"))
            obj.dingCount = json.getInt("ding");
        if (json.has("cai"))
            obj.caiCount = json.getInt("cai");
        if (json.has("comment_sum"))
            obj.commentCount = json.getInt("comment_sum");
        if(json.has("source"))
        	obj.source = json.getString("source");
        if(json.has("show_author"))
        	obj.showAuthor = json.getInt("show_author") == 1;
        
        if (json.has("sort")) {
            obj.sort = json.getInt("sort");
        }
        if (json.has("status")) {
            obj.status = json.getInt("status");
        }
        // Images are appended to the existing list, while the labels below replace theirs.
        if (json.has("imagelist")) {
            JSONArray array = json.getJSONArray("imagelist");
            for (int index = 0; index < array.length(); index++) {
                HashMap<String, String> map = new HashMap<String, String>();
                JSONObject picJson = array.getJSONObject(index);
                // Every key of an image object is copied, with each value turned into its string
                // form.
                Iterator<String> iter = picJson.keys();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    map.put(key, picJson.getString(key));
                }
                obj.images.add(map);
            }
        }

        if (json.has("labellist")) {
            List<Label> labelList = new ArrayList<Label>();
            JSONArray labelArray = json.getJSONArray("labellist");
            for (int index = 0; index < labelArray.length(); index++) {
                Label label = new Label();
                JSONObject labelJson = labelArray.getJSONObject(index);
                // Entries without label_content are dropped, so the list can be shorter than the
                // array.
                if (labelJson.has("label_content")) {
                    label.setLabelContent(labelJson.getString("label_content"));
                    labelList.add(label);
                }
            }
            obj.labels = labelList;
        }

        // This is the same key as status above; it is stored again so that the -10 default shows
        // when status was absent.
        if (json.has("status")) {
            obj.statusCode = json.getInt("status");
        }

        if (json.has("detail_url")) {
            obj.detailUrl = json.getString("detail_url");
        }

        return obj;
    }
}
