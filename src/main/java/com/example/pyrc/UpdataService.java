/*
 * A started service that downloads pyrc_Config.UPDATE_APKNAME from DOWN_URL into the app's
 * external files directory on a worker thread, then opens the package installer on that file and
 * stops itself. UPDATE_APKNAME must be set before the service starts. On IOException the stack
 * trace is printed, no installer opens, and the service still stops.
 */
package com.example.pyrc;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载新版本 pyrc_Config.UPDATE_APKNAME 并打开安装
 */
public class UpdataService extends Service {

    //ver.json 所在目录
    private static final String DOWN_URL = "http://m.jobsite.example/app/";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The network and file work runs off the main thread, where Android rejects network calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File apk = new File(getExternalFilesDir(null), pyrc_Config.UPDATE_APKNAME);
                    InputStream in = new URL(DOWN_URL + pyrc_Config.UPDATE_APKNAME).openStream();
                    OutputStream out = new FileOutputStream(apk);
                    try {
                        // Copies in 8 KB chunks; len is how many bytes the read filled, so only
                        // that slice is written, and -1 ends the loop.
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    // NEW_TASK is needed because a Service has no activity task to start an
                    // activity into.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                stopSelf();
            }
        }).start();
        // If the process is killed during the download, the system does not restart the service.
        return START_NOT_STICKY;
    }
}
