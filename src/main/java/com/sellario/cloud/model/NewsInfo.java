/*
 * Serializable bean for one news item with plain accessors; id can be set but is not read back
 * through this class.
 */
package com.sellario.cloud.model;

import java.io.Serializable;

/** One news item: a row of news.db's news_info table (NewsDao). */
public class NewsInfo implements Serializable {
    private int id;
    private String title;
    /**
     * Kept as a String, so any ordering or parsing is up to the code that reads it.
     */
    private String posttime;
    private String url;
    private String content;
    /**
     * Stored and returned unchanged; this class gives status values no meaning.
     */
    private int status;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
