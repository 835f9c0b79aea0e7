/*
 * Confirm listener that sends the chosen year and quarter as JSON with both values as strings, for
 * example {"year":"2024","quarter":"3"}.
 */
package com.sellario.faceauth;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

class QuarterConfirmListener implements DialogInterface.OnClickListener {

    final WebViewPage owner;
    final NumberPicker yearPicker;
    final NumberPicker quarterPicker;
    final WebViewJavascriptBridge.WVJBResponseCallback callback;

    QuarterConfirmListener(WebViewPage owner, NumberPicker yearPicker,
            NumberPicker quarterPicker, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        this.owner = owner;
        this.yearPicker = yearPicker;
        this.quarterPicker = quarterPicker;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Built by hand: picker values are ints, so nothing in them needs escaping.
        StringBuilder json = new StringBuilder();
        json.append("{\"year\":\"")
                .append(yearPicker.getValue())
                .append("\"");
        json.append(",\"quarter\":\"")
                .append(quarterPicker.getValue())
                .append("\"}");

        // The raw picker values are sent, not display texts, and the callback must not be null.
        callback.callback(json.toString());
    }
}
