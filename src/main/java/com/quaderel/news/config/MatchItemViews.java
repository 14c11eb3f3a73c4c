/*
 * Keeps references to the views of one match cell so a caller can look them up once and fill them
 * later. It has no logic: each setter only stores the reference it is given, and each getter
 * returns that reference, or null until it is set. Nothing here inflates, binds or checks the
 * views, so whoever fills the cell must set every view it later reads.
 */
package com.quaderel.news.config;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one half of a two-match row in the headline tab's match block.
 */
public class MatchItemViews {
    /**
     * Every field starts null, and no getter checks that its view was set before handing it out.
     */
    private TextView leagueText;
    private TextView livingBtn;
    private TextView statusText;
    /**
     * fsAIco, fsAName and fsAPoint are kept together as one ImageView and two TextViews. The fsB
     * fields below repeat the same three types.
     */
    private ImageView fsAIco;
    private TextView fsAName;
    private TextView fsAPoint;
    private ImageView fsBIco;
    private TextView fsBName;
    private TextView fsBPoint;
    private TextView timeText;
    /**
     * Typed as RelativeLayout, so callers can use layout-specific members on it without a cast.
     */
    private RelativeLayout container;
    /**
     * Held only as a View, so a layout of any type can be set here, but callers must cast it to
     * use anything beyond View members.
     */
    private View statusLayout;
    private ImageView statusImage;
    private TextView matchStatus;

    public TextView getLeagueText() {
        return leagueText;
    }

    public void setLeagueText(TextView leagueText) {
        this.leagueText = leagueText;
    }

    public TextView getLivingBtn() {
        return livingBtn;
    }

    public void setLivingBtn(TextView livingBtn) {
        this.livingBtn = livingBtn;
    }

    public TextView getStatusText() {
        return statusText;
    }

    public void setStatusText(TextView statusText) {
        this.statusText = statusText;
    }

    public ImageView getFsAIco() {
        return fsAIco;
    }

    public void setFsAIco(ImageView fsAIco) {
        this.fsAIco = fsAIco;
    }

    public TextView getFsAName() {
        return fsAName;
    }

    public void setFsAName(TextView fsAName) {
        this.fsAName = fsAName;
    }

    public TextView getFsAPoint() {
        return fsAPoint;
    }

    public void setFsAPoint(TextView fsAPoint) {
        this.fsAPoint = fsAPoint;
    }

    public ImageView getFsBIco() {
        return fsBIco;
    }

    public void setFsBIco(ImageView fsBIco) {
        this.fsBIco = fsBIco;
    }

    public TextView getFsBName() {
        return fsBName;
    }

    public void setFsBName(TextView fsBName) {
        this.fsBName = fsBName;
    }

    public TextView getFsBPoint() {
        return fsBPoint;
    }

    public void setFsBPoint(TextView fsBPoint) {
        this.fsBPoint = fsBPoint;
    }

    public TextView getTimeText() {
        return timeText;
    }

    public void setTimeText(TextView timeText) {
        this.timeText = timeText;
    }

    public RelativeLayout getContainer() {
        return container;
    }

    public void setContainer(RelativeLayout container) {
        this.container = container;
    }

    public View getStatusLayout() {
        return statusLayout;
    }

    public void setStatusLayout(View statusLayout) {
        this.statusLayout = statusLayout;
    }

    public ImageView getStatusImage() {
        return statusImage;
    }

    public void setStatusImage(ImageView statusImage) {
        this.statusImage = statusImage;
    }

    public TextView getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(TextView matchStatus) {
        this.matchStatus = matchStatus;
    }
}
