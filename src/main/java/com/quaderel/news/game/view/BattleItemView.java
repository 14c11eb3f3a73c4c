/*
 * Compound view that inflates the battle item layout into itself and exposes its child views as
 * public fields for callers to fill. Every constructor runs the same inflation, so the fields are
 * set however the view is created.
 */
package com.quaderel.news.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.view.UnifyImageView;

public class BattleItemView extends RelativeLayout {

    public UnifyImageView player;
    public UnifyImageView team;
    public ImageView mark;
    public TextView name;
    public RelativeLayout iconLayout;
    public RelativeLayout rlRoot;

    public BattleItemView(Context context) {
        super(context);
        init();
    }

    public BattleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BattleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching the layout to this view makes its views children that findViewById then finds.
        // The casts require the layout ids to hold these view types.
        inflater.inflate(R.layout.item_battle, this, true);

        player = (UnifyImageView) findViewById(R.id.player);
        team = (UnifyImageView) findViewById(R.id.battle_team);
        mark = (ImageView) findViewById(R.id.mark);
        name = (TextView) findViewById(R.id.name);
        iconLayout = (RelativeLayout) findViewById(R.id.icon_layout);
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
    }
}
