/*
 * Month picker listener for a date dialog: on each change it finds the selected year and preset
 * day, then asks the page to rebuild the day picker for that year and month.
 */
package com.sellario.faceauth;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MonthChangeListener implements NumberPicker.OnValueChangeListener {

    final WebViewPage owner;
    final JSONObject item;
    final LinearLayout layout;
    final NumberPicker dayPicker;

    MonthChangeListener(WebViewPage owner, JSONObject item, LinearLayout layout, NumberPicker dayPicker) {
        this.owner = owner;
        this.item = item;
        this.layout = layout;
        this.dayPicker = dayPicker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        try {
            // item1 holds the year labels, and the year picker's value indexes them, so value 0
            // maps to the first label.
            JSONArray array = item.getJSONArray("item1");

            NumberPicker yearPicker = (NumberPicker) layout.getChildAt(0);
            int yearIndex = yearPicker.getValue();
            int year = Integer.parseInt(array.getString(yearIndex));

            String value = "";
            if (!item.isNull("value")) {
                value = item.getString("value");
            }
            // value is split as year-month-day: "2023-05-17" gives day 17, while a missing or
            // shorter value leaves day at 0.
            String[] vs = value.split("-");
            int day = 0;
            if (vs.length >= 3) {
                day = Integer.parseInt(vs[2]);
            }

            // newVal goes to the page unchanged as the month.
            owner.updateDayPicker(year, newVal, dayPicker, day);
        } catch (JSONException ex) {
        }
    }
}
