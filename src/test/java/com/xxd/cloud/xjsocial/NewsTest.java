/*
 * Checks the news features against the test server. They cover the main screen's three-row
 * preview, the news and guide lists opened from home tiles with pull-to-refresh, the article
 * screen that renders a row's HTML, and what happens while the server's news site is off. The
 * helpers chain in order: newsList clicks a tile and launches the started activity, listOf unwraps
 * the pull-to-refresh list, and article launches the detail screen and waits for its web view to
 * load.
 */
package com.xxd.cloud.xjsocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellario.cloud.model.NewsInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Home news preview, the two news lists with pull to refresh, the article, and the site being down. */
public class NewsTest extends AppTestBase {
    /**
     * Title of the newest item, expected first in both the preview and the news list.
     */
    private static final String NEWEST = "自治区启动2024年度离退休人员资格认证工作";

    /** The main screen once its home page shows three news rows. */
    private static MainActivity home(MainActivity main) {
        ViewGroup rows = main.findViewById(R.id.newLayout);
        // Rows fill in asynchronously; three children mean the preview has finished loading.
        waitFor("the home news rows", () -> rows.getChildCount() == 3);
        return main;
    }

    private static String homeRow(Activity main, int i, int id) {
        ViewGroup rows = main.findViewById(R.id.newLayout);
        return ((TextView) rows.getChildAt(i).findViewById(id)).getText().toString();
    }

    private static NewInfoActivity newsList(Activity main, int tile) {
        main.findViewById(tile).performClick();
        return launch(NewInfoActivity.class, nextStarted(main));
    }

    private static ListView listOf(NewInfoActivity page) {
        // The pull-to-refresh wrapper holds the real ListView, whose getParent is used later to
        // start a refresh.
        return ((PullToRefreshListView) page.findViewById(R.id.listview)).getRefreshableView();
    }

    /** Opens the row's article and waits until the web view shows it. */
    private static ShadowWebView.LoadDataWithBaseURL article(Intent open) {
        ShowNewInfoActivity detail = launch(ShowNewInfoActivity.class, open);
        ShadowWebView web = shadowOf((WebView) detail.findViewById(R.id.webView));
        // The article arrives through loadDataWithBaseURL, so the last such call is the rendered
        // page, and null means nothing has loaded yet.
        waitFor("the article", () -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL();
    }

    @Test
    public void homeAfterLoginShowsTheThreeNewestSiteItemsAndOpensOne() {
        MainActivity main = home(logInToMainScreen());

        // the newest row links to another site, so it is left out
        assertEquals(NEWEST, homeRow(main, 0, R.id.tvTopic));
        assertEquals("2024-05-20", homeRow(main, 0, R.id.tvPosted));
        assertEquals("养老保险待遇调整资金已全部发放到位", homeRow(main, 2, R.id.tvTopic));

        ((ViewGroup) main.findViewById(R.id.newLayout)).getChildAt(0).performClick();
        ShadowWebView.LoadDataWithBaseURL shown = article(nextStarted(main));
        // The base URL is the site's listing page, so relative links in the HTML resolve against
        // it.
        assertEquals("http://www.xjylrlzy.gov.cn/zxzx/xwdt/", shown.baseUrl);
        assertTrue(shown.data.contains(NEWEST));
        assertTrue(shown.data.contains("<p>参保人员可通过手机应用完成人脸认证，无需前往经办窗口。</p>"));
    }

    @Test
    public void tilesOpenTheirListsAndPullDownLoadsTheListAgain() {
        MainActivity main = home(launch(MainActivity.class));
        ListView news = listOf(newsList(main, R.id.xinwendongtai));
        waitFor("the news list", () -> news.getCount() == 3);
        assertEquals(NEWEST, ((NewsInfo) news.getItemAtPosition(0)).getTitle());

        NewInfoActivity page = newsList(main, R.id.banshizhin);
        ListView guide = listOf(page);
        waitFor("the guide list", () -> guide.getCount() == 2);
        // A new guide item is added on the server before pulling, so the reload shows three rows
        // with the new one first.
        server.addNews("zcjd", "社保卡线上申领办理指南", "即日起可在网上申领社保卡。");
        ((PullToRefreshListView) guide.getParent()).setRefreshing();
        waitFor("the reloaded list", () -> guide.getCount() == 3);
        assertEquals("社保卡线上申领办理指南", ((NewsInfo) guide.getItemAtPosition(0)).getTitle());

        // A list row opens the same article screen as the home rows.
        shadowOf(guide).performItemClick(0);
        assertTrue(article(nextStarted(page)).data.contains("<p>即日起可在网上申领社保卡。</p>"));
    }

    @Test
    public void anArticleOnceReadIsShownFromTheStoreWhenTheSiteIsDown() {
        MainActivity main = home(launch(MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.newLayout)).getChildAt(1).performClick();
        assertTrue(article(nextStarted(main)).data.contains("为老年人讲解认证流程"));

        // The finally block turns the site back on even when an assertion fails, so later tests
        // see it up.
        server.setNewsSiteUp(false);
        try {
            MainActivity again = launch(MainActivity.class);
            waitFor("the failure toast", () -> "加载资讯失败".equals(latestToast()));
            // the stored rows still show, and the read article comes with its content
            ViewGroup rows = again.findViewById(R.id.newLayout);
            assertEquals(3, rows.getChildCount());
            rows.getChildAt(1).performClick();
            Intent open = nextStarted(again);
            // The intent already carries the stored content, so the detail screen shows the
            // article without the site.
            assertTrue(((NewsInfo) open.getSerializableExtra("newInfo")).getContent().contains("为老年人讲解认证流程"));
            assertTrue(article(open).data.contains("为老年人讲解认证流程"));

            ShadowToast.reset();
            ListView guide = listOf(newsList(again, R.id.banshizhin));
            waitFor("the list's failure toast", () -> "加载资讯失败".equals(latestToast()));
            ShadowToast.reset();
            ((PullToRefreshListView) guide.getParent()).setRefreshing();
            waitFor("the failed pull's toast", () -> "加载资讯失败".equals(latestToast()));

            // The failed loads leave the guide list with no rows.
            assertEquals(0, guide.getCount());

            // once the site is back, the next pull loads the list again
            server.setNewsSiteUp(true);
            ((PullToRefreshListView) guide.getParent()).setRefreshing();
            waitFor("the reloaded list", () -> guide.getCount() > 0);
        } finally {
            server.setNewsSiteUp(true);
        }
    }
}
