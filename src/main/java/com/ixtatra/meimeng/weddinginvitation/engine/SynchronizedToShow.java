/*
 * Asks the server, through RemoteImpl and MyAsyncTask, for a sync result for one id and reduces it
 * to a boolean for the caller's OnSynchToShow listener. One shared instance serves both methods.
 * synchronized2Show sends the id under "tid", and synchronizedMV2Show sends it under "vid" to a
 * separate RemoteImpl call.
 */
package com.ixtatra.meimeng.weddinginvitation.engine;

import android.content.Context;

import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.bean.SynchronizedBean;

import java.util.HashMap;
import java.util.Map;

public class SynchronizedToShow {
    /**
     * Created eagerly when the class loads, and the private constructor makes it the only
     * instance.
     */
    private static final SynchronizedToShow single = new SynchronizedToShow();

    private SynchronizedToShow() {
    }

    public static SynchronizedToShow getInstance() {
        return single;
    }

    public void synchronized2Show(
            final Context mContext, final String tid, final OnSynchToShow onSynchToShow) {
        final Map<String, Object> param = new HashMap<String, Object>();
        // The map is final so the anonymous task can read it.
        param.put("tid", tid);
        MyAsyncTask<SynchronizedBean> shareSynTask = new MyAsyncTask<SynchronizedBean>(
                true, mContext) {
            @Override
            public void exception() {
                onSynchToShow.showResult(false);
            }

            @Override
            public SynchronizedBean before(Void... params) throws Exception {
                return RemoteImpl.getInstance().getSynResult(param);
            }

            @Override
            public void after(SynchronizedBean result) {
                // Reports false for a thrown exception or a null result. Otherwise any status
                // other than "0" counts as success, so a status of "0" gives false.
                if (result == null) {
                    onSynchToShow.showResult(false);
                } else {
                    if (!result.getJson().getStatus().equals("0")) {

                        onSynchToShow.showResult(true);
                    } else {
                        onSynchToShow.showResult(false);
                    }

                }
            }
        };

        shareSynTask.execute();

    }
    public void synchronizedMV2Show(
            final Context mContext, final String tid, final OnSynchToShow onSynchToShow) {
        final Map<String, Object> param = new HashMap<String, Object>();
        param.put("vid", tid);
        MyAsyncTask<SynchronizedBean> shareSynTask = new MyAsyncTask<SynchronizedBean>(
                true, mContext) {
            @Override
            public void exception() {
                onSynchToShow.showResult(false);
            }

            @Override
            public SynchronizedBean before(Void... params) throws Exception {
                return RemoteImpl.getInstance().getSynMVResult(param);
            }

            @Override
            public void after(SynchronizedBean result) {
                if (result == null) {
                    onSynchToShow.showResult(false);
                } else {
                    // Uses the same status rule as synchronized2Show, where only "0" reports
                    // false.
                    if (!result.getJson().getStatus().equals("0")) {

                        onSynchToShow.showResult(true);
                    } else {
                        onSynchToShow.showResult(false);
                    }

                }
            }
        };

        shareSynTask.execute();

    }
    /**
     * Receives true or false once per request.
     */
    public interface OnSynchToShow {
        void showResult(boolean flag);
    }
}
