/*
 * Lists saved games from the "history" table, newest first, in pages of twenty. historyBeans is
 * shared with HistoryAdapter: loadHistory appends one page to it, or clears it first when
 * currentPage is 0, and then notifies the adapter. Pull-to-refresh resets the page to 0, and
 * scrolling to the last item advances the page and loads the next one.
 */
package com.zallevik.gogame;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.kongzue.dbv3.DB;
import com.kongzue.dbv3.data.DBData;
import com.zallevik.gogame.model.HistoryBean;
import com.zallevik.gogame.utils.ScreenUtils;
import com.zallevik.gogame.views.board.SoundManager;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity implements View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<HistoryBean> historyBeans = new ArrayList<>();
    private HistoryAdapter adapter;
    /**
     * Zero-based page number; the row offset is currentPage * 20.
     */
    private int currentPage = 0;


    /**
     * The query runs on the calling thread, and the refresh indicator is stopped right away. For
     * example, page 2 reads rows 40 to 59 in descending order, and the result's string form is
     * parsed as a JSON array of HistoryBean.
     */
    public final void loadHistory() {
        swipeRefreshLayout.setRefreshing(false);
        if (currentPage == 0) {
            historyBeans.clear();
        }
        List<DBData> list = DB.getTable("history").limit(currentPage * 20, 20L).setSort(DB.SORT.DESC).find();
        historyBeans.addAll(JSON.parseArray(list.toString(), HistoryBean.class));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                SoundManager.getInstance().playButtonSound(this);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Adds a 10dp gap below every item.
     */
    public class CustomItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = ScreenUtils.dp2px(HistoryActivity.this, 10);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
        setContentView(R.layout.activity_history);
        findViewById(R.id.iv_back).setOnClickListener(this);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        RecyclerView recyclerView = findViewById(R.id.history_item_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new CustomItemDecoration());
        adapter = new HistoryAdapter(historyBeans, this);
        recyclerView.setAdapter(adapter);
        // Loads page 0 before the listeners are attached.
        loadHistory();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                loadHistory();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires once the last visible position + 1 reaches the item count; for example,
                // with 20 items the check passes when item 19 is visible. When a page returns no
                // rows, nothing is added, but currentPage still advances on every such scroll
                // callback.
                if (layoutManager.getItemCount() <= (layoutManager.findLastVisibleItemPosition() + 1)) {
                    currentPage++;
                    loadHistory();
                }
            }
        });
    }

}
