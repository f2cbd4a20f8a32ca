/*
 * Exercises the update check Main runs at start and UpdataService's download. Server answers
 * ver.json with a verCode and apkname, plus the APK bytes when there are any. startedService()
 * grants storage permission and starts Main. It waits for UPDATE_APKNAME to be set, then drains
 * the started services looking for UpdataService. update() drives the service directly, and the
 * tests wait for the installer intent and for the service to stop itself.
 */
package com.example.pyrc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UpdateTest extends PyrcTest {

    /** Starts Main with storage permission and returns the UpdataService start it asked for, if any. */
    static Intent startedService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before start, since launch() otherwise leaves the startup permission request
        // unanswered.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        // A non-null UPDATE_APKNAME shows ver.json was read. The extra 300 ms and idle() give the
        // remaining background work time to post its service start.
        await(() -> pyrc_Config.UPDATE_APKNAME != null, 8000);
        Thread.sleep(300);
        idle();
        // Drains every started service, skipping other components; returns null when none is
        // UpdataService.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getComponent().getClassName().equals(UpdataService.class.getName())) {
                return service;
            }
        }
        return null;
    }

    static UpdataService update() {
        // Runs onCreate, then onStartCommand with flags 0 and startId 1.
        return Robolectric.buildService(UpdataService.class).create().startCommand(0, 1).get();
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // verCode 99 leads to a service start and the APK bytes are served; in the next test
        // verCode 1 leads to none.
        server = new Server().reply("/app/ver.json", "[{\"verCode\":\"99\",\"apkname\":\"new.apk\"}]")
                .reply("/app/new.apk", "PK-new-version");
        assertNotNull(startedService());
        assertEquals("new.apk", pyrc_Config.UPDATE_APKNAME);

        UpdataService updater = update();
        Intent[] installer = new Intent[1];
        // The installer must be an ACTION_VIEW typed as an APK, pointing at a file ending in
        // /new.apk whose contents equal the served bytes.
        await(() -> (installer[0] = nextStarted()) != null, 5000);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertTrue(installer[0].getData().getPath().endsWith("/new.apk"));
        assertEquals("PK-new-version", new String(Files.readAllBytes(Paths.get(installer[0].getData().getPath())), StandardCharsets.UTF_8));
        assertTrue(server.asked("GET http://m.jobsite.example/app/new.apk"));
        await(() -> shadowOf(updater).isStoppedBySelf(), 2000);
    }

    @Test
    public void sameVersionOrFailedDownloadInstallsNothing() throws Exception {
        // Only ver.json is answered, so old.apk gets a 404. The service still asks for it, then
        // stops itself without starting an installer.
        server = new Server().reply("/app/ver.json", "[{\"verCode\":\"1\",\"apkname\":\"old.apk\"}]");
        assertNull(startedService());

        UpdataService updater = update();
        await(() -> shadowOf(updater).isStoppedBySelf(), 5000);
        assertTrue(server.asked("GET http://m.jobsite.example/app/old.apk"));
        assertNull(nextStarted());
    }
}
