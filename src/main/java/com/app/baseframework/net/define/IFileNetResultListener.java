package com.app.baseframework.net.define;

import org.apache.http.HttpResponse;

/**
 * A file download, called on the download thread. iFileDownloadGetResult reads the response body;
 * its return value tells whether the result was taken.
 */
public interface IFileNetResultListener {

    void iFileDownloadStart(String url);

    void iFileDownloadLoading(String url, String bytesRead, String totalBytes);

    boolean iFileDownloadGetResult(String url, HttpResponse response);

    void iFileDownloadFinish(String url, String result);
}
