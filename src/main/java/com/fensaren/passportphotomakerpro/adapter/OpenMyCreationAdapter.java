/*
 * Shows saved image paths as cards loaded by Glide and runs a multi-select mode whose state lives
 * in MyCreationActivity.selected_pos_list, a static list shared with that activity. A long press
 * adds the position to that list, highlights the card and calls itemLongPress. While the list is
 * non-empty, a plain tap also adds and highlights; when it is empty, a tap calls openNewActivity
 * instead. The select button removes the position, rebinds every item and calls manageDeselect
 * once the list is empty. The context must be a MyCreationActivity, since every handler casts it.
 */
package com.fensaren.passportphotomakerpro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fensaren.passportphotomakerpro.R;
import com.fensaren.passportphotomakerpro.activity.MyCreationActivity;

import java.util.ArrayList;

@SuppressLint({"NewApi", "InflateParams"})
public class OpenMyCreationAdapter extends RecyclerView.Adapter<OpenMyCreationAdapter.MyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    int pos = 0;
    MyCreationActivity creation;
    private ArrayList<String> allImageList = new ArrayList<>();
    public ArrayList<String> selectImageList = new ArrayList<>();

    public OpenMyCreationAdapter(Context context, ArrayList<String> allImageList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.allImageList = allImageList;
        // Both fields now refer to the same list object, so a change made through either one is
        // seen through the other.
        this.selectImageList = allImageList;
        // The stable ids are the positions themselves, because getItemId returns position.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return allImageList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        String path = allImageList.get(position);

        Glide.with(context).load(path).into(holder.roundedImageView);

        holder.roundedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty shared list means no selection is in progress, so the tap opens the
                // image rather than selecting it.
                if (MyCreationActivity.selected_pos_list.size() == 0) {
                    ((MyCreationActivity) context).openNewActivity(position);

                } else {
                    holder.imgbtn_select.setVisibility(View.VISIBLE);
                    holder.cardView.setCardBackgroundColor(Color.parseColor("#AFCD3F"));
                    // position is boxed to Integer and contains compares by value, so tapping the
                    // same card again adds no duplicate.
                    if (!MyCreationActivity.selected_pos_list.contains(position)) {
                        MyCreationActivity.selected_pos_list.add(position);
                    }

                }
            }
        });

        holder.imgbtn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.imgbtn_select.setVisibility(View.GONE);
                holder.cardView.setCardBackgroundColor(Color.parseColor("#FFF8F2"));

                // remove(i) takes an int index, not the boxed value, and i-- re-checks the slot
                // that later entries shift into, so every copy of this position goes; for list
                // [2,5,2] and position 2 the result is [5].
                for (int i = 0; i < MyCreationActivity.selected_pos_list.size(); i++) {
                    if (position == MyCreationActivity.selected_pos_list.get(i).intValue()) {
                        MyCreationActivity.selected_pos_list.remove(i);
                        i--;
                    }
                }
                // Rebinds every item, not just this one, after the selection shrinks.
                notifyDataSetChanged();
                if (MyCreationActivity.selected_pos_list.size() == 0) {
                    ((MyCreationActivity) context).manageDeselect();
                }

            }
        });

        holder.roundedImageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                //Add the selected position in the selected array
                if (!MyCreationActivity.selected_pos_list.contains(position)) {
                    MyCreationActivity.selected_pos_list.add(position);
                }
                holder.imgbtn_select.setVisibility(View.VISIBLE);
                holder.cardView.setCardBackgroundColor(Color.parseColor("#FFBC55"));
                ((MyCreationActivity) context).itemLongPress(position);
                // Returning true consumes the long press, so the click listener does not also run
                // on release.
                return true;
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is only rebound at the position
        // it was created for.
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.open_gallery_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageButton imgbtn_select;
        public ImageView roundedImageView;
        public CardView cardView;
        public View v;

        public MyViewHolder(View view) {
            super(view);
            v = view;
            roundedImageView = (ImageView) view.findViewById(R.id.gallery_image_preview_item);
            imgbtn_select = (ImageButton) view.findViewById(R.id.imgbtn_select);
            cardView = (CardView) view.findViewById(R.id.cardView);
        }
    }
}
