/*
 * Downloads a URL to a file with OkHttp and reports progress and the result through an
 * OnDownloadListener. The lazily created singleton keeps no per-download state: each call builds
 * its own client and enqueues the request, and the response callback creates the target directory,
 * streams the body to disk in 2 KB chunks, calls onDownloading after each chunk, then
 * onDownloadSuccess or onDownloadFailed. Listener calls from the response path run on OkHttp's
 * background callback thread; only a malformed-URL failure is reported on the caller's thread.
 */
package com.brisatix.voicepacket.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadHelper {


    /**
     * Default target for the three-argument download: the public Downloads directory, resolved
     * once when the class loads.
     */
    private static String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
    private static DownloadHelper mInstance;

    public static DownloadHelper getInstance() {
        if (null == mInstance) {
            mInstance = new DownloadHelper();
        }
        return mInstance;
    }

    private DownloadHelper() {

    }

    public void download(final String url, final String destFileDir, final String destFileName, final OnDownloadListener listener){
        Request request = null;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed or non-HTTP(S)
            // URL; that failure is reported before anything is sent.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            Log.e("DownloadHelper", "unexpected url");
            if(null != listener)
                listener.onDownloadFailed(e);
            return;
        }
        // A new OkHttpClient per call means downloads share no connection pool or settings.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(null != listener)
                    listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // store the file on disk
                File dir = new File(destFileDir);
                // mkdirs also creates missing parents; if the directory still cannot be made, the
                // FileOutputStream below throws and the catch reports it.
                if(!dir.exists()){
                    dir.mkdirs();
                }
                File file = new File(dir, destFileName);
                try {
                    is = response.body().byteStream();
                    // An error status, such as 404 or 502, is a failed download: its page is not
                    // saved.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percentage of bytes received, e.g. 1024 of 4096 bytes gives
                        // 1f*1024/4096*100 = 25; the 1f forces float division so the fraction is
                        // not truncated to 0.
                        int progress = (int)(1f*sum/total*100);
                        if(null != listener)
                            listener.onDownloading(progress);
                    }
                    fos.flush();
                    if(null != listener)
                        listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    if(null != listener)
                        listener.onDownloadFailed(e);
                } finally {
                    // Each stream closes in its own try, so a failure closing one still lets the
                    // other close.
                    try {
                        if (null != is)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (null != fos)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });

    }

    /**
     * Convenience overload saving into the Downloads directory held in path.
     */
    public void download(final String url, final String destFileName, final OnDownloadListener listener){
        download(url, path, destFileName, listener);
    }


    public interface OnDownloadListener {
        /* download success event */
        void onDownloadSuccess(File file);

        /* downloading */
        void onDownloading(int progress);

        /* download failed */
        void onDownloadFailed(Exception e);
    }

}
