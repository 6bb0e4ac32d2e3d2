/*
 * Binds a list of VideoItem to rows that show each item's reserve3 text, colouring the playing
 * item blue with its tag icon shown and every other item black with the icon hidden. The adapter's
 * click listener is handed to each holder when the holder is created, and the holder reports
 * clicks with its adapter position at click time. Set the listener before the list first lays out,
 * because holders created earlier keep whatever listener was current then.
 */
package com.bravero.im.activity.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravero.im.R;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
    public Context context;
    public List<VideoItem> data;
    public MyViewHolder.OnItemClickListener mListener;

    /**
     * The list is kept by reference, so changes the caller makes to it show up here only after the
     * adapter is notified.
     */
    public VideoAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(MyViewHolder.OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        final VideoItem item = data.get(position);
        holder.video_num.setText(item.getReserve3());
        // Both branches set colour and icon visibility so a recycled holder never keeps the
        // previous row's playing look.
        if (item.isPlaying()) {
            holder.video_num.setTextColor(context.getResources().getColor(R.color.player_blue));
            holder.iv_tag.setVisibility(View.VISIBLE);
        } else {
            holder.video_num.setTextColor(context.getResources().getColor(R.color.player_black));
            holder.iv_tag.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, null);
        return new MyViewHolder(view, mListener);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView video_num;
        public ImageView iv_tag;

        public MyViewHolder(@NonNull View itemView, MyViewHolder.OnItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            itemView.setOnClickListener(this);
            video_num = itemView.findViewById(R.id.tv_name);
            iv_tag = itemView.findViewById(R.id.iv_tag);
        }

        public MyViewHolder.OnItemClickListener mListener;

        @Override
        public void onClick(View v) {
            // The position is read at click time and can be RecyclerView.NO_POSITION (-1) while an
            // update is still pending.
            mListener.onItemClick(v, getAdapterPosition());
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

    }

}
