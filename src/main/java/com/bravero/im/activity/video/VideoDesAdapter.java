/*
 * Binds a list of VideoItem to rows that pair a title with a description. The title joins a fixed
 * prefix, the 1-based position written as a Chinese numeral by int2chineseNum, a fixed separator,
 * the item's name when present and a fixed suffix. The description falls back to empty text.
 */
package com.bravero.im.activity.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravero.im.R;

import java.util.List;

public class VideoDesAdapter extends RecyclerView.Adapter<VideoDesAdapter.MyViewHolder> {
    public Context context;
    public List<VideoItem> data;

    public VideoDesAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        final VideoItem item = data.get(position);
        StringBuilder stringBuilder = new StringBuilder("第");
        stringBuilder.append(int2chineseNum(position + 1));
        stringBuilder.append("集 ");
        if (item.getName() != null) {
            stringBuilder.append(item.getName());
        }
        stringBuilder.append("课程简介");
        holder.title.setText(stringBuilder.toString());
        // When des is null, the description is cleared so a recycled holder shows no old text.
        if (item.getDes() != null) {
            holder.des.setText(item.getDes());
        } else {
            holder.des.setText("");
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_des, null);
        return new MyViewHolder(view);
    }

    /**
     * Builds the numeral digit by digit from the right, pairing each digit with the place unit for
     * its position, then collapses zeros with the regex passes. Example 105: the loop gives 五,
     * then 零十五, then 一百零十五, and 零[千百十] turns that into 一百零五. Ten yields 一十, not 十. Zero or a
     * negative number yields an empty string because the loop never runs.
     */
    private String int2chineseNum(int num){
        String [] s1 = {"零","一","二","三","四","五","六","七","八","九"};
        String [] s2 = {"","十","百","千","万","十","百","千","亿","十","百","千"};
        String str = "";
        int n = 0;
        while(num>0){
            int m = num%10;
            str = s1[m] +s2[n] +str;
            num = num/10;
            n++;
        }
        str = str.replaceAll("零[千百十]","零");
        str = str.replaceAll("零+万","万");
        str = str.replaceAll("零+亿","亿");
        str = str.replaceAll("亿万","亿零");
        str = str.replaceAll("零+","零");
        // Drops a trailing zero left behind, as in 一十零 for 10.
        str = str.replaceAll("零$", "");
        return str;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView des;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_item_title);
            des = itemView.findViewById(R.id.tv_item_des);
        }
    }
}
