// Stands in for the app-distribution API at www.pgyer.com (HTTP and HTTPS):
// /apiv1/app/getAppKeyByShortcut, /apiv1/app/view and /apiv1/app/install, answering from
// the published version it holds. Wrong keys answer a non-zero code.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Pgyer {
    private final Data.Pgyer app;

    Pgyer(Data data) {
        this.app = data.pgyer;
    }

    synchronized void publish(String version, String notes) {
        app.version = version;
        app.notes = notes;
    }

    synchronized void handle(Req r) throws IOException {
        boolean keyOk = app.apiKey.equals(r.param("_api_key"));
        boolean appOk = app.appKey.equals(r.param("aKey"));
        switch (r.path) {
            case "/apiv1/app/getAppKeyByShortcut":
                if (!keyOk) {
                    r.json(Req.map("code", 1001, "message", "_api_key error"));
                } else if (!app.shortcut.equals(r.param("shortcut"))) {
                    r.json(Req.map("code", 1216, "message", "app not found"));
                } else {
                    r.json(Req.map("code", 0, "message", "", "data",
                            Req.map("appKey", app.appKey, "appVersion", app.version, "appShortcutUrl", app.shortcut)));
                }
                break;
            case "/apiv1/app/view":
                if (!keyOk || !app.uKey.equals(r.param("uKey"))) {
                    r.json(Req.map("code", 1001, "message", "_api_key or uKey error"));
                } else if (!appOk) {
                    r.json(Req.map("code", 1216, "message", "app not found"));
                } else {
                    r.json(Req.map("code", 0, "message", "", "data", Req.map("appKey", app.appKey,
                            "appVersion", app.version, "appUpdateDescription", app.notes)));
                }
                break;
            case "/apiv1/app/install":
                if (!keyOk || !appOk) {
                    r.send(403, "application/json; charset=utf-8",
                            Req.GSON.toJson(Req.map("code", 1001, "message", "key error")).getBytes(StandardCharsets.UTF_8));
                } else {
                    r.ex.getResponseHeaders().set("Content-Disposition",
                            "attachment; filename=\"app_" + app.version + ".apk\"");
                    r.send(200, "application/vnd.android.package-archive", apk());
                }
                break;
            default:
                r.html(404, "<html><body>404</body></html>");
        }
    }

    /** A small zip standing in for the APK of the published version. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Unlike a real APK, this zip holds AndroidManifest.xml as plain text rather than
            // Android's compiled binary XML, and it has no signature files, so Android's package
            // installer will not install it and tools that parse APK manifests will not read it.
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.xxd.cloud.xjsocial\" android:versionName=\"" + app.version
                    + "\"/>\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("assets/release-notes.txt"));
            zip.write(app.notes.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
