/*
 * Demonstrates feed ads in two modes. The first button loads one ad straight into a fixed
 * container; the second shows a pull-to-refresh list where each batch of ten rows holds one ad row
 * in its sixth slot. When an ad row is bound, it either shows the view cached in AdManager.nvs at
 * its index or starts another list-mode load. The refresh, load-more and button handlers all share
 * adIndex, items and the adapter, and resetFeed must destroy the ads and reset the counter before
 * it builds new rows.
 */
package com.example.demo.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qubian.mob.AdManager;
import com.qubian.mob.bean.NativeView;
import com.qubian.mob.utils.DensityUtil;
import com.qubian.mob.utils.ValueUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.soyea.ggqwk.R;

import app.demo.common.AdConfig;
import app.demo.common.adapter.MultiTypeAdapter;
import app.demo.common.model.ItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * onClick shows this container and hides refreshLayout for single mode, and does the reverse
     * for list mode.
     */
    public FrameLayout expressContainer;
    public SmartRefreshLayout refreshLayout;
    public MultiTypeAdapter<ItemModel> adapter;

    /**
     * These are read at load time and again on every bind, so editing them changes the size of
     * rows bound afterwards.
     */
    public EditText widthInput, heightInput;


    /**
     * Holds the index of the last ad row created. It starts at -1 so that the first pre-increment
     * in buildItems yields 0, which matches the first entry of AdManager.nvs.
     */
    public int adIndex = -1;
    /**
     * This is the backing list handed to the adapter: buildItems appends to it and resetFeed
     * clears it.
     */
    public List<ItemModel> items = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_ad);
        expressContainer = findViewById(R.id.express_container);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Schedules the header to close after 2000 ms, while resetFeed runs immediately
                // and rebuilds the list from the first batch.
                refreshLayout.finishRefresh(2000);
                resetFeed();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Appends one more batch of ten rows that carries the next ad index; the footer
                // closes after 1000 ms.
                refreshLayout.finishLoadMore(1000);
                populateItems();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.a_RecyclerView);
        //创建默认的线性LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        // The click listener is empty, so tapping a row does nothing.
        adapter = new MultiTypeAdapter<ItemModel>(NativeAdActivity.this, items, new MultiTypeAdapter.OnItemClickListener<ItemModel>() {

            @Override
            public void onItemClick(View view, ItemModel item, int position, int h) {

            }

        }, R.layout.item_native_ad_0, R.layout.item_native_ad_1) {

            @Override
            public void convert(MultiTypeAdapter.ViewHolder holder, ItemModel item, int position) {
                Map<String, Object> map = item.getData();
                // A type 0 row is plain and shows its adapter position as text; a type 1 row holds
                // an ad.
                if (item.getType() == 0) {
                    TextView textView = holder.getTextView(R.id.textview);
                    textView.setText(position + "");
                } else if (item.getType() == 1) {
                    FrameLayout expressContainer = (FrameLayout) holder.getView(R.id.express_container);
                    //设置容器宽度
                    RelativeLayout.LayoutParams expressContainerParams = (RelativeLayout.LayoutParams) expressContainer
                            .getLayoutParams();
                    // When getFloat returns 0, the size falls back to 350 dp wide or 600 dp high.
                    // For example, inputs of 300 and 0 give 300 by 600 dp, which dp2px converts to
                    // pixels.
                    float width = ValueUtils.getFloat(widthInput.getText().toString().trim());
                    float height = ValueUtils.getFloat(heightInput.getText().toString().trim());
                    expressContainerParams.width = DensityUtil.dp2px(NativeAdActivity.this, width == 0 ? 350 : width);
                    expressContainerParams.height = DensityUtil.dp2px(NativeAdActivity.this, height == 0 ? 600 : height);
                    // The cast above only works if the container's parent in item_native_ad_1 is a
                    // RelativeLayout.
                    expressContainer.setLayoutParams(expressContainerParams);
                    // buildItems stored the index as an Integer, and parsing its text recovers it;
                    // for example, the ad row of the second batch yields 1.
                    int index = Integer.parseInt(map.get("index").toString());
                    Log.d("index", "------" + index + "------");
                    // The cached view is reused when nvs holds the entry at index, so index 0
                    // needs one. Otherwise another load starts with a null container and the row
                    // stays empty on this bind.
                    if (AdManager.nvs.size() > index) {
                        NativeView nv = AdManager.nvs.get(index);
                        // removeAllViews clears whatever a recycled holder showed before, so the
                        // row shows only the view for this index.
                        expressContainer.removeAllViews();
                        expressContainer.addView(nv.view);
                    } else {
                        loadFeedAd(null);
                    }
                }

            }

        };

        recyclerView.setAdapter(adapter);

        findViewById(R.id.btn_express_load).setOnClickListener(this);
        findViewById(R.id.btn_express_load2).setOnClickListener(this);


        // The inputs are assigned after the adapter is created; convert reads them only when rows
        // bind, which happens after onCreate has finished.
        widthInput = findViewById(R.id.edit_width);
        heightInput = findViewById(R.id.edit_high);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放信息流广告对象
        destroyFeedAds();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_express_load:
                // Single mode clears any earlier ad, hides the list and loads one ad into the
                // fixed container.
                expressContainer.removeAllViews();
                expressContainer.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                loadFeedAd(expressContainer);
                break;
            case R.id.btn_express_load2:
                expressContainer.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                // List mode hides the single container and restarts the list from index 0.
                resetFeed();
                break;
        }
    }

    /**
     * A null frameLayout is the list mode and a container is the single mode. Empty or unreadable
     * width becomes 350 and height becomes 0; "12.5" becomes 12.
     */
    public final void loadFeedAd(FrameLayout frameLayout) {
        // Width and height are read as integers here, while convert sizes the row container from
        // floats.
        int width = ValueUtils.getInt(widthInput.getText().toString().trim(), 350);
        int height = ValueUtils.getInt(heightInput.getText().toString().trim(), 0);

        // 加载信息流广告
        AdManager.loadFeedAd("YOUR_FEED_AD_CODE_ID", AdConfig.xshgg, AdConfig.xsggg, width, height, this, frameLayout, new AdManager.FeedAdLoadListener() {
            @Override
            public void onAdFail(String msg) {

            }

            @Override
            public void onVideoComplete() {

            }


            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onVideoReady() {

            }
        });

    }

    public final void resetFeed() {
        // The order matters. Ads are destroyed and adIndex is reset before populateItems runs, so
        // the new first batch gets index 0 again. Notifying after the clear empties the list
        // before the new rows arrive.
        destroyFeedAds();
        adIndex = -1;
        items.clear();
        adapter.notifyDataSetChanged();
        populateItems();
    }

    public final void destroyFeedAds() {
        // 释放信息流广告对象
        AdManager.destroyFeedAdAll();
    }

    public final void populateItems() {
        buildItems();
    }

    public final void buildItems() {
        // Starts one list-mode load per batch, before that batch's rows exist.
        loadFeedAd(null);

        // 每批10条，第6条为广告位
        for (int i = 0; i < 10; i++) {
            ItemModel item = new ItemModel();
            // With i == 5, the ad lands in the sixth row of each batch: positions 5, 15 and 25
            // after a reset, with indices 0, 1 and 2.
            if (i == 5) {
                item.setType(1);
                Map<String, Object> map = new HashMap<>();
                map.put("index", ++adIndex);
                item.setData(map);
            } else {
                item.setType(0);
            }
            items.add(item);
        }

        // The rows are added to items at once, but the adapter is told only after 2000 ms on the
        // main thread, so they appear after that delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 2000);
    }
}
