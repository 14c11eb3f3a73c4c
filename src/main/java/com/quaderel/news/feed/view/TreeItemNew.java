/*
 * Custom RelativeLayout that shows one bracket match: two team containers, each filled with an
 * icon and a label, plus a score view, with connector lines painted over the children. The view
 * must be inflated from XML holding children with ids left, right, score and ll_team_icon;
 * onFinishInflate looks them up and fills both containers. setDirectionType rebuilds the
 * containers and, for any non-up value, pins the icon row and score to the bottom. dispatchDraw
 * draws a branch from each team to the score's center and a trunk beyond it in the default color,
 * then redraws one side plus the trunk in the highlight color picked by setWinner or
 * drawLineLight. Call setDirectionType before setText and setImage, since the rebuild replaces the
 * label and icon views those setters write to.
 */
package com.quaderel.news.feed.view;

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

import com.quaderel.news.feed.R;
import com.quaderel.news.model.data.DataModel;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 杯赛树状图每轮type1或者type2的
 * 默认是UP 方向的，
 */
public class TreeItemNew extends RelativeLayout {
    /**
     * Both color strings are parsed by Color.parseColor on every setPaintColor call. The first is
     * used for the base pass of every line and the second for the overdrawn branch.
     */
    private static final String HIGH_LIGHT_DEFAULT_COLOR = "#ccd1d7";
    private static final String HIGGH_LIGHT_COLOR = "#e2e5e9";
    private LinearLayout mLeftView, mRightView;
    public LocaleTextView mScoreView;
    private TextView mLeftText;
    private TextView mRightText;
    private UnifyImageView mLeftIcon;
    private UnifyImageView mRightIcon;
    private int mTeamIconSize;
    private LinearLayout mLlTeamIcon;
    /**
     * The initial 25 never reaches drawing, because initAttr always overwrites it with the
     * line_height_vertical attribute, or 10 px when the attribute is absent.
     */
    private int mLineBranchHeight = 25;//上下线的长度
    private int mLineTrunkHeight = 25;//中线距离下个feeds
    /**
     * Stroke width in pixels. Half of it (2) shifts the horizontal links, and all of it (4)
     * extends the trunk, so the strokes overlap at the joints.
     */
    private int mLineWidth = 4;
    private Paint mPaint;
    public static final String DEFAULT_MATCH_ID = "0";
    public static final String ISLEFT = "left";
    public static final String ISRIGHT = "right";
    private boolean mMarginFlag = false;
    private boolean isInverted = false;
    //知识两种状态就是第一种为不高亮，正常显示灰色线，第二种为左侧高亮，第三种为右侧高亮
    public static final int LINE_HIHGLIGHT_TYPE_NONE = 0x0001;
    public static final int LINE_HIHGLIGHT_TYPE_LEFT = 0x0002;
    public static final int LINE_HIHGLIGHT_TYPE_RIGHT = 0x0003;
    /**
     * Direction values share numbers with the highlight values, but they live in separate fields.
     * Any direction other than UP is drawn and laid out as the downward case.
     */
    public static final int LINE_DIRECTION_UP_TYPE = 0x0001;
    public static final int LINE_DIRECTION_DOWN_TYPE = 0x0002;
    private int mHighlightType = LINE_HIHGLIGHT_TYPE_LEFT;//默认是左侧高亮
    /**
     * Pixel gap between the team row's edge and the start of each vertical branch.
     */
    public static final int LINE_MARGIN_TOP = 10;
    LayoutInflater mLayoutInflater;
    public int mDirectionType = LINE_DIRECTION_UP_TYPE;//标识是朝上还是朝下的显示

    public TreeItemNew(Context context) {
        this(context, null);
    }

