/*
 * Chrome client for the WebViewPage's WebView. It logs JavaScript console output, grows the web
 * database quota, and shows or hides the loading bars as page progress changes. It also replaces
 * JS alert and confirm with native dialogs. Each dialog hands its JsResult to a button listener
 * that settles it. The dialogs are not cancelable, so pressing a button is the only way to close
 * them.
 */
package com.sellario.faceauth;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

class BridgeChromeClient extends WebChromeClient {
	final WebViewPage bridge;
	
	BridgeChromeClient(WebViewPage bridge) {
		this.bridge = bridge;
	}
	
	//	android版调试输出
     public boolean onConsoleMessage(ConsoleMessage cm) {
 		Log.v("ZwtJB", cm.message() + " line:" + cm.lineNumber());
     	 // Returning true marks the message as handled, so WebView does not log it again itself.
     	 return true;
      }
     
     @Override
     public void onExceededDatabaseQuota(String url,
             		String databaseIdentifier,
             		long currentQuota,
             		long estimatedSize,
             		long totalUsedQuota,
             		WebStorage.QuotaUpdater quotaUpdater) {
     	System.out.println("estimatedDatabaseSize::::::::::::::::::::::::::::"+ estimatedSize);
    	    // Grants twice the estimated size: an estimate of 5 MB raises the quota to 10 MB.
    	    quotaUpdater.updateQuota(estimatedSize *2);
    	    
    	}
	
	@Override
	public void onProgressChanged(WebView view, int progress) {
		// At 100 both bars hide and the shared progress dialog is dismissed. Below 100 the top bar
		// is shown only while the title bar is hidden.
		if (progress == 100) {
			bridge.loadingBar.setVisibility(View.GONE);
			bridge.topLoadingBar.setVisibility(View.GONE);
			ProgressDialogManager.getInstance().dismiss(bridge.activity);
		} else {
			bridge.loadingBar.setVisibility(View.VISIBLE);
			if (bridge.titleBarHidden) {
				bridge.topLoadingBar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		try {
            AlertDialog.Builder builder = new AlertDialog.Builder(bridge.activity);
            builder.setTitle(bridge.titleText2.getText());
            builder.setMessage(message);

            builder.setPositiveButton("确定", new JsAlertOkListener(this, result));

            builder.setCancelable(false);
            builder.create();
            builder.show();
        } catch (Exception e) {
            // No dialog shows, so the result is settled here.
            result.cancel();
		}
		
		return true;
	}
	
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(bridge.activity);
        builder.setTitle(bridge.titleText2.getText());
        builder.setMessage(message);
        
        builder.setPositiveButton("确定", new JsConfirmOkListener(this,result));
        builder.setNeutralButton("取消", new JsConfirmCancelListener(this,result));
        
        builder.setCancelable(false);
        builder.create();
        builder.show();
		
		return true;
	}
}
