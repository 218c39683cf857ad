/*
 * Runs doInBackground on a new thread, then passes the result to onPostExecute on the owner
 * activity's UI thread. The cancel flag is checked twice, after the work and again on the UI
 * thread, and a set flag sends control to onCancelled instead.
 */
package com.tormerel.jtlyanalyticsV2.addiction.tool;

import android.app.Activity;

public abstract class SdkAsyncTask<T> {


    private boolean isCancelled = false ;
    private  Thread thread = null ;

    public boolean isCanceled(){
        return isCancelled ;
    }

    public void cancel(boolean cancle){
        isCancelled = cancle;
    }


    protected abstract T doInBackground();
    protected abstract void onPostExecute(T t);
    protected abstract void onCancelled();
    public abstract Activity getOwnerActivity();
    public void execute(){
         thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final T obj = doInBackground();
                if(isCancelled){
                    // This onCancelled call runs on the background thread, unlike the one below.
                    onCancelled();
                    return;
                }

                // With no owner activity the result is dropped and neither callback runs.
                if(getOwnerActivity() == null){
                    return;
                }

                //主线程
                getOwnerActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isCancelled){
                            onCancelled();
                            return;
                        }
                        onPostExecute(obj);
                    }
                });
            }
        });
        thread.start();
    }

}
