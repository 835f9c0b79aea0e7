/*
 * Confirm listener for a multi-column picker dialog. It reads every NumberPicker in the layout in
 * child order and builds one JSON object for the script. The object holds each column's value, the
 * joined values and the joined display texts, all as strings, with result set to the string "0".
 */
package com.sellario.faceauth;

import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ItemDataConfirmListener 选择器确定
 */
class ItemDataConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Each child of this layout must be a NumberPicker with displayed values set, or the cast
     * fails.
     */
    final LinearLayout pickerLayout;
    final WebViewJavascriptBridge.WVJBResponseCallback callback;
    final WebViewPage host;

    ItemDataConfirmListener(WebViewPage host, LinearLayout pickerLayout,
                          WebViewJavascriptBridge.WVJBResponseCallback callback) {
        this.host = host;
        this.pickerLayout = pickerLayout;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            JSONObject pickerObj = new JSONObject();
            pickerObj.put("result", "0");

            // Both strings gather each column followed by "-", and the trailing separator is cut
            // after the loop.
            String valueText = "";
            String value = "";
            // Keys are 1-based; pickers at values 2 and 5 give item1 "2", item2 "5" and value
            // "2-5".
            for (int i = 0; i < pickerLayout.getChildCount(); i++) {
                NumberPicker picker = (NumberPicker) pickerLayout.getChildAt(i);
                pickerObj.put("item" + (i + 1), Integer.toString(picker.getValue()));
                // getValue is used as an index into the displayed values, so this lines up only
                // when the picker's minimum is 0.
                valueText += picker.getDisplayedValues()[picker.getValue()] + "-";
                // value uses the raw picker numbers, while valueText uses their display texts.
                value += picker.getValue() + "-";
            }

            // The layout must hold at least one picker. With none, lastIndexOf returns -1 and
            // substring(0, -1) throws an exception that the JSONException catch does not handle.
            valueText = valueText.substring(0, valueText.lastIndexOf("-")); // 移除末尾"-"
            pickerObj.put("value", value.substring(0, value.lastIndexOf("-"))); // 移除末尾"-"
            pickerObj.put("valueText", valueText);

            callback.callback(pickerObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure replies with result "-1" instead of "0".
            callback.callback("{\"result\":\"-1\",\"message\":\"选择失败\"}");
        }
    }
}
