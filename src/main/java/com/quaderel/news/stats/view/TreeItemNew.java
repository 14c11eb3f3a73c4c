/*
 * Draws one match of a knockout tree: a team slot on each side (icon and name), a score between
 * them, and bracket lines joining each slot to the score's center and then a trunk. dispatchDraw
 * draws the lines after the children, first in the default color and then redrawing the
 * highlighted side on top. mDirectionType picks the geometry. With the UP value the lines hang
 * below the team row. Any other value makes them rise above it, after restoreChild has pinned the
 * team row and score to the bottom. setDirectionType rebuilds the slot contents, so it must come
 * before setText and setImage, while setWinner and drawLineLight change mHighlightType and
 * invalidate.
 */
package com.quaderel.news.stats.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.data.DataModel;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 确定淘汰赛独立树每个item的布局
 */
public class TreeItemNew extends RelativeLayout {
    public static final int LINE_DIRECTION_UP_TYPE = 1; // 线向上
    public static final int LINE_DIRECTION_DOWN_TYPE = 2; // 线向下
    public static final int LINE_HIHGLIGHT_TYPE_NONE = 1; // 不高亮
    public static final int LINE_HIHGLIGHT_TYPE_LEFT = 2; // 左边高亮
    public static final int LINE_HIHGLIGHT_TYPE_RIGHT = 3; // 右边高亮
    private static final String HIGH_LIGHT_DEFAULT_COLOR = "#404c57";
    private static final String HIGGH_LIGHT_COLOR = "#606f80";
    public static final String DEFAULT_MATCH_ID = "0";
    public static final String ISLEFT = "left";  // A队晋级
    public static final String ISRIGHT = "right";  // B队晋级
    /**
     * Gap in pixels between the team row and the start of the lines; also the fallback branch
     * height.
     */
    public static final int LINE_MARGIN_TOP = 10;

    LayoutInflater mLayoutInflater;
    private LinearLayout mLeftView;
    private LinearLayout mRightView;
    public LocaleTextView mScoreView;
    private UnifyImageView mLeftIcon;
    private UnifyImageView mRightIcon;
    private TextView mLeftText;
    private TextView mRightText;
    private Paint mPaint; // 画笔

    /**
     * Width and height applied to both team icons; read from attributes in initAttr.
     */
    private int mTeamIconSize;
    /**
     * Replaced in initAttr by the styled attribute or its fallback, so 25 is never used when
     * drawing.
     */
    private int mLineBranchHeight = 25; // 支线的高度
    private int mLineTrunkHeight = 25; // 干线的高度
    /**
     * Stroke width, also used for the half-width offsets that join horizontal and vertical
     * strokes.
     */
    private int mLineWidth = 4; // 线的宽度

    private boolean mMarginFlag = false;
    private boolean isInverted = false; // 是否颠倒顺序
    /**
     * The left path is highlighted until setWinner or
     * drawLineLight changes it.
     */
    private int mHighlightType = LINE_HIHGLIGHT_TYPE_LEFT; // 线是否高亮, 默认是左边高亮
    public int mDirectionType = LINE_DIRECTION_UP_TYPE; // 方向表示 默认是向上，另外一种是向下
    private LinearLayout mLlTeamIcon;

    public interface OnTreeClickListener {
        void onTeamClick(String teamId);
        void onScoreClick(DataModel model);
    }

    public TreeItemNew(Context context) {
        this(context, null);
    }

