/*
 * Declares progress callbacks for uploads and downloads: createProgress starts an entry with its
 * total, updateProgress reports an id's current and total amounts, and finishProgress ends it.
 */
package com.brarovan.httpsdk.http.callback;

import base.tina.core.task.infc.ITaskProgress;

/**
 * 进度回调接口类
 *
 */

public interface IoTaskProgress {
    /**
     * Each direction carries a lowercase label returned by getValue.
     */
    enum HttpType {
        Upload("upload"),
        Download("download");

        private String value;

        HttpType(String s) {
            this.value = s;
        }

        public String getValue() {
            return value;
        }
    }

    void createProgress(HttpType type, ITaskProgress.TaskProgressType progressType, long total);

    void updateProgress(String id, HttpType type, ITaskProgress.TaskProgressType progressType, long progress, long total);

    void finishProgress(String id, HttpType type, ITaskProgress.TaskProgressType progressType);
}
