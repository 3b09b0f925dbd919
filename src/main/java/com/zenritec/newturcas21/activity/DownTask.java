package com.zenritec.newturcas21.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Encola en el DownloadManager la descarga de los ficheros
 * de las canciones.
 */
public class DownTask {
    public static void downloadSong(Context context, String songURL, String directory, String title) {

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(songURL);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Slashes in directory and title become "|", so each stays one path segment; the file
        // always gets a ".mp4" extension. Since Android 10 the public folder must be a standard
        // one, so NarcoSeries lies in Download.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "NarcoSeries/" + directory.replace("/", "|") + "/" + title.replace("/", "|") + ".mp4");

        dm.enqueue(request);
    }

}
