/*
 * Drives the home screen: four tiles lead to the news, guide, history and face-authentication
 * screens, and a list shows the three newest stored news items. News loading is asynchronous.
 * loadNews sends the request and NewsLoadHandler passes the HTML to parseNews. parseNews stores
 * the entries, runs NewsFetcher and posts message -100, and handleMessage then redraws the list.
 * Face authentication starts AddCardActivity with request code 1000; onActivityResult forwards the
 * returned card to FaceDetectorActivity.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellario.cloud.model.IDCard;
import com.sellario.cloud.model.NewsInfo;
import com.xxd.cloud.xjsocial.AddCardActivity;
import com.xxd.cloud.xjsocial.FaceDetectorActivity;
import com.xxd.cloud.xjsocial.HistoryActivity;
import com.xxd.cloud.xjsocial.NewInfoActivity;
import com.xxd.cloud.xjsocial.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HomePage extends BasePageView implements View.OnClickListener {
    private LinearLayout newsLayout;
    /**
     * Both fetched and used as the base URI for resolving relative links in the scraped HTML.
     */
    private String newsUrl = "http://www.xjylrlzy.gov.cn/zxzx/xwdt/index.htm";

    public HomePage(Activity activity) {
        super(activity);
        this.initViews();
    }

    /**
     * Takes the second table inside the element with id window10024 and treats each row with more
     * than two children as a news entry.
     */
    void parseNews(String html) {
        try {
            // The base URI lets absUrl below turn relative hrefs into absolute links.
            Document document = Jsoup.parse(html, newsUrl);
            Element window10024 = document.getElementById("window10024");
            // A missing container, or one with fewer than two tables, throws here; the catch then
            // shows the structure-error toast.
            Elements tables = window10024.getElementsByTag("table");
            Element table = tables.get(1);
            Elements trs = table.getElementsByTag("tr");
            if (trs != null) {
                NewsDao dao = new NewsDao(activity);
                for (int i = 0; i < trs.size(); i++) {
                    Element item = trs.get(i);
                    Elements childers = item.children();
                    // Rows with two or fewer child cells are skipped as non-entries.
                    if (childers.size() > 2) {
                        Element aElement = item.getElementsByTag("a").first();
                        Element tElement = item.getElementsByClass("title_date_align_css").first();
                        String title =  aElement.text();
                        String url = aElement.absUrl("href");
                        // Only links whose absolute URL contains xjylrlzy are stored; other rows
                        // are ignored.
                        if (url.indexOf("xjylrlzy") != -1) {
                            String posttime = tElement.text();
                            // Drops the first and last character of the date cell, e.g. a
                            // seven-character text keeps its middle five; a text shorter than two
                            // characters throws and is caught below.
                            posttime = posttime.substring(1,posttime.length()-1);
                            NewsInfo newsInfo = new NewsInfo();
                            newsInfo.setPosttime(posttime);
                            newsInfo.setUrl(url);
                            newsInfo.setTitle(title);
                            dao.insertNewsIfAbsent(newsInfo);
                        }

                    }
                }
                // Runs only after the whole loop, then posts -100 so handleMessage redraws the
                // list from the stored data.
                saveNewsCache();
                sendWhat(-100);
            }
        } catch (Exception e) {
            showToast("资讯信息结构异常");
            e.printStackTrace();
            hideProgress();
        } finally {
            // Progress is hidden on every path here; NewsLoadHandler hides it itself when the
            // download fails.
            hideProgress();
        }
    }

    private void initViews() {
        super.initView(R.layout.home_view, "新疆参保人员认证APP");
        View tvRenlianrenz = findView(R.id.renlianrenz);
        tvRenlianrenz.setOnClickListener(this);
        View tvBanshizhin = findView(R.id.banshizhin);
        tvBanshizhin.setOnClickListener(this);
        View tvRenzhengjilu = findView(R.id.renzhengjilu);
        tvRenzhengjilu.setOnClickListener(this);
        View tvXinwendongtai = findView(R.id.xinwendongtai);
        tvXinwendongtai.setOnClickListener(this);
        newsLayout = (LinearLayout) findView(R.id.newLayout);
        // Stored items appear at once through showNews while refresh fetches the page; the later
        // -100 message redraws them after parsing.
        refresh();
        showNews();
    }

    private void refresh() {
        loadNews();
    }

    private void loadNews() {
        showProgress();
        HttpRequester http = HttpRequester.getInstance();
        http.request(newsUrl, null, new NewsLoadHandler(this));
    }

    private void saveNewsCache() {
        // Gives the current date as eight digits, year then month then day, so the code changes
        // daily and ends with the section id window10024.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String time = simpleDateFormat.format(new Date());
        String code = time + "_FetchNew_window10024";
        NewsFetcher fetcher = new NewsFetcher(activity);
        fetcher.fetch(code,code,"true" ,1);
    }

    private void showNews() {
        NewsDao newsDao = new NewsDao(activity);
        List<NewsInfo> list;
        // Reads the first three items; removeAllViews then clears the old rows so repeated calls
        // never stack duplicates.
        list = newsDao.queryPage(0, 3);
        newsLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = inflater.inflate(R.layout.new_item, null);
            TextView tvTopic = (TextView) view.findViewById(R.id.tvTopic);
            TextView tvPosted = (TextView) view.findViewById(R.id.tvPosted);
            NewsInfo newsInfo = list.get(i);
            tvTopic.setText(newsInfo.getTitle());
            tvPosted.setText(newsInfo.getPosttime());
            newsLayout.addView(view);
            view.setClickable(true);
            // Each row gets its own listener holding that row's NewsInfo, so a click opens the
            // matching article.
            view.setOnClickListener(new NewsItemClickListener(this, newsInfo));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1000 matches the request code used to launch AddCardActivity in onClick; a cancelled
            // result or a missing card does nothing.
            if (requestCode == 1000 && data != null) {
                IDCard idCard = (IDCard) data.getSerializableExtra("idcard");
                if (idCard != null) {
                    Intent intent = new Intent(activity, FaceDetectorActivity.class);
                    intent.putExtra("requestCount",11);
                    intent.putExtra("idcard", idCard);
                    activity.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // -100 is the code parseNews posts after storing the news.
        if (msg.what == -100) {
            showNews();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.xinwendongtai) {
            Intent intent = new Intent(activity, NewInfoActivity.class);
            intent.putExtra("topic", "新闻动态");
            intent.putExtra("code", "window10024");
            intent.putExtra("dataURL", "http://www.xjylrlzy.gov.cn/zxzx/xwdt/index.htm");
            activity.startActivity(intent);
        } else if (v.getId() == R.id.renlianrenz) {
            Intent intent = new Intent(activity, AddCardActivity.class);
            // Started for a result so the chosen card comes back through onActivityResult.
            activity.startActivityForResult(intent, 1000);
        } else if (v.getId() == R.id.renzhengjilu) {
            openPage(HistoryActivity.class);
        } else if (v.getId() == R.id.banshizhin) {
            Intent intent = new Intent(activity, NewInfoActivity.class);
            intent.putExtra("topic", "办事指南");
            intent.putExtra("code", "window10040");
            intent.putExtra("dataURL", "http://www.xjylrlzy.gov.cn/zwgk/zcjd/index.htm");
            activity.startActivity(intent);
        }
    }
}
