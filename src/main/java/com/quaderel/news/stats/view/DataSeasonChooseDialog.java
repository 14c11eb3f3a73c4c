/*
 * Bottom-anchored, full-width dialog with a five-row wheel for picking a season from ranking
 * models. The list passed in feeds both the wheel adapter and the confirm lookup, so wheel
 * positions are list indices. After setup, a posted task preselects the first season whose name
 * appears inside mCurrentSeason. Confirm passes the season name and its sub-tabs to the abstract
 * onConfirm, and both buttons close the dialog.
 */
package com.quaderel.news.stats.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.data.RankingTabModel;
import com.quaderel.news.model.gson.RankingGsonModel;
import com.quaderel.news.view.wheel.BaseDialog;
import com.quaderel.news.view.wheel.adapters.AbstractWheelTextAdapter;
import com.quaderel.news.view.wheel.widget.OnWheelChangedListener;
import com.quaderel.news.view.wheel.widget.WheelView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public abstract class DataSeasonChooseDialog extends BaseDialog implements View.OnClickListener {

    private SeasonRankingAdapter provinceAdapter;
    private List<RankingGsonModel> data;
    private String mCurrentSeason;
    WheelView mWheelView;
    /**
     * The constructor's context, used for the adapter and the window-size lookup instead of
     * getContext().
     */
    private Context mContext;

    public DataSeasonChooseDialog(Context context,
                                  List<RankingGsonModel> data, String currentSeason) {
        super(context);
        mContext = context;
        this.data = data;
        mCurrentSeason = currentSeason;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_data_schedule_choose);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.popup_anim_style);
        mWheelView = (WheelView) findViewById(R.id.wheel);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        provinceAdapter = new SeasonRankingAdapter(mContext, data);
        mWheelView.setViewAdapter(provinceAdapter);
        mWheelView.setVisibleItems(5);
        mWheelView.addChangingListener(onWheelChangedListener);

        if (mContext != null) {
            // "window" is the WindowManager service name. The dialog is then widened to the full
            // width of the default display.
            WindowManager m = ((WindowManager) mContext.getSystemService("window"));
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = d.getWidth(); //宽度设置
            getWindow().setAttributes(p);
        }


        mWheelView.post(new Runnable() {
            @Override
            public void run() {
                int num = data.size();
                for (int i = 0; i < num; i++) {
                    RankingGsonModel model = data.get(i);
                    // Matching is by substring, not equality, and the first hit in list order
                    // wins. With mCurrentSeason "Cup Final" and names "Cup" then "Final", index 0
                    // is chosen. Empty names or an empty current season never match, leaving the
                    // wheel at its starting item.
                    if (model != null && !TextUtils.isEmpty(model.season_name) && !TextUtils.isEmpty(mCurrentSeason) && mCurrentSeason.contains(model.season_name)) {
                        mWheelView.setCurrentItem(i);
                        break;
                    }
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.confirm) {
            cancel();
            RankingGsonModel model = data.get(mWheelView.getCurrentItem());
            // onConfirm runs only if the chosen model has at least one sub-tab and the first
            // sub-tab has a non-empty url. The whole sub_tabs list is passed, not just that first
            // tab.
            if (model != null && model.sub_tabs != null && model.sub_tabs.size() > 0 && model.sub_tabs.get(0) != null && !TextUtils.isEmpty(model.sub_tabs.get(0).url)) {
                onConfirm(model.season_name, model.sub_tabs);
            }

            cancel();
        } else if (id == R.id.cancel) {
            cancel();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Before onCreate has run, mWheelView is null and this call has no effect.
     */
    public void setCurrentItem(int index) {
        if (mWheelView != null) {
            mWheelView.setCurrentItem(index);
        }
    }

    private OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

        }
    };

    /**
     * Implemented by the caller; receives the confirmed season's name and its ranking tabs.
     */
    public abstract void onConfirm(String seasonName, List<RankingTabModel> model);


    public class SeasonRankingAdapter extends AbstractWheelTextAdapter {
        private List<RankingGsonModel> items;

        public SeasonRankingAdapter(Context context, List<RankingGsonModel> items) {
            super(context, R.layout.item_location_wheel);
            this.items = items;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Null entries show an empty label, and a null list reports zero items below.
            return items.get(index) != null ? items.get(index).season_name : "";
        }

        @Override
        public int getItemsCount() {
            return items == null ? 0 : items.size();
        }
    }


}
