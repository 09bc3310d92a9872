package com.bradero.dsd.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bradero.dsd.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class PaginationScrollListenerTest extends AppTestBase {
    private int count = 10;
    private RecyclerView list;

    private void growAndScrollToEnd(int items) {
        count = items;
        list.getAdapter().notifyDataSetChanged();
        list.scrollToPosition(items - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void pagesTwoThenThreeAndNoneWhileARequestIsPending() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(480, 200));
                return new RecyclerView.ViewHolder(row) {};
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}
            public int getItemCount() {
                return count;
            }
        });
        List<Integer> pages = new ArrayList<>();
        PaginationScrollListener listener = new PaginationScrollListener(manager) {
            public void onLoadMore(int currentPage) {
                pages.add(currentPage);
            }
        };
        growAndScrollToEnd(10);
        listener.onScrolled(list, 0, 30);
        listener.onScrolled(list, 0, 30);
        assertEquals(Arrays.asList(2), pages);
        growAndScrollToEnd(20);
        listener.onScrolled(list, 0, -30);
        assertEquals(Arrays.asList(2), pages);
        listener.onScrolled(list, 0, 30);
        assertEquals(Arrays.asList(2, 3), pages);
    }
}