    public TreeItemNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TreeItemNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(context, attrs);
        // Lines are drawn on a software layer for this view.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mPaint = new Paint();
        setPaintColor(HIGH_LIGHT_DEFAULT_COLOR);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // The stroke is 4 px wide, which the offsets in dispatchDraw assume through mLineWidth.
        mPaint.setStrokeWidth(mLineWidth);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TreeItemNew);
        // getDimension returns pixels, so the fallback LINE_MARGIN_TOP counts as 10 px; the icon
        // fallback is 20 dp converted to pixels.
        mLineBranchHeight = (int) ta.getDimension(R.styleable.TreeItemNew_line_height_vertical, LINE_MARGIN_TOP);
        mTeamIconSize = (int) ta.getDimension(R.styleable.TreeItemNew_team_icon_size, AppUtils.dpToPx
                (context, 20));
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mLeftView = (LinearLayout) findViewById(R.id.left);
        mRightView = (LinearLayout) findViewById(R.id.right);
        mScoreView = (LocaleTextView) findViewById(R.id.score);
        mLlTeamIcon = (LinearLayout) findViewById(R.id.ll_team_icon);
        // Fills both slots as soon as children exist, so setText and setImage work right after
        // inflation.
        setTreeIconText();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Resets the color each pass because the highlight pass of the previous draw leaves the
        // paint in the highlight color.
        setPaintColor(HIGH_LIGHT_DEFAULT_COLOR);
        if (mDirectionType == LINE_DIRECTION_UP_TYPE) { // 向上的线

            // Horizontal center of the left slot; a slot at x 0 with width 100 gives 50.
            int leftLeft = mLeftView.getLeft() + mLeftView.getMeasuredWidth() / 2;
            int top = mLeftView.getBottom() + LINE_MARGIN_TOP;
            int leftBottom = top + mLineBranchHeight;
            int scoreLeft = mScoreView.getLeft() + mScoreView.getMeasuredWidth() / 2;

            canvas.drawLine(leftLeft, top, leftLeft, leftBottom, mPaint); //左边竖线
            // With a 4 px stroke centered on leftBottom - 2, the horizontal line spans leftBottom
            // - 4 to leftBottom, flush with the end of the vertical line.
            canvas.drawLine(leftLeft, leftBottom - mLineWidth / 2, scoreLeft, leftBottom - mLineWidth / 2, mPaint); // 左边横线

            int rightLeft = mRightView.getLeft() + mRightView.getMeasuredWidth() / 2;
            // Both branches use the same height, so the two horizontal lines sit on one row.
            int rightBottom = top + mLineBranchHeight;
            canvas.drawLine(rightLeft, top, rightLeft, rightBottom, mPaint); //右边竖线
            canvas.drawLine(rightLeft, rightBottom - mLineWidth / 2, scoreLeft, rightBottom - mLineWidth / 2, mPaint); //右边横线

            int scoreBottom = leftBottom + mLineTrunkHeight;
            // The trunk starts at leftBottom - 4 so it overlaps the horizontal stroke with no gap,
            // then runs 25 px further down.
            canvas.drawLine(scoreLeft, leftBottom - mLineWidth, scoreLeft, scoreBottom, mPaint); // 主干线

            // Redraws only the chosen side and the trunk over the default lines; the NONE type
            // leaves every line in the default color.
            if (mHighlightType == LINE_HIHGLIGHT_TYPE_LEFT) {
                setPaintColor(HIGGH_LIGHT_COLOR);
                canvas.drawLine(leftLeft, top, leftLeft, leftBottom, mPaint); //左边竖线高亮
                canvas.drawLine(leftLeft, leftBottom - mLineWidth / 2, scoreLeft, leftBottom - mLineWidth / 2, mPaint); // 左边横线高亮
                canvas.drawLine(scoreLeft, leftBottom - mLineWidth, scoreLeft, scoreBottom, mPaint); // 主干线高亮
            } else if (mHighlightType == LINE_HIHGLIGHT_TYPE_RIGHT) {
                setPaintColor(HIGGH_LIGHT_COLOR);
                canvas.drawLine(rightLeft, top, rightLeft, rightBottom, mPaint); //右边竖线高亮
                canvas.drawLine(rightLeft, rightBottom - mLineWidth / 2, scoreLeft, rightBottom - mLineWidth / 2, mPaint); //右边横线高亮
                canvas.drawLine(scoreLeft, leftBottom - mLineWidth, scoreLeft, scoreBottom, mPaint); // 主干线高亮
            }
        } else { // 向下的线
            int leftLeft = mLeftView.getLeft() + mLeftView.getMeasuredWidth() / 2;
            // Mirror of the upper branch: lines start LINE_MARGIN_TOP above the team row and grow
            // upward, so the offsets add where the other branch subtracts.
            int top = mLlTeamIcon.getTop() - LINE_MARGIN_TOP;
            int leftBottom = top - mLineBranchHeight;
            int scoreLeft = mScoreView.getLeft() + mScoreView.getMeasuredWidth() / 2;
            canvas.drawLine(leftLeft, top, leftLeft, leftBottom, mPaint); //左边竖线
            canvas.drawLine(leftLeft, leftBottom + mLineWidth / 2, scoreLeft, leftBottom + mLineWidth / 2, mPaint); // 左边横线

            int rightLeft = mRightView.getLeft() + mRightView.getMeasuredWidth() / 2; // 右边竖线
            int rightBottom = top - mLineBranchHeight;
            canvas.drawLine(rightLeft, top, rightLeft, rightBottom, mPaint);
            canvas.drawLine(rightLeft, rightBottom + mLineWidth / 2, scoreLeft, rightBottom + mLineWidth / 2, mPaint); //右边横线

            // The trunk continues 25 px upward from the horizontal lines.
            int scoreBottom = leftBottom - mLineTrunkHeight;
            canvas.drawLine(scoreLeft, leftBottom + mLineWidth, scoreLeft, scoreBottom, mPaint); // 主干线

            if (mHighlightType == LINE_HIHGLIGHT_TYPE_LEFT) {
                setPaintColor(HIGGH_LIGHT_COLOR);
                canvas.drawLine(leftLeft, top, leftLeft, leftBottom, mPaint); //左边竖线高亮
                canvas.drawLine(leftLeft, leftBottom + mLineWidth / 2, scoreLeft, leftBottom + mLineWidth / 2, mPaint); // 左边横线高亮
                canvas.drawLine(scoreLeft, leftBottom + mLineWidth, scoreLeft, scoreBottom, mPaint); // 主干线高亮
            } else if (mHighlightType == LINE_HIHGLIGHT_TYPE_RIGHT) {
                setPaintColor(HIGGH_LIGHT_COLOR);
                canvas.drawLine(rightLeft, top, rightLeft, rightBottom, mPaint); //右边竖线高亮
                canvas.drawLine(rightLeft, rightBottom + mLineWidth / 2, scoreLeft, rightBottom + mLineWidth / 2, mPaint); //右边横线高亮
                canvas.drawLine(scoreLeft, leftBottom + mLineWidth, scoreLeft, scoreBottom, mPaint); // 主干线高亮
            }
        }
    }

    /**
     * Each call empties both slots and inflates new icon and text views. Text and images set
     * earlier are therefore dropped and must be set again. Click listeners survive because they
     * sit on the slot containers.
     */
    private void setTreeIconText() {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(getContext());
        }

        mLeftView.removeAllViews();
        mRightView.removeAllViews();

        if (mDirectionType == LINE_DIRECTION_UP_TYPE) { // 向上

            View lefView = mLayoutInflater.inflate(R.layout.item_tree_view_up_new, null);
            mLeftView.addView(lefView);
            mLeftIcon = (UnifyImageView) lefView.findViewById(R.id.icon);
            setTeamIconSize(mLeftIcon);
            mLeftText = (TextView) lefView.findViewById(R.id.text);

            View rightView = mLayoutInflater.inflate(R.layout.item_tree_view_up_new, null);
            mRightView.addView(rightView);
            mRightIcon = (UnifyImageView) rightView.findViewById(R.id.icon);
            setTeamIconSize(mRightIcon);
            mRightText = (TextView) rightView.findViewById(R.id.text);
        } else { // 向下
            View lefView = mLayoutInflater.inflate(R.layout.item_tree_view_up_new, null);
            mLeftView.addView(lefView);
            mLeftIcon = (UnifyImageView) lefView.findViewById(R.id.icon);
            setTeamIconSize(mLeftIcon);
            mLeftText = (TextView) lefView.findViewById(R.id.text);

            View rightView = mLayoutInflater.inflate(R.layout.item_tree_view_up_new, null);
            mRightView.addView(rightView);
            mRightIcon = (UnifyImageView) rightView.findViewById(R.id.icon);
            setTeamIconSize(mRightIcon);
            mRightText = (TextView) rightView.findViewById(R.id.text);
        }
    }

    private void setTeamIconSize(UnifyImageView icon) {
        // Changes the icon's existing params in place before the slot is measured; the cast needs
        // the icon's parent in the item layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
        params.width = mTeamIconSize;
        params.height = mTeamIconSize;
    }

    /**
     * Runs restoreChild for every value except UP; it pins the team row and the score to
     * the parent bottom.
     */
    public void setDirectionType(int mDirectionType) {
        this.mDirectionType = mDirectionType;
        setTreeIconText();
        // restoreChild is one-way: switching back to UP rebuilds the slots but keeps the
        // bottom-aligned rules.
        if (mDirectionType != LINE_DIRECTION_UP_TYPE) {
            restoreChild();
        }
    }

    private void restoreChild() {
        // isInverted stops a second call from moving the margin again.
        if (isInverted) {
            return;
        }
        isInverted = true;

        RelativeLayout.LayoutParams lp = (LayoutParams) mLlTeamIcon.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mLlTeamIcon.setLayoutParams(lp);

        // Moves the score's top margin to its bottom so its spacing mirrors the bottom-aligned
        // layout; a top margin of 8 becomes a bottom margin of 8 and a top of 0.
        lp = (LayoutParams) mScoreView.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Runs only once, since after it topMargin is 0.
        lp.setMargins(0, 0, 0, lp.topMargin); // 上边距移到下边距

        mScoreView.setLayoutParams(lp);
    }

    private void setPaintColor(String colorStr) {
        // Color.parseColor accepts the two #rrggbb constants used here.
        mPaint.setColor(Color.parseColor(colorStr));
    }

    public void setText(String leftText, String rightText) {
        mLeftText.setText(leftText);
        mRightText.setText(rightText);
    }

    public void setImage(String leftUrl, String rightUrl) {
        mLeftIcon.setImageURI(AppUtils.parseUri(leftUrl));
        mRightIcon.setImageURI(AppUtils.parseUri(rightUrl));
    }

    /**
     * 设置具体哪个队晋级
     */
    public void setWinner(String winner) {
        // Comparing from the constant side lets a null winner fall to the else branch: both slots
        // opaque and no highlight.
        if (ISLEFT.equals(winner)) {
            mLeftView.setAlpha(1);
            mRightView.setAlpha(0.5f);
            mHighlightType = LINE_HIHGLIGHT_TYPE_LEFT;
        } else if (ISRIGHT.equals(winner)) {
            mLeftView.setAlpha(0.5f);
            mRightView.setAlpha(1);
            mHighlightType = LINE_HIHGLIGHT_TYPE_RIGHT;
        } else {
            mRightView.setAlpha(1);
            mLeftView.setAlpha(1);
            mHighlightType = LINE_HIHGLIGHT_TYPE_NONE;
        }
        // Assigns the same type again and invalidates, so dispatchDraw repaints with it.
        drawLineLight(mHighlightType);
    }

    /**
     * 给比分控件打上大字号标记
     */
    public void setScoreViewLarge() {
        if (mScoreView != null) {
            // Only tags the score view; no text size changes in this class.
            mScoreView.setTag("score_size_large");
        }
    }

    public void setMarginFlag() {
        mMarginFlag = true;
    }

    /**
     * 设置线的高亮类型并重绘
     */
    public void drawLineLight(int highlightType) {
        mHighlightType = highlightType;
        // invalidate schedules a redraw, so the new type shows on the next dispatchDraw.
        invalidate();
    }

    /**
     * Attaches to the slot container, not the icon, so the listener outlasts setTreeIconText. A
     * tap reports only when the model has team A, and `model` must be non-null. Returns this for
     * chaining.
     */
    public TreeItemNew setLeftListener(final OnTreeClickListener listener, final DataModel model) {
        mLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (model.hasTeamA()) {
                    listener.onTeamClick(model.team_A_id);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return this;
    }

    public TreeItemNew setRightListener(final OnTreeClickListener listener, final DataModel model) {
        mRightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Mirrors the left listener for team B.
                if (model.hasTeamB()) {
                    listener.onTeamClick(model.team_B_id);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return this;
    }

    public TreeItemNew setScoreListener(final OnTreeClickListener listener, final DataModel model) {
        mScoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Score taps report the model even when a team is missing.
                listener.onScoreClick(model);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return this;
    }


}
