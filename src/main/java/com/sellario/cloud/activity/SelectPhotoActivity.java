/*
 * Hosts SelectPhotoPage under BaseActivity and passes the maxSelect extra, which is 0 when absent.
 */
package com.sellario.cloud.activity;

import android.os.Bundle;

import com.sellario.pgd.SelectPhotoPage;

/** Shows SelectPhotoPage; extra "maxSelect" is the most photos to pick (0 = no limit). */
public class SelectPhotoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(new SelectPhotoPage(this, getIntent().getIntExtra("maxSelect", 0)));
    }
}
