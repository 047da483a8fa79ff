package com.dalnelia.tran.contacts.editor.ui.util;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * <p/>
 * A modified version of {@link android.os.AsyncTask} that bundles a "Target" object with
 * it. The target object is stored in a weak reference but thus may become null when executing an
 * asynchronous task.
 * <p/>
 * If the target object runs null, then none of the "on" methods are called.
 *
 */
public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget> extends AsyncTask<Params, Progress, Result> {

    /**
     * Held weakly so a running task does not keep its target, such as an activity, from being
     * garbage collected.
     */
    protected WeakReference<WeakTarget> mTarget;

    public WeakAsyncTask(WeakTarget target) {
        mTarget = new WeakReference<WeakTarget>(target);
    }

    /**
     * This method is meant to be overridden by subclasses where you typically put in the exact
     * code you would put in {@link AsyncTask} onPreExecute.
     *
     * @param target Target is not null.
     */
    protected void onPreExecute(WeakTarget target) {

    }

    /**
     * Final so subclasses override the target-taking overload instead. It is skipped entirely once
     * the target is collected.
     */
    @Override
    protected final void onPreExecute() {
        // Normally you would intercept the call to this method when extending the AsyncTask, but in
        // this case we can now call existing methods on the target object as we have it already retrieved
        // here.
        WeakTarget target = mTarget.get();

        if (target != null) {
            onPreExecute(target);
        }
    }

    /**
     * This method is meant to be overridden by subclasses where you typically put in the exact
     * code you would put in {@link AsyncTask} doInBackground.
     *
     * @param target Target is not null.
     */
    protected abstract Result doInBackground(WeakTarget target, Params... params);

    /**
     * Runs on the worker thread. If the target is already gone, no work runs and onPostExecute
     * receives null.
     */
    @Override
    protected final Result doInBackground(Params... params) {
        // Normally you would intercept the call to this method when extending the AsyncTask, but in
        // this case we can now call existing methods on the target object as we have it already retrieved
        // here.
        WeakTarget target = mTarget.get();
        return (target != null) ? doInBackground(target, params) : null;
    }


    /**
     * This method is meant to be overridden by subclasses where you typically put in the exact
     * code you would put in {@link AsyncTask} onPostExecute.
     *
     * @param target Target is not null.
     */
    protected void onPostExecute(WeakTarget target, Result result) {

    }

    /**
     * A result produced after the target was collected is dropped without any callback.
     */
    @Override
    protected final void onPostExecute(Result result) {
        // Normally you would intercept the call to this method when extending the AsyncTask, but in
        // this case we can now call existing methods on the target object as we have it already retrieved
        // here.
        WeakTarget target = mTarget.get();
        if (target != null) {
            onPostExecute(target, result);
        }
    }
}
