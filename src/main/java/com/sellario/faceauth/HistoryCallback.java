/*
 * Handles the reply to a request made by HistoryPage.loadHistory. It parses the JSON, turns each
 * record into an IDCard and adds it to the page's adapter, or asks the user to log in again. It
 * reads and writes the page's package-level fields directly. Both result paths end the same way:
 * they stop the pull-to-refresh animation, dismiss the progress dialog and clear page.isLoading,
 * which lets the next load start.
 */
package com.sellario.faceauth;

import com.sellario.cloud.model.IDCard;

import org.json.JSONArray;
import org.json.JSONObject;

class HistoryCallback implements AuthCallback {
    final HistoryPage page;

    HistoryCallback(HistoryPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(String content) {
        try {
            JSONObject json = new JSONObject(content);
            int errorCode = json.getInt("ErrorCode");
            if (errorCode == 0) {
                JSONArray array = json.getJSONArray("IdentificationList");
                // Page 1 means a fresh load, so old rows are cleared before appending. Later pages
                // append to the rows already shown.
                if(page.pageNumber == 1) {
                    page.adapter.clear();
                }
                if(array.length() == 0) {
                    page.showToast("没有记录了");
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    IDCard info = new IDCard();
                    info.setName(obj.getString("AAC003"));
                    info.setCradnum(obj.getString("AAC002"));
                    // Strips slashes, the word Date and parentheses, so for example
                    // /Date(1500000000000)/ becomes 1500000000000, which is parsed as a long for
                    // CommonUtils.formatTime.
                    String timeStr=obj.getString("CP0202").replaceAll("/", "").replaceAll("Date","").
                            replaceAll("\\(", "").replaceAll("\\)", "");
                    info.setCreateTime(CommonUtils.formatTime(Long.parseLong(timeStr)));

                    if(obj.has("CP3111")) {
                        JSONArray faceArray = obj.getJSONArray("CP3111");
                        byte[] faceByte = new byte[faceArray.length()];
                        for (int j = 0; j < faceArray.length(); j++) {
                            // Each JSON number is narrowed to a byte, so values above 127 wrap;
                            // for example, 200 becomes -56.
                            faceByte[j] = (byte) faceArray.getInt(j);
                        }
                        info.setFaceByte(faceByte);
                    }
                    page.adapter.add(info);
                }
            } else if(errorCode == 9999) {
                page.showReLoginDialog("AccessToken过期，请重新登录");
            } else if(errorCode == 9998) {
                page.showReLoginDialog("用户未登录，请重新登录");
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
        	// Runs after every outcome, including the early return for an empty list, unhandled
        	// error codes and parse failures.
        	page.listView.onRefreshComplete();
            ProgressDialogManager.getInstance().dismiss(page.activity);
            page.isLoading = false;
        }
    }

    @Override
    public void onProgress(String stage, int progress) {

    }

    @Override
    public void onError(String message) {
        page.showToast(message);
        page.listView.onRefreshComplete();
        ProgressDialogManager.getInstance().dismiss(page.activity);
        page.isLoading = false;
    }
}
