/*
 * Adapts AsyncTask to three hooks. prepare() runs in onPreExecute before the work. runInBackground
 * runs on the worker thread with String arguments and returns an Integer code. handleResult
 * receives that code in onPostExecute.
 */
package me.bririvik.baselibrary.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 自定义AsyncTask
 */
public abstract class AsyncTaskBase extends AsyncTask {
    public Context context;

    public AsyncTaskBase(Context context) {
        this.context = context;
    }

    public abstract void prepare();

    public abstract void handleResult(Integer result);

    public abstract Integer runInBackground(final String... args);

    protected Integer doWork(final String... args) {
        return runInBackground(args);
    }

    protected void postResult(final Integer result) {
        super.onPostExecute(result);
        handleResult(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute must be given a String array, as RequestExecutorImpl does with new String[0], or
        // this cast fails.
        return doWork((String[]) params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }

    @Override
    protected void onPostExecute(Object o) {
        postResult((Integer) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        prepare();
    }

}
