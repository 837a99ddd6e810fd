/*
 * Starts several Sources and reports a single time, once every one has finished. Each completion,
 * whether success or failure, increments completedCount under the object's lock. The call that
 * makes completedCount equal totalCount fires the listener.
 */
package com.to.base.network2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiSourceCollector<T> {

    private List<Source> sources = new ArrayList<>();//数据源列表
    private List<T> results = new ArrayList<>();        //中间状态
    private int totalCount;// 总数
    private int completedCount;// 完成数量
    private ResultCallback<T> listener;

    public MultiSourceCollector(Source... sources) {
        totalCount = sources.length;
        Collections.addAll(this.sources, sources);
    }

    /**
     * Starts every source in list order. With no sources nothing ever completes, so the listener
     * is never called.
     */
    public void start(ResultCallback listener) {
        this.listener = listener;

        for (int i = 0; i < sources.size(); i++) {
            Source source = sources.get(i);

            source.load(new ResponseCallback<T>() {
                @Override
                public void onSuccess(int what, T t) {
                    onResult(t);
                }

                @Override
                public void onFailure(int statusCode, String message) {
                    onError(statusCode, message);
                }
            });
        }
    }

    private synchronized void onResult(T t) {
        completedCount++;
        results.add(t);
        if (completedCount == totalCount && listener != null) {
            listener.onSuccess(results);
        }
    }

    /**
     * When the last completion is a failure, any results already collected still win. For example,
     * with three sources where two succeed, onSuccess receives those two results. onError is
     * called only when nothing succeeded, and it carries this last failure's code and message.
     */
    private synchronized void onError(int statusCode, String msg) {
        completedCount++;
        if (completedCount == totalCount) {
            if (listener != null) {
                if (!results.isEmpty()) {
                    listener.onSuccess(results);
                } else {
                    listener.onError(statusCode, msg);
                }
            }
        }
    }
}
