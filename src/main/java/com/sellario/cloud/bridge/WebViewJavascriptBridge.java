/*
 * Two-way message bridge between Java and the page in a WebView. Java sends a JSON message by
 * loading a javascript: url that calls WebViewJavascriptBridge._handleMessageFromJava, and stores
 * any reply callback under a generated java_cb_ id. The page calls this object, exposed as
 * _WebViewJavascriptBridge, through _handleMessageFromJs, either with a response to one of those
 * ids or with a new request for a named or default handler. MyWebViewClient calls initJSParameter
 * and loadWebViewJavascriptBridgeJs after every page load. parseHTML turns the page's meta tags
 * into numbered messages for the parent BasePageView, and the injected scripts and styles are read
 * from raw resources.
 */
package com.sellario.cloud.bridge;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellario.faceauth.AppConfig;
import com.sellario.faceauth.BasePageView;
import com.sellario.faceauth.CommonUtils;
import com.xxd.cloud.xjsocial.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebViewJavascriptBridge {

    Activity mContext;
    WVJBHandler _messageHandler;
    /**
     * Maps a handler name to its WVJBHandler. registerHandler fills it, and _handleMessageFromJs
     * reads it for requests that name a handler.
     */
    Map _messageHandlers;
    /**
     * Pending Java callbacks keyed by the java_cb_ id sent with each message. The map is
     * synchronized because _sendData adds entries on the caller's thread, while
     * _handleMessageFromJs removes them on the JavaScript interface thread.
     */
    Map _responseCallbacks;
    /**
     * Counter for callback ids; it is pre-incremented, so the first id is java_cb_1.
     */
    long _uniqueId;
    WebView mWebView;
    /**
     * URL of the last page whose HTML was requested for parsing; MyWebViewClient compares each
     * finished load against it.
     */
    String webURL;
    /**
     * Set once the jQuery libraries are injected into the current page; MyWebViewClient resets it
     * on every page start.
     */
    boolean isLoadJqueryLib;
    boolean isLoadMUILib;
    BasePageView _parentView;
    private MyWebViewClient webClient;

    public WebViewJavascriptBridge(final Activity context, final WebView webView,
                                   WVJBHandler handler, BasePageView pageView) {

        mContext = context;
        mWebView = webView;
        _messageHandler = handler;
        _parentView = pageView;
        _messageHandlers = new HashMap();
        _responseCallbacks = Collections.synchronizedMap(new HashMap());
        _uniqueId = 0;
        loadBridgeJS = false;

        // The javascript: urls this class loads need JavaScript enabled, and the object is exposed
        // under the name that parseHTML's caller and the bridge script use.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(this, "_WebViewJavascriptBridge");

        webClient = new MyWebViewClient(this);
        mWebView.setWebViewClient(webClient);

    }

    
	public WebViewClient getWebViewClient(){
    	return webClient;
    }
	
    @JavascriptInterface
    public void _handleMessageFromJs(final String _data, String _responseId,
                                     String _responseData, String _callbackId, String _handlerName) {
        // A responseId means JavaScript is answering an earlier Java call. The callback stored by
        // _sendData runs once with the data, on this interface thread, and is then removed.
        if (_responseId != null) {
            WVJBResponseCallback responseCallback = (WVJBResponseCallback) _responseCallbacks
                    .get(_responseId);
            responseCallback.callback(_responseData);
            _responseCallbacks.remove(_responseId);
        } else {
            // Otherwise the message is a request. A CallbackJs is created only when JavaScript
            // sent a callbackId, so handlers can receive a null callback.
            CallbackJs responseCallback = null;
            if (_callbackId != null) {
                responseCallback = new CallbackJs(this, _callbackId);
            }

            final WVJBHandler handler;
            if (_handlerName != null) {
                handler = (WVJBHandler) _messageHandlers.get(_handlerName);
                // An unknown handler name is logged and the request is dropped, so JavaScript gets
                // no response.
                if (handler == null) {
                    Log.e("test", "WVJB Warning: No handler for " + _handlerName);
                    return;
                }
            } else {
                // Requests without a handler name go to the handler given to the constructor.
                handler = _messageHandler;
            }

            try {
                final CallbackJs responseCallback1 = responseCallback;
                // The handler runs later on the UI thread; the try covers only the posting, not
                // the call to handle.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.handle(_data, responseCallback1);
                    }
                });
            } catch (Exception exception) {
                Log.e("test", "WebViewJavascriptBridge: WARNING: java handler threw. " + exception.getMessage());
            }
        }

    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, String _data) {
        callHandler(handlerName, _data, null);
    }

    /**
     * Every callHandler and send overload ends here. A null handlerName is left out of the
     * message, and a null callback means no reply is tracked.
     */
    public void callHandler(String handlerName, String _data,
                            WVJBResponseCallback responseCallback) {
        _sendData(_data, responseCallback, handlerName);
    }

    /**
     * The event name is escaped for the single-quoted argument, and the load is posted to the UI
     * thread because parseHTML calls this from the JavaScript interface thread and WebView must be
     * driven from the UI thread.
     */
    public void dispatchUIEvent(String eventName) {
        final String command = String.format(
                "javascript:WebViewJavascriptBridge.dispatchUIEventFromJava('%s');",
                doubleEscapeString(eventName));
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(command);
            }
        });
    }

    public void dispatchUIEvent(String eventName, String eventData) {
        final String command = String
                .format("javascript:WebViewJavascriptBridge.dispatchUIEventFromJava('%s','%s');",
                        doubleEscapeString(eventName),
                        doubleEscapeString(eventData));
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(command);
            }
        });
    }

    /**
     * Builds the message map: data is always put, callbackId only when there is a callback, and
     * handlerName only when one is given. For example, callHandler("save", "x", cb) as the third
     * tracked call stores cb under java_cb_3 and sends data x, callbackId java_cb_3 and
     * handlerName save.
     */
    private void _sendData(String _data, WVJBResponseCallback responseCallback,
                           String handlerName) {
        Map message = new HashMap();
        message.put("data", _data);

        if (responseCallback != null) {
            String callbackId = "java_cb_" + (++_uniqueId);
            _responseCallbacks.put(callbackId, responseCallback);
            message.put("callbackId", callbackId);
        }

        if (handlerName != null) {
            message.put("handlerName", handlerName);
        }

        _dispatchMessage(message);
    }

    /**
     * Serialises the map to JSON, then escapes it to fit inside the single-quoted argument. A
     * quote in the data becomes \" in the JSON and \\\" after escaping, and the JavaScript string
     * literal turns it back into \" before the page parses it.
     */
    private void _dispatchMessage(Map message) {
        JSONObject jsonObj = new JSONObject(message);
        String jsonMessage = jsonObj.toString();

        jsonMessage = doubleEscapeString(jsonMessage);

        final String javascriptCommand = String.format(
                "javascript:WebViewJavascriptBridge._handleMessageFromJava('%s');",
                jsonMessage);

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(javascriptCommand);
            }
        });
    }

    /**
     * Sends the answer to a JavaScript request as a message with responseId and responseData and
     * no handlerName; CallbackJs is the only caller.
     */
    final void _callbackJs(String responseId, String responseData) {
        Map message = new HashMap();
        message.put("responseId", responseId);
        message.put("responseData", responseData);

        _dispatchMessage(message);
    }

    /**
     * Injects the three MUI scripts once per page and then dispatches a MUIReady DOM event. Later
     * calls on the same page skip the scripts and only dispatch the event again.
     */
    public void loadMuiLib() {
        if (!isLoadMUILib) {
            String j = readString(mContext.getResources().openRawResource(R.raw.muimin));
            this.mWebView.loadUrl("javascript:" + j);

            j = readString(mContext.getResources().openRawResource(R.raw.muipicker));
            this.mWebView.loadUrl("javascript:" + j);

            j = readString(mContext.getResources().openRawResource(R.raw.muipoppicker));
            this.mWebView.loadUrl("javascript:" + j);

            j = new StringBuffer()
                    .append("var _jQueryEvent = document.createEvent('Events');")
                    .append("_jQueryEvent.initEvent('MUIReady');")
                    .toString();
            j = j + "document.dispatchEvent(_jQueryEvent);";

            this.mWebView.loadUrl("javascript:" + j);
            isLoadMUILib = true;

        } else {
            String j = new StringBuffer()
                    .append("var _jQueryEvent = document.createEvent('Events');")
                    .append("_jQueryEvent.initEvent('MUIReady');")
                    .toString();
            j = j + "document.dispatchEvent(_jQueryEvent);";

            this.mWebView.loadUrl("javascript:" + j);
        }
    }


    /**
     * Injects the jQuery, scroll and dialog scripts and their stylesheets in this order, then
     * dispatches jQueryReady. Unlike loadMuiLib, a repeated call on the same page does nothing,
     * not even the event.
     */
    public void loadJqueryLib() {
        if (!isLoadJqueryLib) {
            System.out.println("loadJqueryLib.");
            String j = readString(mContext.getResources().openRawResource(R.raw.jquerymin));
            this.mWebView.loadUrl("javascript:" + j);

            j = readString(mContext.getResources().openRawResource(R.raw.scrollbar));
            loadCss(j);

            j = readString(mContext.getResources().openRawResource(R.raw.iscroll));
            this.mWebView.loadUrl("javascript:" + j);

            j = readString(mContext.getResources().openRawResource(R.raw.cxdialog));
            loadCss(j);

            j = readString(mContext.getResources().openRawResource(R.raw.jquerycxdialogmin));
            this.mWebView.loadUrl("javascript:" + j);

            j = new StringBuffer()
                    .append("var _jQueryEvent = document.createEvent('Events');")
                    .append("_jQueryEvent.initEvent('jQueryReady');")
                    .toString();
            j = j + "document.dispatchEvent(_jQueryEvent);";

            this.mWebView.loadUrl("javascript:" + j);
            isLoadJqueryLib = true;
        }
    }

    /**
     * Has no loaded flag, so each call injects the stylesheet and script again before dispatching
     * jqMobileReady.
     */
    public void loadJqueryMobile() {
        String csstring = readString(mContext.getResources().openRawResource(R.raw.jquerymobilecssmin));
        loadCss(csstring);

        String jstring = readString(mContext.getResources().openRawResource(R.raw.jquerymobileminjs));
        this.mWebView.loadUrl("javascript:" + jstring);

        csstring = new StringBuffer()
                .append("var _jQueryEvent = document.createEvent('Events');")
                .append("_jQueryEvent.initEvent('jqMobileReady');")
                .toString();
        csstring = csstring + "document.dispatchEvent(_jQueryEvent);";
        this.mWebView.loadUrl("javascript:" + csstring);

    }

    /**
     * Escapes backslashes, single quotes and line breaks so the stylesheet fits in one
     * single-quoted JavaScript string, then appends it to head as a new style element. For
     * example, a'b followed by a newline becomes a\'b\n. Every call adds another style element.
     */
    public void loadCss(String css) {
        css = css.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\r", "\\r").replace("\n", "\\n");
        String j = new StringBuilder()
                .append("var tagHead =document.getElementsByTagName('head')[0];")
                .append("var tagStyle = document.createElement('style');")
                .toString();
        j = j + "tagStyle.setAttribute('type', 'text/css');";
        j = j + "var css='" + css + "';";
        j = j + "var txtTag=document.createTextNode(css);";
        j = j + "tagStyle.appendChild(txtTag);";
        j = j + "var tagHeadAdd = tagHead.appendChild(tagStyle);";
        this.mWebView.loadUrl("javascript:" + j);
    }

    /**
     * Adds a script or stylesheet link to head by url. The type must be exactly js or css; any
     * other value does nothing.
     */
    public void loadFile(String path, String type) {

        if ("js".equals(type)) {
            String j = new StringBuilder()
                    .append("var fileref = document.createElement('script');")
                    .append("fileref.setAttribute('type','text/javascript');")
                    .toString();
            j = j + "fileref.setAttribute('src','" + path + "');";
            j = j + "document.getElementsByTagName('head')[0].appendChild(fileref);";
            this.mWebView.loadUrl("javascript:" + j);

        } else if ("css".equals(type)) {
            String j = new StringBuilder()
                    .append("var fileref = document.createElement('link');")
                    .append("fileref.setAttribute('rel','stylesheet');")
                    .toString();
            j = j + "fileref.setAttribute('type','text/css');";
            j = j + "fileref.setAttribute('href','" + path + "');";
            j = j + "document.getElementsByTagName('head')[0].appendChild(fileref);";
            this.mWebView.loadUrl("javascript:" + j);
        }
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        _messageHandlers.put(handlerName, handler);
    }

    public void send(String _data) {
        send(_data, null);
    }

    public void send(String _data, WVJBResponseCallback responseCallback) {
        _sendData(_data, responseCallback, null);
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    private boolean loadBridgeJS;

    public void setLoadBridgeJS(boolean loadBridgeJS) {
        this.loadBridgeJS = loadBridgeJS;
    }

    public void setLoadJqueryLib(boolean isLoadJqueryLib) {
        this.isLoadJqueryLib = isLoadJqueryLib;
    }

    /**
     * The page calls this with its own markup after MyWebViewClient asks for it. It first reports
     * the network state as a UI event, then parses the HTML with Jsoup and sends the parent view
     * one message for each recognised meta name, using the text of the first title where a title
     * is needed.
     */
    @JavascriptInterface
    public void parseHTML(String htmlCode) {
        boolean viewportFlag = false;
        if (!haveInternet()) {
            dispatchUIEvent("NetWorkExceptionNotify");
        } else {
            dispatchUIEvent("NetWorkLinkedNotify");
        }

        try {
            Document doc = Jsoup.parse(htmlCode);

            Elements links = doc.getElementsByTag("meta");
            Elements elms = doc.getElementsByTag("title");

            Element top = null;

            if (elms != null && elms.size() > 0) {
                top = elms.get(0);
            }

            Element el;
            String content;
            String name;
            boolean isTitle = false;
            boolean isHideNav = false;
            if (links != null) {
                for (int i = 0; i < links.size(); i++) {
                    el = links.get(i);
                    name = el.attr("name");
                    content = el.attr("content");
                    Log.v("OA", "name:" + name + ",content:" + content);
                    // Sends content and title-color joined by |, each with a default when empty.
                    // For example, content #333 with no title-color gives #333|#FFF999.
                    if (name != null && "titleBar-background".equals(name)) {
                        String color = el.attr("title-color");
                        if (CommonUtils.isEmpty(color)) {
                            color = "#FFF999";
                        }
                        if (CommonUtils.isEmpty(content)) {
                            content = "#999999";
                        }
                        Message msg = new Message();
                        msg.what = 86;
                        msg.obj = content + "|" + color;
                        _parentView.sendMessage(msg);
                        isTitle = true;
                    }
                    // backmodel is the only meta name matched ignoring case; all the others must
                    // match exactly.
                    if (name != null && name.equalsIgnoreCase("backmodel")) {
                        Message msg = new Message();
                        msg.what = 90;
                        msg.obj = content;
                        _parentView.sendMessage(msg);
                    }
                    if (name != null && "changeTitle".equals(name)) {
                        Message msg = new Message();
                        msg.what = 81;
                        msg.obj = top != null ? top.text() : "";
                        _parentView.sendMessage(msg);
                    }
                    // The loadlib content is matched exactly and is case-sensitive, so only
                    // jquery, jqmobile and MUI send a message.
                    if (name != null && "loadlib".equals(name)) {
                        if ("jquery".equals(content)) {
                            _parentView.sendWhat(82);
                        }
                        if ("jqmobile".equals(content)) {
                            _parentView.sendWhat(93);
                        }
                        if ("MUI".equals(content)) {
                            _parentView.sendWhat(94);
                        }
                    }
                    if (name != null && "hideToolBar".equals(name)) {
                        Message msg = new Message();
                        msg.what = 83;
                        msg.obj = top != null ? top.text() : "";
                        _parentView.sendMessage(msg);
                    }
                    if (name != null && "hideNavBar".equals(name)) {
                        Message msg = new Message();
                        msg.what = 84;
                        msg.obj = content;
                        _parentView.sendMessage(msg);
                        isHideNav = true;
                    }
                    if (name != null && "startlogo".equals(name)) {
                        Message msg = new Message();
                        msg.what = 85;
                        msg.obj = content;
                        _parentView.sendMessage(msg);
                    }
                    if (name != null && "useScroll".equals(name)) {
                        Message msg = new Message();
                        msg.what = 87;
                        msg.obj = content;
                        _parentView.sendMessage(msg);
                    }
                    if (name != null && "viewport".equals(name)) {
                        viewportFlag = true;
                    }
                }
            }

            // After the loop, defaults go out for what the page did not declare: hideNavBar false,
            // and code 92 when no titleBar-background meta was seen.
            if (!isHideNav) {
                Message msg = new Message();
                msg.what = 84;
                msg.obj = "false";
                _parentView.sendMessage(msg);
            }
            if (!isTitle) {
                _parentView.sendWhat(92);
            }

            // The viewport meta chooses between codes 95 and 94; 94 is the same code a loadlib MUI
            // meta sends.
            if (!viewportFlag) {
                Message msg = new Message();
                msg.what = 95;
                _parentView.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 94;
                _parentView.sendMessage(msg);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The \A delimiter makes Scanner return the whole stream as one token decoded as UTF-8, and an
     * empty stream gives an empty string. The stream is closed after reading.
     */
    public static String convertStreamToString(InputStream is) {
        String result;

        result = "";
        Scanner s = null;
        try {
            s = new Scanner(is, "UTF-8").useDelimiter("\\A");
            result = s.hasNext() ? s.next() : "";
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads as many bytes as available() reports in a single read and decodes them as GBK, unlike
     * the UTF-8 used by convertStreamToString. Any failure yields an empty string.
     */
    private String readString(InputStream in) {
        String str = "";
        int len = 0;
        byte[] buffer;

        try {
            len = in.available();
            buffer = new byte[len];
            len = in.read(buffer);
            in.close();
            str = new String(buffer, "GBK");

        } catch (Exception ex) {
        }
        return str;
    }

    @JavascriptInterface
    public void showHTML(String html) {
        Log.v("OA", html);
    }

    /**
     * Returns true exactly when there is an active, connected network; the roaming check returns
     * true in both branches.
     */
    protected boolean haveInternet() {

        boolean result = false;

        ConnectivityManager connManager = (ConnectivityManager) this.mWebView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connManager.getActiveNetworkInfo();

        if (info != null && info.isConnected()) {

            if (info.isRoaming()) {
                // 当前是否处于漫游状
                result = true;
            } else {
                result = true;
            }
        } else {

            result = false;
        }

        return result;
    }

    /**
     * Fixed .bm_list rules, injected as a style element on every finished page load.
     */
    private void loadPageCss() {
        StringBuffer sb = new StringBuffer();
        sb.append(".bm_list {")
                .append("            padding-left: 10px;")
                .append("        }")
                .append("        .bm_list li {")
                .append("            width: 15%;")
                .append("            height: 50px;")
                .append("            display: inline-block;")
                .append("padding:0px;")
                .append("            margin-right: 10px;")
                .append("            margin-bottom: 10px")
                .append("        }");
        loadCss(sb.toString());
    }


    /**
     * Called by MyWebViewClient on each finished load after initJSParameter, so the bridge script
     * goes in after the page variables and the init script.
     */
    final void loadWebViewJavascriptBridgeJs(WebView webView) {
        loadPageCss();
        String js = convertStreamToString(mContext.getResources().openRawResource(R.raw.webviewjavascriptbridge));
        webView.loadUrl("javascript:" + js);
    }

    /**
     * Defines the global values appName, appVersion, deviceId, statusTint, titleColor and
     * statusBarHeight in the page, then runs the init script.
     */
    final void initJSParameter(WebView webView) {

        StringBuffer sb = new StringBuffer();
        sb.append("var appName='").append(AppConfig.appName).append("';");
        sb.append("var appVersion='").append(AppConfig.appVersion).append("';");
        sb.append("var deviceId='").append(CommonUtils.getDeviceId()).append("';");
        sb.append("var statusTint='").append(AppConfig.statusTint).append("';");
        sb.append("var titleColor='").append(mContext.getResources().getString(R.string.titleColor)).append("';");
        // On KitKat and later, the status bar height is passed to the page, and MUI content under
        // a nav bar is padded by that height plus 44px; a height of 25 gives padding-top: 69px.
        // Earlier versions get 0 and no extra CSS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sb.append("var statusBarHeight=").append(AppConfig.statusBarHeight).append(";");
            String mainCss = new StringBuffer()
                    .append(".mui-bar-nav~.mui-content")
                    .append("{padding-top: ")
                    .append(AppConfig.statusBarHeight + 44)
                    .append("px;")
                    .append("}").toString();
            loadCss(mainCss);
        } else {
            sb.append("var statusBarHeight=").append(0).append(";");
        }

        webView.loadUrl("javascript:" + sb.toString());

        String js = convertStreamToString(mContext.getResources().openRawResource(R.raw.init));
        webView.loadUrl("javascript:" + js);

    }

    /**
     * Backslashes are escaped first, so the backslashes added for quotes, newlines, carriage
     * returns and form feeds are not doubled again. For example, a backslash followed by b becomes
     * two backslashes and b. The result can sit inside either a single- or a double-quoted
     * JavaScript literal.
     */
    private String doubleEscapeString(String javascript) {
        String result;

        result = javascript;
        result = result.replace("\\", "\\\\");
        result = result.replace("\"", "\\\"");
        result = result.replace("\'", "\\\'");
        result = result.replace("\n", "\\n");
        result = result.replace("\r", "\\r");
        result = result.replace("\f", "\\f");

        return result;
    }

    /**
     * Java side of a request, always called on the UI thread; jsCallback is null when JavaScript
     * asked for no reply.
     */
    public interface WVJBHandler{
	    public void handle(String data, WVJBResponseCallback jsCallback);
	
    }

    /**
     * Callbacks passed to send or callHandler run once, on the JavaScript interface thread, when
     * the matching response arrives.
     */
    public interface WVJBResponseCallback {
	    void callback(String data);
    }

}
