// Stands in for the web side of the backend that the app's web container talks to:
// pages under /web/ (index.html with a link that opens a new window, detail.html),
// multipart uploads (/upload/images: parts "images"; /upload/video: parts "file", "duration",
// "thumb") stored in a temporary folder, and /download/<name> serving those files and the seed files.
package stubserver;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class WebFiles {
    private final Path dir;
    private int counter;

    WebFiles(Data data) throws IOException {
        dir = Files.createTempDirectory("stubserver-files");
        for (Data.FileItem f : data.files) {
            Files.write(dir.resolve(f.name), f.text.getBytes(StandardCharsets.UTF_8));
        }
        for (Data.Product p : data.products) {
            Files.write(dir.resolve("product_" + p.code + ".png"), Base64.getDecoder().decode(p.image));
        }
    }

    void handle(Req r) throws IOException {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (r.path.equals("/web/index.html") || r.path.equals("/web/") || r.path.equals("/web")) {
            r.html(200, page("便民服务", "<p><a id=\"open\" href=\"/web/detail.html?openwindow=true\">在新窗口打开：认证须知</a></p>"
                    + "<p><a id=\"same\" href=\"/web/detail.html\">认证须知</a></p>"
                    + "<p><a id=\"download\" href=\"/download/guide.txt\">下载办事指南</a></p>"
                    + "<p><a id=\"missing\" href=\"/web/missing.html\">一个不存在的页面</a></p>"
                    + "<p><button onclick=\"call('uploadImageHandler', location.origin + '/upload/images')\">上传图片</button>"
                    + " <button onclick=\"call('chooseFaceHandler', JSON.stringify({uploadAction: location.origin + '/upload/images'}))\">上传人脸</button></p>"
                    + "<pre id=\"reply\"></pre>"
                    + "<script>function call(name, data) { if (window.WebViewJavascriptBridge) {"
                    + " WebViewJavascriptBridge.callHandler(name, data, function (reply) {"
                    + " document.getElementById('reply').textContent = reply; }); } }</script>"));
        } else if (r.path.equals("/web/detail.html")) {
            r.html(200, page("认证须知", "<p>每年3月至6月完成一次人脸认证。</p><p><a href=\"/web/index.html\">返回首页</a></p>"));
        } else if (r.path.equals("/upload/images")) {
            List<Object> stored = new ArrayList<>();
            for (Req.Part part : r.parts) {
                if (part.name.equals("images")) {
                    stored.add(store(r, part));
                }
            }
            r.json(stored.isEmpty()
                    ? Req.map("result", -1, "imageCount", 0, "message", "没有收到图片")
                    : Req.map("result", 0, "imageCount", stored.size(), "message", "上传成功", "images", stored));
        } else if (r.path.equals("/upload/video")) {
            Req.Part file = r.part("file");
            Req.Part thumb = r.part("thumb");
            r.json(file == null
                    ? Req.map("result", -1, "message", "没有收到视频")
                    : Req.map("result", 0, "message", "上传成功", "video", store(r, file),
                        "duration", r.param("duration"), "thumb", thumb == null ? null : store(r, thumb)));
        } else if (r.path.startsWith("/download/") && !name.isEmpty() && !name.startsWith(".")
                && Files.isRegularFile(dir.resolve(name))) {
            String type = URLConnection.guessContentTypeFromName(name);
            type = type == null ? "application/octet-stream" : type.startsWith("text/") ? type + "; charset=utf-8" : type;
            r.ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
            r.send(200, type, Files.readAllBytes(dir.resolve(name)));
        } else {
            r.html(404, page("404", "<p>页面不存在</p>"));
        }
    }

    /** Saves an uploaded part under a new name and describes what was stored. */
    private synchronized Map<String, Object> store(Req r, Req.Part part) throws IOException {
        String original = part.fileName == null || part.fileName.isEmpty() ? part.name : part.fileName;
        original = original.substring(Math.max(original.lastIndexOf('/'), original.lastIndexOf('\\')) + 1);
        String name = (++counter) + "_" + original.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(dir.resolve(name), part.data);
        String host = r.header("Host") == null ? "localhost" : r.header("Host");
        return Req.map("name", name, "originalName", original, "size", part.data.length,
                "url", "http://" + host + "/download/" + name);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<meta name=\"titleBar-background\" content=\"#1E88E5\" title-color=\"#FFFFFF\">"
                + "<meta name=\"changeTitle\" content=\"true\"></head><body><h1>" + title + "</h1>"
                + body + "</body></html>";
    }
}
