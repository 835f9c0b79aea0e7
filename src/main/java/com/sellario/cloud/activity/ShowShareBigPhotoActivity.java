/*
 * Builds a ViewPager in code whose adapter creates one ImageView per image URL on demand, loads it
 * through ImageLoader and removes it when the pager drops the page.
 */
package com.sellario.cloud.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellario.pgd.ImageLoader;

import java.util.List;

/** Full-screen pages over the web page's image URLs (extra "images"), opened at extra "current". */
public class ShowShareBigPhotoActivity extends BaseActivity {
    /**
     * Holds the URL strings; the adapter casts each element to String.
     */
    List images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = (List) getIntent().getSerializableExtra("images");
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is the ImageView returned from instantiateItem, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(ShowShareBigPhotoActivity.this);
                ImageLoader.getInstance().displayImage((String) images.get(position), view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // indexOf gives -1 when current is absent or not in the list, and max clamps that to 0;
        // with images [a, b, c], current b opens page 1 and current d opens page 0.
        pager.setCurrentItem(Math.max(0, images.indexOf(getIntent().getStringExtra("current"))));
        setContentView(pager);
    }
}
