/*
 * Displays a news article in a WebView. It uses cached content when newsInfo already has it;
 * otherwise it fetches the page through NewsContentCallback, which stores the body and posts
 * message -100 back here. loadContent merges the body into a raw HTML template. It then loads the
 * result with the article's folder as base URL, so relative links and images resolve.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellario.cloud.model.NewsInfo;
import com.xxd.cloud.xjsocial.R;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NewsDetailPage extends BasePageView {
    
    private WebView webView;
    NewsInfo newsInfo;
    
    public NewsDetailPage(Activity activity,NewsInfo newsInfo) {
        super(activity);
        this.newsInfo=newsInfo;
        initViews();
    }
    
    private String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while(true) {
            int b = in.read();
            if(b == -1) break;
            out.write(b);
        }
        in.close();
        // Decodes the collected bytes with the platform default charset.
        return out.toString();
    }
    private void initViews(){
    	initView(R.layout.show_new_info_view,"查看资讯");
    	webView = (WebView) findView(R.id.webView);
    	WebSettings webSettings = webView.getSettings();
    	webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    	webSettings.setJavaScriptEnabled(true);
    	webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    	webView.setWebChromeClient(new WebChromeClient());
    	webView.setWebViewClient(new WebViewClient());
    	webSettings.setUseWideViewPort(true);
    	webView.setDownloadListener(new NewsDownloadListener(this));
    	// Empty content means no cached body, so the article is fetched; the fetched body returns
    	// through handleMessage.
    	if(CommonUtils.isEmpty(newsInfo.getContent())){
    		loadFromNetwork();
    	}else{
    		loadContent();
    	}
    }
    private void loadContent(){
    	try {
			String template=readStream(activity.getResources().openRawResource(R.raw.show_content));
			if(!"".equals(template)){
				String html=newsInfo.getContent();
				// Renames these CSS property names; for example, font-size:20px becomes fs:20px,
				// which CSS treats as an unknown property and ignores.
				html=html.replaceAll("text-indent","ti");
				html=html.replaceAll("white-space","ws");
				html=html.replaceAll("line-height","lh");
				html=html.replaceAll("font-size","fs");
				html=html.replaceAll("font-family","ff");
				String baseUrl=newsInfo.getUrl();
				// Keeps everything up to and including the last slash, so news/2/item.html becomes
				// news/2/. With no slash, lastIndexOf gives -1 and the result is empty.
				baseUrl=baseUrl.substring(0,baseUrl.lastIndexOf("/")+1);
				html=Jsoup.clean(html, baseUrl, Whitelist.relaxed().preserveRelativeLinks(true));
				String title=newsInfo.getTitle();
				template=template.replace("trs_title",title==null?"":TextUtils.htmlEncode(title));
				// The title is inserted first, so a trs_title inside the article body is left as
				// it is.
				template=template.replace("trs_content",html);
				webView.loadDataWithBaseURL(baseUrl,template, "text/html", "UTF-8", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what==-100){
        	loadContent();
        }
    }
    public void loadFromNetwork() {
        showProgress();
        System.out.println(newsInfo.getUrl());
        HttpRequester http = HttpRequester.getInstance();
        http.post(newsInfo.getUrl(), null, new NewsContentCallback(this));
    }
}
