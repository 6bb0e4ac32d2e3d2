/*
 * Keeps one process-wide stack of open activities, with a parallel list holding the URL each was
 * opened with, so that index i in one list matches index i in the other. Activities enter through
 * addActivity and leave through removeActivity, pop, popAll or the finish methods, which finish
 * each activity and drop both entries at the same position. Several removal paths spare index 0 or
 * entries whose class name contains MainActivity. push opens a new WeexActivity from whatever
 * entry is on top.
 */
package com.bravero.im.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bravero.im.activity.BaseActivity;
import com.bravero.im.activity.WeexActivity;
import com.bravero.im.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 已打开的Activity列表及其对应的url
 */

public enum ActivityHelper {

    /**
     * The single enum constant gives one shared instance that every caller reaches as
     * ActivityHelper.INSTANCE.
     */
    INSTANCE;
    public List<BaseActivity> mActivities = new ArrayList<BaseActivity>();
    /**
     * Parallel to mActivities, so both lists must always be appended to and removed from together.
     */
    public ArrayList<String> urls = new ArrayList<String>();     //当前activity的urls
    public void addActivity(String url, BaseActivity activity) {
        Logger.e("3345 -----> addActivity: " + activity.getLocalClassName()+",url:"+url+",size=="+(mActivities.size()==urls.size()));
        if(url.equals("activity.SplashActivity")){//启动页
            // The stack is finished and cleared before the splash entry is pushed, so that the
            // splash becomes the new root. This happens only when the stack is non-empty, its
            // first URL differs from the splash URL, and the launching intent lacks
            // FLAG_ACTIVITY_BROUGHT_TO_FRONT.
            if(urls.size()>0&&!urls.get(0).equals(url)&&(activity.getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)==0) {//这次打开的是启动页，且不是被带到前台
                finishAllActivity();
            }
        }
        // The entry is appended after any clear, so the new activity always ends up on top.
        mActivities.add(activity);
        urls.add(url);
        printLeftActivities();
    }
    /**
     * remove the activity that will be finished
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        // This drops the entry of the passed activity, if it is still tracked. Index 0 is never removed,
        // and nothing is removed while the two lists differ in size.
        int index = mActivities.indexOf(activity);
        if ((index > 0)&&(mActivities.size()==urls.size())) {
            //不能删第一个
            mActivities.remove(index);
            urls.remove(index);
        }
        Logger.e("3345 <----- removeActivity: " + activity.getLocalClassName()+",url:"+activity.getLocalClassName()+",size=="+(mActivities.size()==urls.size()));
        printLeftActivities();
    }

    /**
     * pop the top activity
     *
     * @param url
     */
    public void pop(String url) {
        // With no URL given, only the top entry is finished, and only if its class name does not
        // contain MainActivity.
        if (TextUtils.isEmpty(url)) {
            if (mActivities.size() > 0&&urls.size()==mActivities.size()) {
                BaseActivity activity = mActivities.get(mActivities.size() - 1); //删除当前Activity
                if (activity != null&&!activity.getLocalClassName().contains("MainActivity")) {
                    //不能删首页
                    activity.finish();
                    mActivities.remove(mActivities.size()-1);
                    urls.remove(urls.size()-1);
                    Logger.e("3345 <---null-- removeActivity: " + activity.getLocalClassName()+",url:"+activity.getLocalClassName()+",size=="+(mActivities.size()==urls.size()));
                }
            }
        } else {
            if (mActivities.size() > 0&&urls.size()==mActivities.size()) {
                // Walks down from the top, finishing entries until it reaches one whose URL, with
                // its query string stripped, equals url; that entry and all below it survive. For
                // example, with urls [main, a?id=1, b], pop("a") finishes b and then stops at
                // "a?id=1", since the split leaves "a". Removing at i while counting down keeps
                // every lower index valid.
                for (int i=urls.size()-1;i>0;i--) { //不能删第一个,0起始
                    String str = urls.get(i);
                    if(str.contains("?")){//判断是否含参数字段
                        str = str.split("\\?")[0];
                    }
                    if(str.equals(url))
                        break;
                    BaseActivity activity = mActivities.get(i); //删除当前Activity
                    if (activity != null) {
                        activity.finish();
                        mActivities.remove(i);
                        urls.remove(i);
                    }
                    Logger.e("3345 <--!=null--- removeActivity: " + activity.getLocalClassName()+",url:"+activity.getLocalClassName()+",size=="+(mActivities.size()==urls.size()));
                }
            }
        }
        printLeftActivities();
    }

    public void popAll() {
        // Finishes entries from the top down until it reaches the transparent page's entry or
        // index 0.
        for (int i=mActivities.size()-1;i>0;i--) { //不能删第一个,0起始
            if (urls.get(i).equals("WeexTransparentActivty")) //不能删除透明页面
                break;
            BaseActivity activity = mActivities.get(i); //删除当前Activity
            if (activity != null) {
                activity.finish();
                urls.remove(i);
                mActivities.remove(i);
            }
        }
    }

    /**
     * push url
     *
     * @param url
     */
    public void push(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The top entry serves as the Context for the new intent, so nothing is started while the
        // stack is empty.
        Activity activity = ActivityHelper.INSTANCE.getTopActivity();
        if (activity == null) return;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(activity, WeexActivity.class);
        // The URI is passed both as the "url" extra and as the intent data, under the WEEX action.
        intent.putExtra("url", uri);
        intent.setData(uri);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        activity.startActivity(intent);
    }

    /**
     * finish others activity
     */
    public void finishOtherActivity() {
        BaseActivity activity;
        Iterator<BaseActivity> it = mActivities.iterator();
        while (it.hasNext()) {
            activity = it.next();
            if (!activity.getLocalClassName().contains("MainActivity")) {
                // The index is read before it.remove(), so the URL at the same position can be
                // dropped. Using the iterator's own remove lets the loop delete entries while it
                // is still walking the list.
                int index = mActivities.indexOf(activity);
                Logger.i("finishOtherActivity: " + activity.getLocalClassName());
                activity.finish();
                it.remove();
                urls.remove(index);
            }
        }
    }

    /**
     * finish all Activities
     */
    public void finishAllActivity() {
        for (Activity activity : mActivities) {
            activity.finish();
        }
        // Both lists are cleared only after every activity has been finished.
        mActivities.clear();
        urls.clear();
    }

    /**
     * quit Activity
     */
    public void quitActivity() {
        finishAllActivity();
    }

    /**
     * finish WeexActivites
     */

    public void finishWeexActivity() {
        finishOtherActivity();
    }

    /**
     * get top activity
     *
     * @return
     */
    public Activity getTopActivity() {
        Activity activity = null;
        // The top is the last element; the result is null when the stack is empty.
        if (mActivities.size() > 0) {
            activity = mActivities.get(mActivities.size() - 1);
        }
        return activity;
    }

    public Activity getResumeActivity() {
        Activity activity = null;
        // Returns the entry just below the top, but only when more than three are tracked. For
        // example, with size 4 it returns index 2; with size 3 it returns null.
        if (mActivities.size() > 3) {
            activity = mActivities.get(mActivities.size() - 2);
        }
        return activity;
    }

    /**
     * Logs the class name of each remaining activity; called after add, remove and pop.
     */
    private void printLeftActivities(){
        //test:显示剩余activity
        for (Activity activity : mActivities) {
            Logger.e("3345  |--> " + activity.getLocalClassName());
        }
    }

}
