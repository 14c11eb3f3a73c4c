/*
 * Bottom-anchored, full-width dialog with a five-row wheel for picking a schedule round. The same
 * data list feeds the wheel adapter and the confirm lookup, so wheel positions are list indices.
 * After setup, a posted task moves the wheel to the first round flagged current. Confirm hands the
 * chosen round's url to the subclass through onConfirm, and both buttons close the dialog.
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
import com.quaderel.news.model.data.DataScheduleModel;
import com.quaderel.news.view.wheel.BaseDialog;
import com.quaderel.news.view.wheel.adapters.AbstractWheelTextAdapter;
import com.quaderel.news.view.wheel.widget.OnWheelChangedListener;
import com.quaderel.news.view.wheel.widget.WheelView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public abstract class DataScheduleChooseDialog extends BaseDialog implements View.OnClickListener {

    private ScheduleRoundsAdapter provinceAdapter;
    /**
     * Shared by the adapter and onClick; index i on the wheel is data.get(i).
     */
    private List<DataScheduleModel.ScheduleRoundsModel> data;
    WheelView mWheelView;

    public DataScheduleChooseDialog(Context context,
                                    List<DataScheduleModel.ScheduleRoundsModel> data) {
        super(context);
        this.data = data;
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

        provinceAdapter = new ScheduleRoundsAdapter(getContext(), data);
        mWheelView.setViewAdapter(provinceAdapter);
        mWheelView.setVisibleItems(5);
        mWheelView.addChangingListener(onWheelChangedListener);

        if (getContext() != null) {
            // "window" is the system service name for WindowManager. The dialog width is then set
            // to the full width of the default display.
            WindowManager m = ((WindowManager) getContext().getSystemService("window"));
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = d.getWidth(); //宽度设置
            getWindow().setAttributes(p);
        }


        // Posted to the wheel so the selection runs after onCreate has finished setting up the
        // adapter. The first round with current true wins; if none is flagged, the wheel keeps its
        // starting item.
        mWheelView.post(new Runnable() {
            @Override
            public void run() {
                int num = data.size();
                for (int i = 0; i < num; i++) {
                    DataScheduleModel.ScheduleRoundsModel model = data.get(i);
                    if (model != null && model.current) {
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
            // Only a round that is non-null and has a non-empty url reaches onConfirm; the dialog
            // is closed either way.
            DataScheduleModel.ScheduleRoundsModel provinceModel = data.get(mWheelView.getCurrentItem());
            if (provinceModel != null && !TextUtils.isEmpty(provinceModel.url)) {
                onConfirm(provinceModel.url);
            }

            cancel();
        } else if (id == R.id.cancel) {
            cancel();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Registered on the wheel but does nothing on changes.
     */
    private OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

        }
    };

    /**
     * Implemented by the caller to act on the url of the confirmed round.
     */
    public abstract void onConfirm(String key);


    public class ScheduleRoundsAdapter extends AbstractWheelTextAdapter {
        private List<DataScheduleModel.ScheduleRoundsModel> items;

        public ScheduleRoundsAdapter(Context context, List<DataScheduleModel.ScheduleRoundsModel> items) {
            super(context, R.layout.item_location_wheel);
            this.items = items;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Null entries show as an empty label rather than failing.
            return items.get(index) != null ? items.get(index).name : "";
        }

        @Override
        public int getItemsCount() {
            // A null list counts as zero items.
            return items == null ? 0 : items.size();
        }
    }


}