    public TreeItemNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Attributes are read before the Paint is built, so mLineBranchHeight is final by the time
     * drawing starts. mLineWidth is still 4 here because no attribute sets it.
     */
    public TreeItemNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mPaint = new Paint();
        setPaintColor(HIGH_LIGHT_DEFAULT_COLOR);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mLineWidth);
    }


    /**
     * getDimension returns pixels, and the cast to int truncates, so 10.4 px becomes 10. The icon
     * size falls back to 20 dp converted to pixels.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TreeItemNew);
        mLineBranchHeight = (int) typedArray.getDimension(R.styleable.TreeItemNew_line_height_vertical, 10.0f);
        mTeamIconSize = (int) typedArray.getDimension(R.styleable.TreeItemNew_team_icon_size, AppUtils.dpToPx(context, 20.0f));
        typedArray.recycle();
    }

    /**
     * Runs only after XML inflation, so a TreeItemNew built in code has no children, and every
     * setter here would throw a NullPointerException.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLeftView = (LinearLayout) findViewById(R.id.left);
        mRightView = (LinearLayout) findViewById(R.id.right);
        mScoreView = (LocaleTextView) findViewById(R.id.score);
        mLlTeamIcon = (LinearLayout) findViewById(R.id.ll_team_icon);
        setTreeIconText();
    }

    /**
     * Lines are drawn after super.dispatchDraw, so they sit on top of the child views.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The color is reset on each pass, because a previous highlight pass leaves the paint set
        // to the highlight color.
        setPaintColor(HIGH_LIGHT_DEFAULT_COLOR);
        if (mDirectionType == LINE_DIRECTION_UP_TYPE) {
            // Worked example for the up direction with a branch height of 10: if the left
            // container's bottom is 100, its branch runs from y=110 to y=120. The horizontal link
            // is drawn at y=118, and the trunk runs from y=116 down to y=145.
            int startLeftX = mLeftView.getLeft() + mLeftView.getMeasuredWidth() / 2;
            int startLeftY = mLeftView.getBottom() + LINE_MARGIN_TOP;
            int stopLeftX = startLeftX;
            int stopLeftY = startLeftY + mLineBranchHeight;
            int startScoreX = mScoreView.getLeft() + mScoreView.getMeasuredWidth() / 2;
            int startScoreY = stopLeftY;
            int stopScoreX = startScoreX;
            int stopScoreY = stopLeftY;
            canvas.drawLine(startLeftX, startLeftY, stopLeftX, stopLeftY, mPaint);//左侧线条
            // Shifting the link up by half the stroke puts its lower edge level with the branch
            // end, instead of letting it straddle that end.
            canvas.drawLine(stopLeftX, stopLeftY - mLineWidth / 2, stopScoreX, stopScoreY - mLineWidth / 2, mPaint);//左侧分割线条
            int startRightX = mRightView.getLeft() + mRightView.getMeasuredWidth() / 2;
            int startRightY = startLeftY;
            int stopRightX = startRightX;
            int stopRightY = startLeftY + mLineBranchHeight;
            canvas.drawLine(startRightX, startRightY, stopRightX, stopRightY, mPaint);//绘制右侧线条
            canvas.drawLine(stopRightX, stopRightY - mLineWidth / 2, stopScoreX, stopScoreY - mLineWidth / 2, mPaint);//右侧分割线条
            int startTrunkX = stopScoreX;
            // The trunk starts a full stroke width above the link's line, so it covers the joint
            // without leaving a gap.
            int startTrunkY = startScoreY - mLineWidth;
            int stopTrunkX = startScoreX;
            int stopTrunkY = startScoreY + mLineTrunkHeight;
            canvas.drawLine(startTrunkX, startTrunkY, stopTrunkX, stopTrunkY, mPaint);//绘制中线条
            // The highlight pass repeats the same coordinates in the other color, over the base
            // lines. With NONE nothing is redrawn, and all lines keep the default color.
            if (mHighlightType == LINE_HIHGLIGHT_TYPE_LEFT) {
                setPaintColor(HIGGH_LIGHT_COLOR);
                canvas.drawLine(startLeftX, startLeftY, stopLeftX, stopLeftY, mPaint);//左侧线条
                canvas.drawLine(stopLeftX, stopLeftY - mLineWidth / 2, stopScoreX, stopScoreY - mLineWidth / 2, mPaint);//左侧分割线条
                canvas.drawLine(startTrunkX, startTrunkY, stopTrunkX, stopTrunkY, mPaint);//绘制中线条
            } else if (mHighlightType == LINE_HIHGLIGHT_TYPE_RIGHT) {
                setPaintColor(HIGGH_LIGHT_COLOR);
                canvas.drawLine(startRightX, startRightY, stopRightX, stopRightY, mPaint);//绘制右侧线条
                canvas.drawLine(stopRightX, stopRightY - mLineWidth / 2, stopScoreX, stopScoreY - mLineWidth / 2, mPaint);//右侧分割线条
                canvas.drawLine(startTrunkX, startTrunkY, stopTrunkX, stopTrunkY, mPaint);//绘制中线条
            }
        } else {//绘制线条朝下的
            int startLeftX = mLeftView.getLeft() + mLeftView.getMeasuredWidth() / 2;
            // In the downward case the anchor is the top of the icon row, not the team container.
            // With a row top of 200 and a branch height of 10, the branch runs from 190 up to 180,
            // the link is drawn at 182, and the trunk runs from 184 up to 155.
            int startLeftY = mLlTeamIcon.getTop() - LINE_MARGIN_TOP;
            int stopLeftX = startLeftX;
            int stopLeftY = startLeftY - mLineBranchHeight;
            int startScoreX = mScoreView.getLeft() + mScoreView.getMeasuredWidth() / 2;
            int startScoreY = stopLeftY;
            int stopScoreX = startScoreX;
            int stopScoreY = stopLeftY;
            canvas.drawLine(startLeftX, startLeftY, stopLeftX, stopLeftY, mPaint);//左侧线条
            // The offsets flip sign from the up case, so the link's edge again sits level with the
            // branch end.
            canvas.drawLine(stopLeftX, stopLeftY + mLineWidth / 2, stopScoreX, stopScoreY + mLineWidth / 2, mPaint);//左侧分割线条
            int startRightX = mRightView.getLeft() + mRightView.getMeasuredWidth() / 2;
            int startRightY = startLeftY;
            int stopRightX = startRightX;
            int stopRightY = startLeftY - mLineBranchHeight;
            canvas.drawLine(startRightX, startRightY, stopRightX, stopRightY, mPaint);//绘制右侧线条
            canvas.drawLine(stopRightX, stopRightY + mLineWidth / 2, stopScoreX, stopScoreY + mLineWidth / 2, mPaint);//右侧分割线条
            int startTrunkX = stopScoreX;
            // Again one stroke past the link, this time downward, so the trunk overlaps the joint.
            int startTrunkY = startScoreY + mLineWidth;
            int stopTrunkX = startScoreX;
            int stopTrunkY = startScoreY - mLineTrunkHeight;
            canvas.drawLine(startTrunkX, startTrunkY, stopTrunkX, stopTrunkY, mPaint);//绘制中线条
            if (mHighlightType == LINE_HIHGLIGHT_TYPE_LEFT) {
                setPaintColor(HIGGH_LIGHT_COLOR);
                canvas.drawLine(startLeftX, startLeftY, stopLeftX, stopLeftY, mPaint);//左侧线条
                canvas.drawLine(stopLeftX, stopLeftY + mLineWidth / 2, stopScoreX, stopScoreY + mLineWidth / 2, mPaint);//左侧分割线条
                canvas.drawLine(startTrunkX, startTrunkY, stopTrunkX, stopTrunkY, mPaint);//绘制中线条
            } else if (mHighlightType == LINE_HIHGLIGHT_TYPE_RIGHT) {
                setPaintColor(HIGGH_LIGHT_COLOR);
                canvas.drawLine(startRightX, startRightY, stopRightX, stopRightY, mPaint);//绘制右侧线条
                canvas.drawLine(stopRightX, stopRightY + mLineWidth / 2, stopScoreX, stopScoreY + mLineWidth / 2, mPaint);//右侧分割线条
                canvas.drawLine(startTrunkX, startTrunkY, stopTrunkX, stopTrunkY, mPaint);//绘制中线条
            }
        }
    }


    /**
     * 设置头上文字与图标id
     */
    private void setTreeIconText() {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(getContext());
        }
        // Clearing first keeps repeated calls from stacking duplicate rows. It also discards the
        // earlier label and icon views, along with any text or image set on them.
        mLeftView.removeAllViews();
        mRightView.removeAllViews();
        if (mDirectionType == LINE_DIRECTION_UP_TYPE) {
            // Both direction branches inflate the same layout. Inflating with a null root drops
            // that layout's own root params, so addView gives the row the container's default
            // params.
            View cupTreeViewLeft = mLayoutInflater.inflate(R.layout.cup_item_tree_view_up_new, null);
            mLeftView.addView(cupTreeViewLeft);
            mLeftIcon = (UnifyImageView) cupTreeViewLeft.findViewById(R.id.icon);
            setTeamIconSize(mLeftIcon);
            mLeftText = (TextView) cupTreeViewLeft.findViewById(R.id.text);
            View cupTreeViewRight = mLayoutInflater.inflate(R.layout.cup_item_tree_view_up_new, null);
            mRightView.addView(cupTreeViewRight);
            mRightIcon = (UnifyImageView) cupTreeViewRight.findViewById(R.id.icon);
            setTeamIconSize(mRightIcon);
            mRightText = (TextView) cupTreeViewRight.findViewById(R.id.text);
        } else {
            View cupTreeViewLeft = mLayoutInflater.inflate(R.layout.cup_item_tree_view_up_new, null);
            mLeftView.addView(cupTreeViewLeft);
            mLeftIcon = (UnifyImageView) cupTreeViewLeft.findViewById(R.id.icon);
            setTeamIconSize(mLeftIcon);
            mLeftText = (TextView) cupTreeViewLeft.findViewById(R.id.text);
            View cupTreeViewRight = mLayoutInflater.inflate(R.layout.cup_item_tree_view_up_new, null);
            mRightView.addView(cupTreeViewRight);
            mRightIcon = (UnifyImageView) cupTreeViewRight.findViewById(R.id.icon);
            setTeamIconSize(mRightIcon);
            mRightText = (TextView) cupTreeViewRight.findViewById(R.id.text);
        }
    }

    /**
     * Assumes the icon's parent in the inflated layout is a LinearLayout, otherwise the cast
     * throws. The params object is changed in place on a freshly inflated view, so the new size
     * applies at its first measure.
     */
    private void setTeamIconSize(UnifyImageView imageView) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = mTeamIconSize;
        layoutParams.height = mTeamIconSize;
    }

    /**
     * Rebuilds the team rows on every call, so callers must reapply text and images afterwards.
     * Alpha and click listeners survive because they are set on the containers themselves.
     */
    public void setDirectionType(int directionType) {
        mDirectionType = directionType;
        setTreeIconText();
        if (directionType != LINE_DIRECTION_UP_TYPE) {
            restoreChild();
        }
    }

    private void restoreChild() {
        // The icon row and the score are pinned to the parent bottom for the downward direction.
        // These rules are only ever added here.
        boolean wasInverted = isInverted;
        // The previous flag is captured before it is set, so the margin swap below runs once per
        // view instance.
        isInverted = true;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlTeamIcon.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mLlTeamIcon.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mScoreView.getLayoutParams();
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // On the first call, moves the existing top margin of the score to its bottom margin.
        if (!wasInverted) {
            // setMargins also zeroes the left and right margins. For example, a top margin of 12
            // becomes (0, 0, 0, 12). A second swap would copy the now-zero top margin into the
            // bottom.
            layoutParams1.setMargins(0, 0, 0, layoutParams1.topMargin);
        }
        mScoreView.setLayoutParams(layoutParams1);

    }

    private void setPaintColor(String colorStr) {
        mPaint.setColor(Color.parseColor(colorStr));
    }

    /**
     * Writes to the label views from the latest setTreeIconText call.
     */
    public void setText(String first, String second) {
        mLeftText.setText(first);
        mRightText.setText(second);
    }

    /**
     * Each string is turned into a Uri by AppUtils.parseUri before it is handed to the icon.
     */
    public void setImage(String first, String second) {
        mLeftIcon.setImageURI(AppUtils.parseUri(first));
        mRightIcon.setImageURI(AppUtils.parseUri(second));
    }

    /**
     * "left" keeps the left container opaque, dims the right one to 0.5 and selects the RIGHT
     * highlight type. "right" does the mirror image. Any other value, including null, restores
     * both to full alpha and selects NONE. The comparisons are made on the constant, so a null
     * winner cannot throw.
     */
    public void setWinner(String winner) {
        if (ISLEFT.equals(winner)) {
            mLeftView.setAlpha(1.0f);
            mRightView.setAlpha(0.5f);
            mHighlightType = LINE_HIHGLIGHT_TYPE_RIGHT;
        } else if (ISRIGHT.equals(winner)) {
            mLeftView.setAlpha(0.5f);
            mRightView.setAlpha(1.0f);
            mHighlightType = LINE_HIHGLIGHT_TYPE_LEFT;
        } else {
            mRightView.setAlpha(1.0f);
            mLeftView.setAlpha(1.0f);
            mHighlightType = LINE_HIHGLIGHT_TYPE_NONE;
        }
        drawLineLight(mHighlightType);
    }

    /**
     * Only tags the score view with a string that nothing in this class reads. The null check
     * covers calls made before onFinishInflate.
     */
    public void setScoreViewLarge() {
        if (mScoreView != null)
            mScoreView.setTag("score_size_large");
    }

    public interface OnItemClickListener {
        void onTeamClick(String teamId);

        void onScoreClick(DataModel dataModel);
    }

    public void setMarginFlag() {
        mMarginFlag = true;
    }

    /**
     * Stores the type and invalidates, and the next dispatchDraw picks which side to overdraw.
     * Values other than LEFT or RIGHT draw no highlight.
     */
    public void drawLineLight(int type) {
        mHighlightType = type;
        invalidate();
    }

    /**
     * Returns this, so the three listener setters can be chained. The instrumentation enter and
     * exit calls bracket each handler body.
     */
    public TreeItemNew setLeftListener(final OnItemClickListener listener, final DataModel dataModel) {

        mLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // If the model has no team A, clicks on the left container are ignored.
                if (dataModel.hasTeamA())
                    listener.onTeamClick(dataModel.team_A_id);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return this;
    }

    /**
     * Same as the left setter, but it reports team_B_id and is gated on hasTeamB().
     */
    public TreeItemNew setRightListener(final OnItemClickListener listener, final DataModel dataModel) {
        mRightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (dataModel.hasTeamB())
                    listener.onTeamClick(dataModel.team_B_id);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return this;
    }

    /**
     * Unlike the team clicks, the score click always fires and passes the whole model.
     */
    public TreeItemNew setScoreListener(final OnItemClickListener listener, final DataModel dataModel) {
        mScoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                listener.onScoreClick(dataModel);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return this;
    }
}
