/*
 * Parses one page of comments for an article. The reply's result object holds the page number, the
 * comment array, an optional topic article and the ids of neighbouring posts. Comments and the
 * topic go through Comment.parse and Article.parse, so their required keys apply here too. Without
 * a result object, the page is empty and hasNext is false.
 */
package com.duowan.duanzishou.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.duowan.duanzishou.NetworkException;

public final class CommentPage extends BaseModel {
    private List<Comment> comments = new ArrayList<Comment>();
    private int page;
    /**
     * Stays false unless the reply sends a hasNext other than "0".
     */
    private boolean hasNext;

    private Article topic;

    private int lastDz;
    private int nextDz;

    public static CommentPage parse(String value)
            throws IOException, NetworkException, JSONException {
        CommentPage obj = new CommentPage();
        ErrorResponse resp = ErrorResponse.parseErrorResponse(value);
        if (null != resp) {
            obj.setResponse(resp);
        }

        JSONObject json = new JSONObject(value);
        if (json.has("result")) {
            json = json.getJSONObject("result");

            // Once result exists, page is required; a missing value throws JSONException.
            obj.page = json.getInt("page");

            if (json.has("hasNext")) {
                // Read as text, so a numeric 0 and the string "0" compare the same way here; any
                // other value, such as 1, means there is another page.
                String hasNext = json.getString("hasNext");
                // "0" 表示没有下一页
                obj.hasNext = !"0".equals(hasNext);
            }

            if (json.has("topic"))
                obj.topic = Article.parse(json.getString("topic"));

            if (json.has("list")) {
                JSONArray array = json.getJSONArray("list");
                for (int index = 0, count = array.length(); index < count; index++) {
                    Comment comment = Comment.parse(array.getString(index));
                    obj.comments.add(comment);
                }
            }

            // lastDZ and nextDZ are optional and stay 0 when absent.
            if (json.has("lastDZ")) {
                obj.lastDz = json.getInt("lastDZ");
            }

            if (json.has("nextDZ")) {
                obj.nextDz = json.getInt("nextDZ");
            }
        }

        return obj;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public Article getTopic() {
        return topic;
    }

    public boolean hasNext() {
        return hasNext;
    }
}
