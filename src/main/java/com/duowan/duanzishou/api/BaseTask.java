/*
 * Wraps AsyncTask so subclasses only implement compute, which runs on a background thread, while
 * the result is handed on the main thread to a single ResultListener. A result counts as success
 * only when it is non-null and its isSuccess returns true; anything else, null included, goes to
 * onFailure.
 */
package com.duowan.duanzishou.api;

import android.content.Context;
import android.os.AsyncTask;

public abstract class BaseTask<Params, Progress, TaskResult extends BaseTask.TaskResultBase> extends AsyncTask<Params, Progress, TaskResult> {

    private Context context;
    private ResultListener<TaskResult> listener;

    public BaseTask(Context context) {
        this.context = context;
    }

    protected abstract TaskResult compute(Params... params);

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected TaskResult doInBackground(Params... params) {
        return compute(params);
    }

    @Override
    protected void onPostExecute(TaskResult result) {
        super.onPostExecute(result);
        if (null != result && result.isSuccess()) {
            listener.onSuccess(result);
        } else {
            listener.onFailure(result);
        }
    }

    /**
     * The listener must be set before the task completes, because onPostExecute calls it without a
     * null check.
     */
    public final void setListener(ResultListener<TaskResult> listener) {
        this.listener = listener;
    }

    public static abstract class TaskResultBase {
        public abstract boolean isSuccess();
    }

    public static interface ResultListener<Result extends TaskResultBase> {
        public void onSuccess(Result result);

        public void onFailure(Result result);
    }
}
