/*
 * Shows a grid of pictures in a RecyclerView. Each cell loads its URL through ImageLoader and has
 * a delete control that reports the cell's position to the listener given to the constructor. The
 * picture list is set through setPics, which refreshes every cell.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PicGridAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so the count is 0 before setPics is called. setPics may also store null, which
     * getItemCount treats as empty.
     */
    private List<String> pics = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private OnItemDeleteListener deleteListener;


    public PicGridAdapter(Context context, OnItemDeleteListener deleteListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.deleteListener = deleteListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPicHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPicHolder((PicViewHolder) holder, position);
    }

    /**
     * The second argument receives the view type from onCreateViewHolder, not a position.
     */
    public PicViewHolder createPicHolder(ViewGroup parent, int position) {

        final PicViewHolder viewHolder;

        // Inflated against the parent without attaching, so the item keeps the grid's layout
        // parameters.
        View view = inflater.inflate(R.layout.item_cheack_pic, parent, false);
        viewHolder = new PicViewHolder(view);
        viewHolder.picView = (ImageView) view.findViewById(R.id.id_pic);
        viewHolder.deleteView = view.findViewById(R.id.id_delete_item);
        return viewHolder;
    }

    public void bindPicHolder(PicViewHolder holder, final int position) {

        // Needs a non-null list; getItemCount gives 0 for null, so no bind happens then.
        String pic = pics.get(position);
        ImageLoader.loadUrl(context,pic, holder.picView);

        // A new listener is set on every bind and replaces the one from the cell's earlier use. It
        // reports the position captured at bind time, which stays correct only while the list is
        // unchanged since that bind.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener != null) {
                    deleteListener.onItemDelete(position);
                }
            }
        });
    }


    public void setPics(List<String> pics) {
        // Keeps the caller's list reference, then redraws all cells.
        this.pics = pics;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return pics == null ? 0 : pics.size();
    }

    public class PicViewHolder extends RecyclerView.ViewHolder {

        ImageView picView;
        View deleteView;


        public PicViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int pos);
    }
}
