/*
 * Draws the metadata row under a news item: publish time, one fire icon per fire_num, a comment
 * count and coloured text labels. onFinishInflate finds the child views, so setData and hideLeft
 * work only on an instance inflated from a layout containing those ids. setData clears and refills
 * the fire and label containers on each call, so a recycled view does not keep items from an
 * earlier bind.
 */
package com.quaderel.news.news.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.model.LabelsModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.news.R;
import com.quaderel.news.util.AppUtils;

public class NewsLableView extends RelativeLayout {
    private ImageView ivComment;
    private TextView tvComment;
    private TextView tvTime;
    private LinearLayout lvFire;
    private LinearLayout lvLable;
    private RelativeLayout rlRoot;
    public NewsLableView(Context context) {
        super(context);
    }

    public NewsLableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsLableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up children by id once after inflation; the casts require the layout to use these
     * exact view types.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ivComment =(ImageView) findViewById(R.id.comment_icon);
        tvComment=(TextView)findViewById(R.id.comment_item_count);
        tvTime=(TextView) findViewById(R.id.publish_time);
        lvFire=(LinearLayout)findViewById(R.id.fire);
        lvLable=(LinearLayout)findViewById(R.id.label_layout);
        rlRoot=(RelativeLayout) findViewById(R.id.news_lable_layout);
    }

    /**
     * Applies 12 dp horizontal padding and a bottom padding of the given dp value, then shows or
     * hides each part from the model; for example, padding 8 gives a bottom padding of 8 dp
     * converted to pixels.
     */
    public void setData(NewsGsonModel mNewsGsonModel,int padding){
        rlRoot.setPadding(AppUtils.dpToPx(this.getContext(), 12.0F), 0, AppUtils.dpToPx(this.getContext(), 12.0F), AppUtils.dpToPx(this.getContext(), (float) padding));
        if(TextUtils.isEmpty(mNewsGsonModel.time_show)){
            tvTime.setVisibility(GONE);
        }else{
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(mNewsGsonModel.time_show);
        }
        // Removes old icons before adding one fire icon per unit, so fire_num 3 shows exactly
        // three icons.
        if(mNewsGsonModel.fire_num>0){
            lvFire.removeAllViews();
            lvFire.setVisibility(View.VISIBLE);
            for(int i=0;i<mNewsGsonModel.fire_num;i++){
                ImageView imageView= (ImageView)  LayoutInflater.from(getContext()).inflate(R.layout.fire_layout, null);
                lvFire.addView(imageView);
            }
        }else{
            lvFire.setVisibility(GONE);
        }
        // The count and its icon appear only when comments are enabled and the total is above
        // zero; both other cases hide them.
        if(mNewsGsonModel.show_comments){
            if (mNewsGsonModel.getComments_total() > 0) {
                tvComment.setText(this.getContext().getResources().getString(R.string.news_comment_count, mNewsGsonModel.getComments_total()));
                tvComment.setVisibility(VISIBLE);
                ivComment.setVisibility(VISIBLE);
            } else {
                tvComment.setVisibility(GONE);
                ivComment.setVisibility(GONE);
            }
        }else{
            tvComment.setVisibility(GONE);
            ivComment.setVisibility(GONE);
        }
        // Cleared even when the new model has no labels, so stale labels never remain; setData
        // never makes this row visible again after hideLeft.
        lvLable.removeAllViews();
        if(mNewsGsonModel.labels!=null&&mNewsGsonModel.labels.size()>0){
            int count=mNewsGsonModel.labels.size();
            for(int i=0;i<count;i++){
                LabelsModel labelsModel=mNewsGsonModel.labels.get(i);
                if(labelsModel!=null&&!TextUtils.isEmpty(labelsModel.label)) {
                    TextView textView=(TextView) LayoutInflater.from(getContext()).inflate(R.layout.label_layout, null);
                    textView.setText(getContext().getString(R.string.dot)+ labelsModel.label);
                    // A non-empty color goes to Color.parseColor, so it must be a format that
                    // method accepts, such as "#RRGGBB".
                    if(!TextUtils.isEmpty(labelsModel.color)) {
                        textView.setTextColor(Color.parseColor(labelsModel.color));
                    }
                    lvLable.addView(textView);
                }
            }
        }
    }

    /**
     * Hides the time, fire and label parts but leaves the comment count as it is.
     */
    public void hideLeft(){
        tvTime.setVisibility(View.GONE);
        lvFire.setVisibility(View.GONE);
        lvLable.setVisibility(View.GONE);
    }
}
