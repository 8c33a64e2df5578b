/*
 * Fills a new LoadResult through collectLoadResult on a background thread. Then, on the main
 * thread, it stores the result in the static Launcher.loadResult before calling applyLoadResult.
 */
package com.mm.launcher;

import android.os.AsyncTask;

/**
 * 主界面加载任务
 */
final class LauncherLoadTask extends AsyncTask<Object, Object, LoadResult> {

    final Launcher launcher;

    LauncherLoadTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    protected LoadResult doInBackground(Object... params) {
        LoadResult loadResult = new LoadResult();
        launcher.collectLoadResult(loadResult);
        return loadResult;
    }

    @Override
    protected void onPostExecute(LoadResult result) {
        Launcher.loadResult = result;
        launcher.applyLoadResult();
    }
}
