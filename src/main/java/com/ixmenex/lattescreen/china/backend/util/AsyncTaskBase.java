package com.ixmenex.lattescreen.china.backend.util;

import android.content.Context;
import android.util.Log;

import com.ixmenex.lattescreen.china.dialog.LoadingDialog;

import java.io.IOException;

import org.json.JSONException;

/**
 * Process Dialog For AsyncTask
 */
public abstract class AsyncTaskBase<T> extends AsyncTask<T> {

    /**
     * Created lazily on the UI thread and reused if the task runs again.
     */
    private LoadingDialog progressDialog;
    protected Context context;
    /**
     * Defaults to false, so no dialog appears unless setShowProgress(true) is called before
     * execute().
     */
    private boolean showProgress;

    public AsyncTaskBase(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!showProgress) return;

        // Dialog creation is deferred to onPreExecute because that runs on the UI thread.
        if (this.progressDialog == null)
            progressDialog = LoadingDialog.create(this.context);
        progressDialog.show();
    }

    public AsyncTaskBase<T> setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    @Override
    public T call() throws BaseException, TerminateException, IOException, JSONException {
        return null;
    }

    @Override
    protected void onDone() {
        super.onDone();
        if (progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Be executed on the ui thread when call() throws an exception.
     * <p/>
     * Call onUnhandledError in default. Subclass should override this method to handle errors of
     * their own.
     *
     * @param e error to handle
     */
    @Override
    protected void onError(Exception e) {
        // Logged under the concrete subclass name.
        Log.w(this.getClass().getName(), e);

        if (progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (!isErrorHandled(e) && e instanceof Exception)
            onUnhandledError();
    }

    /**
     * 检查错误是否已经处理了，返回true表示已经处理了
     *
     * @param e 异常
     * @return 是否已经处理
     */
    protected boolean isErrorHandled(Exception e) {
        return false;
    }

    @Override
    protected void onResult(T result) {
        // The dialog is closed before onDone, which also dismisses if it is still showing.
        super.onResult(result);
        if (progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Called when an error was not handled
     */
    protected void onUnhandledError() {
    }

}
