/*
 * Binds saved game records to RecyclerView rows, each showing a round title, time, both player
 * names and a move count badge styled by the winner. Tapping a row opens EditBoardActivity with
 * the record's SGF text and board size. A long press asks for confirmation, then deletes the
 * record from the "history" table and from the in-memory list and refreshes every row. The
 * constructor keeps the caller's list by reference and changes it on delete, and the long-press
 * path casts the context to Activity.
 */
package com.zallevik.gogame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dbv3.DB;
import com.kongzue.dbv3.data.DBData;
import com.zallevik.gogame.model.HistoryBean;
import com.zallevik.gogame.views.dialog.InfoDialog;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    /**
     * Held by reference, so a removal here also changes the list the caller passed in.
     */
    private List<HistoryBean> historyBeans;
    /**
     * Used for colours, starting activities and building the dialog; the long-press handler casts
     * it to Activity, so any other Context type would throw ClassCastException there.
     */
    private Context mContext;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View view;

        public TextView mTvTitle;
        public TextView mTvTime;
        public TextView mTvBlackName;
        public TextView mTvWhiteName;
        public TextView mTvHand;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.view = view;
            mTvTitle = view.findViewById(R.id.history_item_tv_title);
            mTvTime = view.findViewById(R.id.history_item_tv_time);
            mTvBlackName = view.findViewById(R.id.history_item_back_name);
            mTvWhiteName = view.findViewById(R.id.history_item_white_name);
            mTvHand = view.findViewById(R.id.history_item_tv_hand);
        }
    }

    public HistoryAdapter(List<HistoryBean> historyBeans, Context mContext) {
        this.historyBeans = historyBeans;
        this.mContext = mContext;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final HistoryBean historyBean = historyBeans.get(position);
        // The round number comes from the database _id, so _id 7 gives "第7轮-" followed by the
        // black name, " VS " and the white name.
        holder.mTvTitle.setText("第"+historyBean._id+"轮-"+historyBean.blackName+" VS "+historyBean.whiteName);
        holder.mTvTime.setText(historyBean.time);
        holder.mTvBlackName.setText(historyBean.blackName);
        holder.mTvWhiteName.setText(historyBean.whiteName);
        // Only the exact string "b" counts as a black win; any other value, including null, gets
        // the white badge and the white-win label.
        if ("b".equals(historyBean.gameWin)){
            holder.mTvHand.setBackgroundResource(R.drawable.popwindow);
            holder.mTvHand.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mTvHand.setText(historyBean.handNum+"手-黑棋胜");
        }else {
            holder.mTvHand.setBackgroundResource(R.drawable.popwindow_white);
            holder.mTvHand.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mTvHand.setText(historyBean.handNum+"手-白棋胜");
        }
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EditBoardActivity.class);
                intent.putExtra("SGF", historyBean.sgf);
                intent.putExtra("BOARD_SIZE", historyBean.boardSize);
                mContext.startActivity(intent);
            }
        });
        holder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final InfoDialog infoDialog = new InfoDialog(mContext);
                infoDialog.setTitle("提示");
                infoDialog.setContent("确定删除该棋谱？");
                infoDialog.setListener(new InfoDialog.InfoDialogListener() {
                    @Override
                    public void onCancel() {
                        infoDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        if (position == -1) {
                            return;
                        }
                        // The database row is deleted by its _id before the same index leaves the
                        // list. notifyDataSetChanged then rebinds every row, so later rows get
                        // their shifted positions.
                        DB.getTable("history").delete(new DBData().set("_id", historyBeans.get(position)._id));
                        historyBeans.remove(position);
                        notifyDataSetChanged();
                        infoDialog.dismiss();
                    }
                });
                // No dialog is shown while the Activity is finishing, but the press is still
                // consumed.
                if (!((Activity) mContext).isFinishing()) {
                    infoDialog.show();
                }
                // The long press is consumed, so lifting the finger does not also open the editor.
                return true;
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, null);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return historyBeans.size();
    }
}
