/*
 * Binds IDCard records to list rows for the history page, showing name, card number, face image
 * and creation time, and hides two row widgets.
 */
package com.sellario.faceauth;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sellario.cloud.base.IconFontTextView;
import com.sellario.cloud.model.IDCard;
import com.xxd.cloud.xjsocial.R;

import java.util.List;

class IdCardAdapter extends SingleTypeAdapter {

    final HistoryPage page;

    /**
     * 构造器
     *
     * @param context  上下文
     * @param elements 元素
     */
    IdCardAdapter(HistoryPage page, Context context, List elements, int layoutResId) {
        super(context, elements, layoutResId);
        this.page = page;
    }

    public void bindItem(ViewHolder vh, IDCard cardInfo) {
        vh.setText(R.id.tvName, cardInfo.getName());
        vh.setText(R.id.tvIdCard, cardInfo.getCradnum());

        ImageView ivFace = (ImageView) vh.findView(R.id.ivFace);
        // Set on every bind because row views are reused; this replaces whatever image a recycled
        // row showed before.
        ivFace.setImageBitmap(BitmapUtil.bytesToBitmap(cardInfo.getFaceByte()));

        IconFontTextView tvSex = (IconFontTextView)vh.findView(R.id.cardFlag);
        // The tvOrg view is reused to show the record's creation time.
        vh.setText(R.id.tvOrg, cardInfo.getCreateTime());

        tvSex.setVisibility(View.GONE);
        IconFontTextView scanButton=(IconFontTextView)vh.findView(R.id.scanButton);
        scanButton.setVisibility(View.GONE);
    }

    @Override
    public void bindView(ViewHolder vh, Object item) {
        // Every element in the list must be an IDCard; any other type fails here with a
        // ClassCastException.
        bindItem(vh, (IDCard) item);
    }

}
