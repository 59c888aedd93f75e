/*
 * Group titles come from the ordered title list, and each title is the key to its children in the
 * map. Both getChild and getChildrenCount look a title up without a null check, so each title must
 * have an entry. Rows are recycled through convertView, so each bind resets every field it uses,
 * flag visibility included. One typeface is loaded at construction and applied to every text view
 * through setText.
 */
package com.fensaren.passportphotomakerpro.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensaren.passportphotomakerpro.R;
import com.fensaren.passportphotomakerpro.SizeInfo;
import com.fensaren.passportphotomakerpro.utils.Utils;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Size groups for the size dialog: a group row shows its title, a child row the flag, head,
 * display and description texts of its SizeInfo.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> expandableListTitle;
    private LinkedHashMap<String, List<SizeInfo>> expandableListDetail;
    private Typeface typeface;

    public CustomExpandableListAdapter(Context context, List<String> expandableListTitle,
                                       LinkedHashMap<String, List<SizeInfo>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        // Loaded once and reused for all rows instead of on each bind.
        this.typeface = Utils.setTypeFace(context.getApplicationContext());
    }

    @Override
    public SizeInfo getChild(int listPosition, int expandedListPosition) {
        // The group position picks the title, the title picks the list, and the child position
        // picks the SizeInfo.
        return expandableListDetail.get(expandableListTitle.get(listPosition)).get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Child ids are only positions within the group, so the same ids appear in different
        // groups.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, int expandedListPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        SizeInfo sizeInfo = getChild(listPosition, expandedListPosition);
        ImageView imgFlag = (ImageView) convertView.findViewById(R.id.imgFlag);
        // A drawable id of 0 means no flag. GONE hides the view and gives its room to the texts.
        if (sizeInfo.getDrawableId() != 0) {
            imgFlag.setImageResource(sizeInfo.getDrawableId());
            // Made visible again because a recycled row may have hidden it.
            imgFlag.setVisibility(View.VISIBLE);
        } else {
            imgFlag.setVisibility(View.GONE);
        }
        // All three texts are rewritten on every bind. The display text is empty for sizes built
        // with the short SizeInfo constructor.
        setText(convertView, R.id.txtHead, sizeInfo.getHeadText());
        setText(convertView, R.id.txtDisplay, sizeInfo.getDisplayText());
        setText(convertView, R.id.txtDesc, sizeInfo.getDescText());
        return convertView;
    }

    private void setText(View row, int id, String text) {
        TextView textView = (TextView) row.findViewById(id);
        textView.setText(text);
        // The typeface is set on each bind, so recycled views and new views look the same.
        textView.setTypeface(typeface);
    }

    @Override
    public int getChildrenCount(int listPosition) {
        return expandableListDetail.get(expandableListTitle.get(listPosition)).size();
    }

    @Override
    public String getGroup(int listPosition) {
        return expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group, parent, false);
        }
        setText(convertView, R.id.listTitle, getGroup(listPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions and not tied to the data, so they cannot identify an item across
        // changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
}
