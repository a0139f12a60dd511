/*
 * Binds a list of users to ranking rows: the list view calls getCount and getView for each row,
 * and each row shows its position plus one as the place, so the caller must sort the list before
 * passing it in.
 */
package com.zallevik.gogame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevik.gogame.model.UserModel;

import java.util.List;

/**
 * Rows of the ranking: place, name and win/loss record.
 */
public class RankingAdapter extends BaseAdapter {
    /**
     * Held as given, not copied, so changes the caller makes show once the list view is told to
     * refresh.
     */
    private List<UserModel> list;
    private Context context;

    public RankingAdapter(List<UserModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, since every text field is overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ranking_item, parent, false);
        }
        UserModel user = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_rank)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(user.name);
        ((TextView) convertView.findViewById(R.id.tv_record)).setText(user.win + "胜" + user.fail + "负");
        return convertView;
    }
}
