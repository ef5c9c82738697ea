/*
 * Takes a download described by intent extras (URL, user agent, content disposition and MIME type)
 * and queues it with the system DownloadManager into the public Downloads folder. It then shows a
 * toast and closes itself. Every path through onCreate ends in finish, so the activity never stays
 * on screen.
 */
package com.zalnovik.mobile.ui;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.URLUtil;
import android.widget.Toast;

import unnamed.BaseActivity;

public class DownloadHandlerActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String url = getIntent().getStringExtra("url");
        String userAgent = getIntent().getStringExtra("ua");
        String contentDisposition = getIntent().getStringExtra("cd");
        String mimeType = getIntent().getStringExtra("mt");
        try {
            // A null or empty URL is rejected before Uri.parse or the DownloadManager ever see it.
            if (url == null || url.isEmpty()) {
                Toast.makeText(this, "Invalid download URL", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // The name comes from the content disposition when one is given, otherwise from the
            // URL path. For example, a path ending in report.pdf gives report.pdf, and that name
            // becomes the saved file, the title and the toast text.
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mimeType);
            request.addRequestHeader("User-Agent", userAgent);
            request.setDescription("Downloading " + fileName);
            request.setTitle(fileName);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(1);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            if (downloadManager != null) {
                downloadManager.enqueue(request);
            }
            Toast.makeText(this, "Downloading " + fileName, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "Download failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
