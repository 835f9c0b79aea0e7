// Stands in for the regional news website www.xjylrlzy.gov.cn: the list pages
// /zxzx/xwdt/index.htm (element window10024) and /zwgk/zcjd/index.htm (window10040) and the
// articles they link to, built from the news items it holds, in the structure HomePage,
// NewsPage and NewsContentCallback parse. While set down it answers HTTP 503.
package stubserver;

import java.io.IOException;
import java.time.LocalDate;

final class NewsSite {
    private final Data data;
    private boolean up = true;

    NewsSite(Data data) {
        this.data = data;
    }

    synchronized void setUp(boolean up) {
        this.up = up;
    }

    synchronized void add(String sectionKey, String title, String text) {
        int id = 0;
        for (Data.Section s : data.news) {
            for (Data.News n : s.items) {
                id = Math.max(id, n.id);
            }
        }
        Data.News news = new Data.News();
        news.id = id + 1;
        news.date = LocalDate.now().toString();
        news.title = title;
        news.text.add(text);
        section(sectionKey).items.add(0, news);
    }

    synchronized void handle(Req r) throws IOException {
        if (!up) {
            r.html(503, "<html><body><h1>503 Service Unavailable</h1></body></html>");
            return;
        }
        for (Data.Section s : data.news) {
            if (r.path.equals(s.path + "index.htm")) {
                r.html(200, list(s));
                return;
            }
            for (Data.News n : s.items) {
                if (r.path.equals(s.path + n.id + ".htm")) {
                    r.html(200, article(n));
                    return;
                }
            }
        }
        r.html(404, "<html><body><h1>404 Not Found</h1></body></html>");
    }

    private Data.Section section(String key) {
        for (Data.Section s : data.news) {
            if (s.key.equals(key)) {
                return s;
            }
        }
        throw new IllegalArgumentException("no news section " + key);
    }

    /** The section element holds a heading table and the list table; each item row has three cells. */
    private static String list(Data.Section s) {
        StringBuilder rows = new StringBuilder();
        for (Data.News n : s.items) {
            rows.append("<tr><td class=\"dot\">&middot;</td><td><a href=\"").append(n.link != null ? n.link : n.id + ".htm")
                    .append("\" target=\"_blank\">").append(esc(n.title)).append("</a></td>")
                    .append("<td><span class=\"title_date_align_css\">[").append(n.date).append("]</span></td></tr>\n");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(s.title) + "</title></head><body>\n"
                + "<div id=\"" + s.elementId + "\">\n<table class=\"head\"><tr><td>" + esc(s.title) + "</td><td>更多</td></tr></table>\n"
                + "<table class=\"list\">\n" + rows + "<tr><td colspan=\"3\">共 " + s.items.size() + " 条</td></tr>\n</table>\n"
                + "</div></body></html>";
    }

    private static String article(Data.News n) {
        StringBuilder text = new StringBuilder();
        for (String p : n.text) {
            text.append("<p>").append(esc(p)).append("</p>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(n.title) + "</title></head><body>\n"
                + "<div class=\"article\"><h1>" + esc(n.title) + "</h1><div class=\"info\">发布时间：" + n.date + "</div>\n"
                + "<div class=\"content\"><a name=\"ContentStart\"></a>" + text + "<a name=\"ContentEnd\"></a></div>\n"
                + "</div></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
