/*
 * Builds the article feed from three sources. The first is a server reply whose result object
 * holds the article array and banners, the second a compact cached string of ids and counts, and
 * the third a bare JSON array of articles. Each article element is parsed again through
 * Article.parse, so every one needs art_id. Only parse marks the list loaded; the other two leave
 * that flag false.
 */
package com.duowan.duanzishou.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.util.DateTextUtils;

/**
 * 文章列表
 */
public final class ArticleList extends BaseModel {
    private List<Article> articles = new ArrayList<Article>();

    private boolean hasNext;

    private boolean loaded;

    private List<Notice> banners = new ArrayList<Notice>();

    public List<Article> getArticles() {
        return articles;
    }

    public void markLoaded() {
        this.loaded = true;
    }

    public List<Notice> getBanners() {
        return banners;
    }

    public static ArticleList parse(String value) throws IOException,
            NetworkException, JSONException {
        ArticleList obj = new ArticleList();
        ErrorResponse resp = ErrorResponse.parseErrorResponse(value);
        if (null != resp) {
            obj.setResponse(resp);
        }

        JSONObject json = new JSONObject(value);
        if (json.has("result")) {
            json = json.getJSONObject("result");

            // Starts empty so that a result without dzList or list yields no articles; dzList wins
            // when both are present.
            JSONArray array = new JSONArray();
            if (json.has("dzList")) {
                array = json.getJSONArray("dzList");
            } else if (json.has("list")) {
                array = json.getJSONArray("list");
            }

            // getString gives each element's JSON text, which Article.parse reads again.
            for (int index = 0, count = array.length(); index < count; index++) {
                Article article = Article.parse(array.getString(index));
                obj.articles.add(article);
            }

            if (json.has("hasNext"))
                obj.hasNext = json.getInt("hasNext") == 1;

            // bannerList takes precedence; a single banner is read only when no list is present.
            if (json.has("bannerList")) {
                JSONArray bannerArrays = json.getJSONArray("bannerList");
                for (int i = 0, size = bannerArrays.length(); i < size; i++) {
                    Notice notice = Notice.parseNotice(bannerArrays
                            .getString(i));
                    obj.banners.add(notice);
                }
            } else if (json.has("banner")) {
                Notice notice = Notice.parseNotice(json.getString("banner"));
                obj.banners.add(notice);
            }
        }

        // This flag is set even when the reply has no result object.
        obj.loaded = true;
        return obj;
    }

    /**
     * For example, "12,3,1,5;7,0,2,9" yields article 12 with 3 ding, 1 cai and 5 comments,
     * followed by article 7.
     */
    public static ArticleList parseCachedIds(String cachedIds) {
        ArticleList obj = new ArticleList();
        if (!DateTextUtils.isBlank(cachedIds)) {
            // 格式: id,ding,cai,comment;id,ding,cai,comment;...
            String[] items = cachedIds.split(";");
            if (items.length > 0) {
                for (String item : items) {
                    String[] values = item.split(",");
                    // An item made only of commas splits to nothing and is skipped; ids of 0 or
                    // below are skipped too. Each kept item must hold four numbers, because
                    // indexes 1 to 3 are read directly.
                    if (values.length == 0) {
                        continue;
                    }
                    int id = Integer.parseInt(values[0]);
                    if (id <= 0) {
                        continue;
                    }
                    Article article = new Article();
                    article.setArticleId(id);
                    article.setDingCount(Integer.parseInt(values[1]));
                    article.setCaiCount(Integer.parseInt(values[2]));
                    article.setCommentCount(Integer.parseInt(values[3]));
                    obj.articles.add(article);
                }
            }
        }

        return obj;
    }

    /**
     * Reads a top-level JSON array that carries no error response and no banners.
     */
    public static ArticleList parseArray(String value) throws IOException,
            NetworkException, JSONException {
        ArticleList obj = new ArticleList();
        JSONArray array = new JSONArray(value);
        for (int index = 0, count = array.length(); index < count; index++) {
            Article article = Article.parse(array.getString(index));
            obj.articles.add(article);
        }
        return obj;
    }
}
