/*
 * Runs comment and post operations off the main thread. The command string in the first argument
 * picks one of four helpers, and each helper calls the network layer and wraps the outcome in a
 * CommentTaskResult. Network failures are caught and turned into a "failed" status rather than
 * thrown, so BaseTask's listener sees them through onFailure. Callers pass every argument as a
 * String, numbers included.
 */
package com.duowan.duanzishou.api;

import android.content.Context;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.model.ErrorResponse;

public final class CommentTask extends BaseTask {

    private Context context;

    public CommentTask(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Dispatches on args[0]. The arguments are copied into a String[], since a call of execute
     * through the raw type hands in an Object[]. An unknown command returns null, which BaseTask
     * routes to onFailure(null).
     */
    @Override
    protected final TaskResultBase compute(Object... params) {
        // Every argument must be a String; any other element makes copyOf throw
        // ArrayStoreException.
        String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
        String cmd = args[0];
        if ("query_duanzi_comment".equals(cmd)) {
            // The three numbers arrive as text and are parsed here, so a non-numeric value throws
            // NumberFormatException before any network call.
            final int articleId = Integer.parseInt(args[1]);
            final int categoryId = Integer.parseInt(args[2]);
            final int page = Integer.parseInt(args[3]);
            return queryComments(articleId, categoryId, page);
        } else if ("commit_comment".equals(cmd)) {
            final String articleId = args[1];
            final String content = args[2];
            return commitComment(articleId, content);
        } else if ("post_duanzi_upload_image".equals(cmd)) {
            return uploadImage(args[1]);
        } else if ("post_duanzi_submit".equals(cmd)) {
            // The whole array is passed on, so the helper reads its three fields from indexes 1 to
            // 3 and skips the command at index 0.
            return submitPost(args);
        }
        return null;
    }

    private CommentTaskResult queryComments(int articleId, int categoryId, int page) {
        CommentTaskResult result = new CommentTaskResult();
        try {
            result.data = AppContext.getCommentPage(AppContext.getInstance(), articleId, categoryId, page);
            result.status = "success";
        } catch (NetworkException e) {
            e.printStackTrace();
            result.status = "failed";
        }
        return result;
    }

    private static CommentTaskResult commitComment(String articleId, String content) {
        CommentTaskResult result = new CommentTaskResult();
        try {
            ErrorResponse resp = ApiClient.addComment(AppContext.getInstance(), AppContext.getInstance().getUidText(), articleId, content);
            // Only an error code of "ok" counts as success; the server message is kept in either
            // case so the caller can show it.
            if ("ok".equals(resp.getErrorCode())) {
                result.status = "success";
            } else {
                result.status = "failed";
            }
            result.message = resp.getMessage();
        } catch (NetworkException e) {
            e.printStackTrace();
            result.status = "failed";
        }
        return result;
    }

    private static CommentTaskResult uploadImage(String imgPath) {
        CommentTaskResult result = new CommentTaskResult();
        try {
            result.data = ApiClient.uploadImage(imgPath);
            result.status = "success";
        } catch (NetworkException e) {
            e.printStackTrace();
            result.status = "failed";
        }
        return result;
    }

    private static CommentTaskResult submitPost(String... params) {
        CommentTaskResult result = new CommentTaskResult();
        try {
            result.data = ApiClient.publishDuanzi(params[1], params[2], params[3]);
            result.status = "success";
        } catch (NetworkException e) {
            e.printStackTrace();
            result.status = "failed";
        }
        return result;
    }

    public static final class CommentTaskResult extends TaskResultBase {
        public String status;
        public String message;
        public Object data;

        @Override
        public final boolean isSuccess() {
            // Any status other than "failed", null included, counts as success; every helper sets
            // the status on each path.
            return !"failed".equals(status);
        }
    }
}
