/*
 * Renders a team's squad in a RecyclerView, where each TeamMemberInfoEntity carries its own
 * itemType: 0 is a player row with a stats line, 1 is a pair of people side by side, and 2 is a
 * section title with column headings. getItemViewType reads that field, onCreateViewHolder
 * inflates the layout for it, and onBindViewHolder fills the row. Player and title rows size a
 * name column and three stat columns from the screen width, which the constructor measures once.
 * Rows and people that carry a scheme open it through IntentRouter via SchemeClickListener.
 */
package com.quaderel.news.stats.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.stats.entity.TeamMemberInfoEntity;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class TeamMemberAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by setMembers without any notify call, so after swapping the list the caller has to
     * tell the RecyclerView to refresh.
     */
    List<TeamMemberInfoEntity> teamMembers;
    Context context;

    public void setMembers(List<TeamMemberInfoEntity> members) {
        this.teamMembers = members;
    }

    /**
     * Column widths come from the screen width: the first column takes half and each of the three
     * stat columns a sixth. For example, 1080 px gives 540 and 180, filling the width exactly;
     * integer division can leave a pixel unused, as 1081 also gives 540 and 180.
     */
    public TeamMemberAdapter(Context context, List<TeamMemberInfoEntity> teamMembers) {
        this.context = context;
        this.teamMembers = teamMembers;
        int width = AppUtils.getScreenWidth(context);
        firstColumnWidth = width * 3 / 6;
        columnWidth = width / 6;
    }

    @Override
    public int getItemCount() {
        return teamMembers == null ? 0 : teamMembers.size();
    }

    /**
     * Bounds-checked lookup returning null outside the list, which lets onBindViewHolder skip such
     * positions.
     */
    public TeamMemberInfoEntity getMember(int position) {
        if (position >= 0 && position < teamMembers.size()) {
            return teamMembers.get(position);
        }
        return null;
    }

    /**
     * Not used as a row by itself: TeamPlayViewHolder wraps each half of its row in one, so both
     * halves share the same view lookups.
     */
    static class PersonViewHolder extends RecyclerView.ViewHolder {
        UnifyImageView headImage;
        TextView nameText;
        LocaleTextView descText;

        PersonViewHolder(View view) {
            super(view);
            headImage = (UnifyImageView) view.findViewById(R.id.head_img);
            nameText = (TextView) view.findViewById(R.id.name);
            descText = (LocaleTextView) view.findViewById(R.id.desc);
        }
    }

    static class PlayerViewHolder extends RecyclerView.ViewHolder {
        UnifyImageView logo;
        TextView nameText;
        TextView descText;
        LocaleTextView appearanceText;
        LocaleTextView goalText;
        LocaleTextView assistsText;
        LinearLayout typeLayout;

        PlayerViewHolder(View view) {
            super(view);
            logo = (UnifyImageView) view.findViewById(R.id.icon);
            nameText = (TextView) view.findViewById(R.id.name);
            descText = (TextView) view.findViewById(R.id.desc);
            appearanceText = (LocaleTextView) view.findViewById(R.id.appearance);
            goalText = (LocaleTextView) view.findViewById(R.id.goal);
            assistsText = (LocaleTextView) view.findViewById(R.id.assists);
            typeLayout = (LinearLayout) view.findViewById(R.id.type_layout);
        }
    }

    /**
     * Each half of the row is found first, and the person lookups are then scoped to that half.
     * This way the same ids (name, desc, head_img) resolve to different views on the left and on
     * the right.
     */
    static class TeamPlayViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rightView, leftView;
        PersonViewHolder rightPlayer, leftPlayer;

        TeamPlayViewHolder(View view) {
            super(view);
            rightView = (RelativeLayout) view.findViewById(R.id.team_play_right);
            leftView = (RelativeLayout) view.findViewById(R.id.team_play_left);
            leftPlayer = new PersonViewHolder(leftView);
            rightPlayer = new PersonViewHolder(rightView);
        }
    }

    /**
     * The heading cells use the same ids as the stat cells of the player row, and binding gives
     * them the same widths, so the headings line up above the values.
     */
    static class DataTitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        LocaleTextView appearanceText;
        LocaleTextView goalText;
        LocaleTextView assistsText;

        public DataTitleViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.title);
            appearanceText = (LocaleTextView) view.findViewById(R.id.appearance);
            goalText = (LocaleTextView) view.findViewById(R.id.goal);
            assistsText = (LocaleTextView) view.findViewById(R.id.assists);
        }
    }

    /**
     * Joins age, type and nationality with the stats_dot separator. Unlike the player row, empty
     * fields get no placeholder here.
     */
    private void bindPersonInfo(PersonViewHolder viewHolder, final TeamMemberInfoEntity entity) {
        viewHolder.nameText.setText(entity.person_name);
        viewHolder.descText.setText(entity.age + context.getResources().getString(R.string.stats_dot) + entity.type + context.getResources().getString(R.string.stats_dot) + entity.nationality_name);
        viewHolder.headImage.setImageURI(entity.person_logo);
    }

    /**
     * Pixel widths set only in the constructor and reused by every player and title row bind.
     */
    int firstColumnWidth, columnWidth;

    /**
     * The cases match the itemType values returned by getItemViewType: 0 is a player, 1 a pair of
     * people, 2 a section title. Each layout is inflated without a parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0: { // player
                View view = LayoutInflater.from(context).inflate(R.layout.item_teammember_nomal, null);
                holder = new PlayerViewHolder(view);
                break;
            }
            case 1: { // team play
                View view = LayoutInflater.from(context).inflate(R.layout.item_team_play_layout, null);
                holder = new TeamPlayViewHolder(view);
                break;
            }

            case 2: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_team_data_title, null);
                holder = new DataTitleViewHolder(view);
            }
            break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Positions outside the list and null entries are left unbound.
        final TeamMemberInfoEntity entity = getMember(position);
        if (entity == null) {
            return;
        }

        // The holder casts below rely on onCreateViewHolder having built the holder from this same
        // itemType.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: {
                PlayerViewHolder holder = (PlayerViewHolder) viewHolder;
                holder.logo.setImageURI(entity.person_logo);
                holder.nameText.setText(entity.person_name);

                // Builds number label, shirt number, dot, age label, age, dot, nationality. Each
                // empty value becomes the stats_wave placeholder; for example, an empty shirt
                // number shows the number label followed directly by that placeholder.
                String descText = "";
                descText += context.getResources().getString(R.string.player_number);
                String number = TextUtils.isEmpty(entity.shirtnumber) ? context.getResources().getString(R.string.stats_wave) : entity.shirtnumber;
                descText += number;
                descText += context.getResources().getString(R.string.stats_dot);
                descText += context.getString(R.string.unit_age);
                String age = TextUtils.isEmpty(entity.age) ? context.getResources().getString(R.string.stats_wave) : entity.age;
                descText += age;
                String type = TextUtils.isEmpty(entity.nationality_name) ? context.getResources().getString(R.string.stats_wave) : entity.nationality_name;
                descText += context.getResources().getString(R.string.stats_dot) + type;
                holder.descText.setText(descText);

                // Widths are set on every bind so the player's name block and its three stat cells
                // line up with the same columns in the type 2 title rows.
                holder.typeLayout.setLayoutParams(new LinearLayout.LayoutParams(firstColumnWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                holder.appearanceText.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                holder.goalText.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                holder.assistsText.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT));


                // Cells are cleared first because the holder may be recycled from a row with more
                // stats. statistic_v1 is read in the order appearances, goals, assists; entries
                // past the third are ignored and empty strings leave a cell blank. This branch
                // expects statistic_v1 to be non-null.
                holder.appearanceText.setText("");
                holder.goalText.setText("");
                holder.assistsText.setText("");
                if (entity.statistic_v1.size() > 0 && !TextUtils.isEmpty(entity.statistic_v1.get(0))) {
                    holder.appearanceText.setText(entity.statistic_v1.get(0));
                }
                if (entity.statistic_v1.size() > 1 && !TextUtils.isEmpty(entity.statistic_v1.get(1))) {
                    holder.goalText.setText(entity.statistic_v1.get(1));
                }
                if (entity.statistic_v1.size() > 2 && !TextUtils.isEmpty(entity.statistic_v1.get(2))) {
                    holder.assistsText.setText(entity.statistic_v1.get(2));
                }
                // A fresh listener carries this player's scheme; with an empty scheme, a tap does
                // nothing.
                holder.itemView.setOnClickListener(new SchemeClickListener(context, entity.scheme));
            }
            break;

            case 1: { // team play
                TeamPlayViewHolder holder = (TeamPlayViewHolder) viewHolder;
                // A missing side is made INVISIBLE rather than GONE, so it still takes up its
                // space and the person who is present keeps their place in the row.
                if (entity.left != null) {
                    holder.leftView.setVisibility(View.VISIBLE);
                    bindPersonInfo(holder.leftPlayer, entity.left);
                    holder.leftView.setOnClickListener(new SchemeClickListener(context, entity.left.scheme));
                } else {
                    holder.leftView.setVisibility(View.INVISIBLE);
                }
                if (entity.right != null) {
                    bindPersonInfo(holder.rightPlayer, entity.right);
                    holder.rightView.setOnClickListener(new SchemeClickListener(context, entity.right.scheme));
                    holder.rightView.setVisibility(View.VISIBLE);
                } else {
                    holder.rightView.setVisibility(View.INVISIBLE);
                }
            }
            break;

            case 2: {
                DataTitleViewHolder holder = (DataTitleViewHolder) viewHolder;
                holder.titleText.setText(entity.title);
                holder.titleText.setLayoutParams(new LinearLayout.LayoutParams(firstColumnWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                holder.appearanceText.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                holder.goalText.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                holder.assistsText.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

                // Title rows may have no statistic_v1; in that case the heading cells keep
                // whatever text the layout or an earlier bind left in them.
                if (entity.statistic_v1 != null) {
                    holder.appearanceText.setText("");
                    holder.goalText.setText("");
                    holder.assistsText.setText("");
                    if (entity.statistic_v1.size() > 0 && !TextUtils.isEmpty(entity.statistic_v1.get(0))) {
                        holder.appearanceText.setText(entity.statistic_v1.get(0));
                    }
                    if (entity.statistic_v1.size() > 1 && !TextUtils.isEmpty(entity.statistic_v1.get(1))) {
                        holder.goalText.setText(entity.statistic_v1.get(1));
                    }
                    if (entity.statistic_v1.size() > 2 && !TextUtils.isEmpty(entity.statistic_v1.get(2))) {
                        holder.assistsText.setText(entity.statistic_v1.get(2));
                    }
                }
            }
            break;
        }
    }

    /**
     * Out-of-range positions and null entries fall back to type 0; otherwise the entity's itemType
     * is returned as is, so it has to be 0, 1 or 2 to match onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= teamMembers.size()) {
            return 0;
        }

        TeamMemberInfoEntity member = teamMembers.get(position);
        if (member == null) {
            return 0;
        }
        return member.itemType;
    }


    /**
     * Ids equal positions and are not tied to a particular member.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * On a tap, resolves its scheme to an Intent through IntentRouter and starts it only when one
     * comes back; an empty or null scheme returns early. Both return paths close the
     * instrumentation entry opened at the start.
     */
    @NBSInstrumented
    class SchemeClickListener implements View.OnClickListener {
        public String scheme;
        public Context context;

        public SchemeClickListener(Context c, String s) {
            scheme = s;
            context = c;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (TextUtils.isEmpty(scheme)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Intent intent = IntentRouter.getIntent(context, scheme, null, false);
            if (intent != null) context.startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
