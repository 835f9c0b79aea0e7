/*
 * Fetches an HTML news index over HTTP and turns its table rows into NewsInfo items for a
 * pull-to-refresh list. loadNews sends the request, NewsLoadCallback passes the HTML to parseNews,
 * and parseNews replaces the adapter's items. Pulling the list calls loadNews again. A null title
 * or URL falls back to fixed defaults, and a -100 message reloads items from NewsDao instead.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellario.cloud.model.NewsInfo;
import com.xxd.cloud.xjsocial.R;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsPage extends BasePageView implements View.OnClickListener {
	SingleTypeAdapter adapter;
	PullToRefreshListView listView;
	private String title;
	private String url;
	private String contentId;
	private int page;
	public NewsPage(Activity activity, String title, String url,String contentId) {
		super(activity);
		this.title = title;
		if(title == null) {
			this.title = "新闻动态";
		}
		this.url = url;
		this.contentId = contentId;
		if (url == null) {
			this.url = "http://www.xjylrlzy.gov.cn/zxzx/xwdt/index.htm";
		}
		initViews();
		initListeners();
	}

	void parseNews(String html) {
		try {
			// The base URL lets absUrl below resolve relative hrefs against the page's own
			// address.
			Document doc = Jsoup.parse(html,url);
	        Element context = doc.getElementById(contentId);
            // Rows come from the second table inside the element whose id is contentId. A missing
            // element or fewer than two tables throws, and control ends in the catch with the
            // structure-error toast.
            Elements children = context.getElementsByTag("table").get(1).getElementsByTag("tr");
        	NewsInfo newsInfo;
            if(children != null) {
               // Existing items are cleared only after the structure was found, so a failed lookup
               // keeps the old list.
               adapter.clear();
               for(int i=0;i<children.size();i++) {
                     Element e = children.get(i);
                     Elements tds = e.children();
                     // Only rows with more than two cells are treated as entries, and rows whose
                     // link leaves the expected site are skipped.
                     if(tds.size() > 2) {
                       Element link = e.getElementsByTag("a").first();
                       Element span = e.getElementsByClass("title_date_align_css").first();
                       String title = link.text();
                       String url = link.absUrl("href");
                       if(url.indexOf("xjylrlzy") == -1) {
                    	   continue;
                       }
                       String date = span.text();
                       // Drops the first and last characters, so a date text like (abc) becomes
                       // abc. A text shorter than two characters throws.
                       date = date.substring(1,date.length()-1);
                       newsInfo = new NewsInfo();
                       newsInfo.setPosttime(date);
                       newsInfo.setUrl(url);
                       newsInfo.setTitle(title);
                       adapter.add(newsInfo);
                     }
               }
            }
		} catch(Exception e) {
			showToast("资讯信息结构异常");
			e.printStackTrace();
			hideProgress();
		} finally {
			// Runs on both success and failure, so the pull-to-refresh indicator always stops.
			listView.onRefreshComplete();
			hideProgress();
		}
	}

	private void initViews() {
		super.initView(R.layout.news_info_view, title);
		listView = (PullToRefreshListView) findView(R.id.listview);

		TextView emptyView = new TextView(activity);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setText("没有数据，下拉刷新试试");
		listView.setEmptyView(emptyView);
		rootView.setOnClickListener(this);
		listView.setOnClickListener(this);
		List items = new ArrayList();
		startRefresh();
		adapter = new NewsAdapter(this, activity, items, R.layout.news_info_item);
		listView.setAdapter(adapter);
	}

	private void initListeners() {
		listView.setOnRefreshListener(new NewsRefreshListener(this));
		listView.setOnItemClickListener(new NewsListItemClickListener(this));
	}


	final void loadNews() {
		showProgress();
		HttpRequester.getInstance().request(url, null,
				new NewsLoadCallback(this));
	}

	private void startRefresh() {
		this.loadNews();
	}

	@Override
	public void onClick(View v) {
	}
	

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == -100) {
			page = 0;
			NewsDao dao = new NewsDao(activity);
    		List items;
			items = dao.queryPage(page, 20);
    	    adapter.setItems(items);
		}
	}

}
