/*
 * Draws a board of eleven player slots and lets the user pick one and drag it around. Slot
 * positions are computed once, on the first draw, from the view's size. Each draw paints every
 * slot's background, then its head image and name if they are set. A touch down on a slot makes it
 * mCurrentElement, and later move and up events shift that slot by the finger's travel, clamped to
 * the view; outside code then fills, reads or unchecks that selected slot, or locks touches.
 */
package com.quaderel.news.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.quaderel.news.R;
import com.quaderel.news.game.model.TeamAndPlayerListModel;
import com.quaderel.news.util.AppUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.LinkedList;

@NBSInstrumented
public class BattleArrayEditView extends View {
    private static final String TAG = "BattleArrayEditView";

    /**
     * One slot: its top-left corner in view pixels, an optional head image and name, a selection
     * flag and the player assigned to it.
     */
    public static class PlayerElement {
        int left;
        int top;

        Bitmap headImg;
        String name;
        boolean isChecked = false;
        TeamAndPlayerListModel.PlayersEntity playersEntity;

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }
    }

    private Paint mPaintImg;
    private Paint mPaintName;
    private Bitmap mBitmapElementNormalBg;
    private Bitmap mBitmapElementCheckedBg;
    private int mTextHeight;

    /**
     * Slot order is fixed at creation: indices 0-1 form the top row, 2-5 and 6-9 the two middle
     * rows, and 10 sits alone at the bottom.
     */
    private LinkedList<PlayerElement> mPlayerElements = new LinkedList<>();

    /**
     * The slot last picked by a touch. It stays set after clearCheckedState and is dropped only by
     * a touch that misses every slot.
     */
    private PlayerElement mCurrentElement;

    private int mWidth;
    private int mHeight;
    /**
     * The upper limit for dragging; setupElements replaces it with a sixth of the height.
     */
    private int mHeaderHeight = 250;

    private int mHeadImageWidth;
    private int mHeadImageHeight;
    private int mHeadNameGap;

    private boolean isLock = false;

    public BattleArrayEditView(Context context) {
        this(context, null);
    }

    public BattleArrayEditView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BattleArrayEditView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //init paint class
        mPaintName = new Paint();
        mPaintName.setAntiAlias(true);
        mPaintName.setColor(Color.WHITE);
        mPaintName.setTextAlign(Paint.Align.CENTER);
        mPaintName.setTextSize(getResources().getDimension(R.dimen.battle_text_size));
        Rect rect = new Rect();
        // The height of a capital letter, used to push the name's baseline down below the slot.
        mPaintName.getTextBounds("G", 0, 1, rect);
        mTextHeight = rect.height();

        mPaintImg = new Paint();
        mPaintImg.setAntiAlias(true);

        //init bitmap
        mBitmapElementNormalBg = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.battle_element_normal);
        mBitmapElementCheckedBg = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.battle_element_checked);

        // The slot size used for drawing, hit testing and clamping comes from the checked
        // background bitmap.
        mHeadImageWidth = mBitmapElementCheckedBg.getWidth();
        mHeadImageHeight = mBitmapElementCheckedBg.getHeight();
        mHeadNameGap = AppUtils.dpToPx(getContext(), 5.0F);
    }

    private void setupElements() {
        // Positions are built only once, so a later size change keeps the first layout.
        if (mPlayerElements.size() > 0) {
            return;
        }

        mWidth = getWidth();
        mHeight = getHeight();
        Log.d(TAG, " mHeight=" + mHeight);
        mHeaderHeight = mHeight / 6;

        // The width is split into four equal columns, and slot centres fall at half a column plus
        // whole columns. With a width of 1080 a column is 270, so the middle rows centre at 135,
        // 405, 675 and 945.
        int columnWidth = mWidth / 4;
        int rowHeight = mHeight / 9;

        // row positions are scaled from a reference view height of 814
        for (int i = 0; i < 11; i++) {
            PlayerElement pe = new PlayerElement();

            //1st line
            if (i >= 0 && i < 2) {
                // Row tops scale with the height: with a height of 1628, this row starts at 408.
                pe.top = mHeight * 204 / 814;
                // The two top slots use columns 1 and 2, so with a width of 1080 they centre at
                // 405 and 675.
                pe.left = columnWidth / 2 + (i + 1) * columnWidth - mHeadImageWidth / 2;

            } else if (i >= 2 && i < 6) {
                //2nd line
                pe.top = mHeight * 364 / 814;
                pe.left = columnWidth / 2 + (i - 2) * columnWidth - mHeadImageWidth / 2;

            } else if (i >= 6 && i < 10) {
                //3rd line
                pe.top = mHeight * 524 / 814;
                pe.left = columnWidth / 2 + (i - 6) * columnWidth - mHeadImageWidth / 2;

            } else if (i == 10) {
                pe.top = mHeight * 674 / 814;
                pe.left = mWidth / 2 - mHeadImageWidth / 2;
            }

            mPlayerElements.add(pe);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        setupElements();
        drawElements(canvas);
    }

    private void drawElements(final Canvas canvas) {
        PlayerElement element;
        for (int i = 0; i < mPlayerElements.size(); i++) {
            element = mPlayerElements.get(i);

            // Only a slot that is both flagged and currently selected gets the checked background;
            // every other slot gets the normal one.
            if (element.isChecked && mCurrentElement != null) {
                if (mCurrentElement == element) {
                    canvas.drawBitmap(mBitmapElementCheckedBg, element.left, element.top, mPaintImg);
                } else {
                    canvas.drawBitmap(mBitmapElementNormalBg, element.left, element.top, mPaintImg);
                }
            } else {
                canvas.drawBitmap(mBitmapElementNormalBg, element.left, element.top, mPaintImg);
            }

            //draw player header
            if (element.headImg != null) {
                // The head image is drawn at its own size over the background, from the same
                // corner.
                canvas.drawBitmap(element.headImg, element.left, element.top, mPaintImg);
            }

            //draw player name
            if (!TextUtils.isEmpty(element.name)) {
                // The name is centred under the slot, mHeadNameGap below it, with half the letter
                // height added to the baseline.
                canvas.drawText(element.name, element.left + mHeadImageWidth / 2, element.top + mHeadImageHeight + mHeadNameGap + mTextHeight / 2, mPaintName);
            }

        }
    }

    int mLastX;
    int mLastY;

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // While the view is locked, every event is consumed with no change.
        if (isLock) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On a hit, the finger position is recorded and control falls into the move code,
                // where the zero offset leaves the slot in place.
                if (checkElementClick(event)) {
                    mLastX = (int) event.getX();
                    mLastY = (int) event.getY();
                    break;
                } else {
                    //取消选择
                    if (mCurrentElement != null) {
                        // A miss clears the selection, and returning false declines the rest of
                        // this gesture.
                        mCurrentElement.isChecked = false;
                        mCurrentElement = null;
                        invalidate();
                    }
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                break;
            default:
                return super.onTouchEvent(event);
        }

        // Offsets since the last event; the slot moves by this amount rather than jumping to the
        // finger.
        final int xSpace = (int) (event.getX() - mLastX);
        final int ySpace = (int) (event.getY() - mLastY);

        if (mCurrentElement == null) {
            return false;
        }
        // Left is clamped to the range from 0 to the width minus the slot width; for example, 0 to
        // 960 for a width of 1080 and a slot width of 120.
        mCurrentElement.left = mCurrentElement.left + xSpace;
        if (mCurrentElement.left < 0) {
            mCurrentElement.left = 0;
        } else if (mCurrentElement.left > (mWidth - mHeadImageWidth)) {
            mCurrentElement.left = mWidth - mHeadImageWidth;
        }

        mCurrentElement.top = mCurrentElement.top + ySpace;
        // Top cannot rise above mHeaderHeight, which keeps slots out of the top sixth, and cannot
        // pass the bottom edge.
        if (mCurrentElement.top < mHeaderHeight) {
            mCurrentElement.top = mHeaderHeight;
        } else if (mCurrentElement.top > (mHeight - mHeadImageHeight)) {
            mCurrentElement.top = mHeight - mHeadImageHeight;
        }

        mLastX = (int) event.getX();
        mLastY = (int) event.getY();
        invalidate();

        return true;
    }

    private boolean checkElementClick(final MotionEvent event) {
        boolean handleTouch = false;
        int xTouch = (int) event.getX();
        int yTouch = (int) event.getY();
        // Scans from the last slot down, so when slots overlap, the higher index wins because it
        // is drawn last and sits on top.
        for (int i = mPlayerElements.size() - 1; i >= 0; i--) {
            final PlayerElement element = mPlayerElements.get(i);
            if (xTouch > element.left
                    && xTouch < element.left + mHeadImageWidth
                    && yTouch > element.top
                    && yTouch < element.top + mHeadImageHeight) {
                //select this element
                if (!handleTouch) {
                    // Only the first hit is selected. Later overlapping hits keep their flag as it
                    // was, while slots not under the finger are unflagged.
                    element.isChecked = true;
                    mCurrentElement = element;
                }
                handleTouch = true;
                invalidate();
            } else {
                element.isChecked = false;
            }
        }

        // On a miss, mCurrentElement is left unchanged here; the caller clears it.
        return handleTouch;
    }

    public void setPlayerHeadImageAndName(Bitmap headImg, String name, TeamAndPlayerListModel.PlayersEntity playersEntity) {
        // Does nothing when no slot is selected. The image is drawn unscaled, so an image larger
        // than the background extends past it.
        if (mCurrentElement != null) {
            mCurrentElement.headImg = Bitmap.createBitmap(headImg);
            mCurrentElement.name = name;
            mCurrentElement.playersEntity = playersEntity;
            invalidate();
        }
    }

    public boolean isCheckElement() {
        return mCurrentElement != null;
    }

    public void clearCheckedState() {
        // Only the flag is cleared. The slot then draws with the normal background but remains the
        // one that setPlayerHeadImageAndName and the getters act on.
        if (mCurrentElement != null) {
            mCurrentElement.isChecked = false;
            invalidate();
        }
    }

    public TeamAndPlayerListModel.PlayersEntity getCurrentElementPlayerEntity() {
        if (mCurrentElement != null) {
            return mCurrentElement.playersEntity;
        }
        return null;
    }
    public PlayerElement getCurrentElement(){
        return mCurrentElement;
    }
    public void lockCurrentElement(final boolean lock) {
        isLock = lock;
    }
}
