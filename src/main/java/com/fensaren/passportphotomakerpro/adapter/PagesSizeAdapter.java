/*
 * Binds each SizeInfo in the list to a recycled or newly inflated page_size_item row, writing both
 * texts and the typeface loaded once at construction. The list is used as given, so changes to it
 * appear only after the owner refreshes the list view.
 */
package com.fensaren.passportphotomakerpro.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaren.passportphotomakerpro.R;
import com.fensaren.passportphotomakerpro.SizeInfo;
import com.fensaren.passportphotomakerpro.utils.Utils;

import java.util.ArrayList;

/**
 * Page sizes for the print dialog: each row shows the head and description texts.
 */
public class PagesSizeAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SizeInfo> pageSizeList;
    private Typeface typeface;

    public PagesSizeAdapter(Context context, ArrayList<SizeInfo> pageSizeList) {
        this.context = context;
        this.pageSizeList = pageSizeList;
        this.typeface = Utils.setTypeFace(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        return pageSizeList.size();
    }

    @Override
    public SizeInfo getItem(int i) {
        return pageSizeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Rows are reused, so both texts and typefaces are set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.page_size_item, parent, false);
        }
        TextView txtHead = (TextView) convertView.findViewById(R.id.txtHead);
        TextView txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
        txtHead.setText(getItem(i).getHeadText());
        txtDesc.setText(getItem(i).getDescText());
        txtHead.setTypeface(typeface);
        txtDesc.setTypeface(typeface);
        return convertView;
    }
}
