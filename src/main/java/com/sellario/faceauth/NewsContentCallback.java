/*
 * Receives a news article page, extracts its body, caches it and tells NewsDetailPage to render
 * it. The progress indicator is hidden on every outcome.
 */
package com.sellario.faceauth;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

class NewsContentCallback implements AuthCallback {
    final NewsDetailPage page;

    NewsContentCallback(NewsDetailPage page) {
        this.page = page;
    }

    @Override
    public void onProgress(String stage, int progress) {

    }

    @Override
    public void onSuccess(String content) {
        try {
            Document doc = Jsoup.parse(content);
            Elements elts = doc.getElementsByAttributeValueStarting("name",
                    "ContentStart");
            // The body is the inner HTML of the parent of the first element whose name starts with
            // ContentStart. If no such element exists, first() is null and the catch shows the
            // failure toast.
            String html = elts.first().parent().html();

            page.newsInfo.setContent(html);
            NewsDao newsDao = new NewsDao(page.activity);
            newsDao.updateContent(page.newsInfo.getUrl(), html);
            // Message -100 makes NewsDetailPage.handleMessage call loadContent with the content
            // just stored.
            page.sendWhat(-100);
        } catch (Exception e) {
            e.printStackTrace();
            page.showToast("加载资讯失败");
        } finally {
            page.hideProgress();
        }

    }

    @Override
    public void onError(String message) {
        page.showToast("加载资讯失败");
        page.hideProgress();
    }

}
