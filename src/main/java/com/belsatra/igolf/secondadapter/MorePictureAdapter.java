/*
 * Shows one post's picture URLs as a single RecyclerView row holding a grid chosen by how many
 * pictures there are, from two up to nine. The constructor keeps the URL list, onCreateViewHolder
 * inflates picture_item, and onBindViewHolder shows the one LinearLayout whose slot count equals
 * the list size, hides the other seven and has Picasso load each URL into the matching slot. Every
 * ImageView in every layout reports taps to this adapter's onClick. onClick turns the tapped
 * view's id into a zero-based index, stores it in the static ExampleApplication.picPosition and
 * opens ShowPictureActivity with the full list and that index. Binding and click handling both
 * read the same list reference, so they always see the same contents.
 */
package com.belsatra.igolf.secondadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.threeactivity.ShowPictureActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the adapter and as the one click listener for all 44 picture slots, so tap
 * handling needs no per-slot listener objects and tells slots apart only by their view ids.
 */
public class MorePictureAdapter extends RecyclerView.Adapter<MorePictureAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * URL strings in display order: entry i goes into the i-th slot of the chosen layout and is
     * also the position sent to ShowPictureActivity. It is read on every bind, count and click, so
     * it must not be null, and onClick casts it to ArrayList.
     */
    private List<String> pic_list = null;
    // 上下文
    private Context mContent = null;


    /**
     * Caches the eight grid containers and their ImageViews so the lookups run once per inflated
     * row rather than on every bind. onBindViewHolder dereferences each field without a null
     * check, so picture_item must define every id looked up here.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Root of the inflated row; binding takes its Context for each Picasso request.
         */
        View picView;
        // 图片个数不同的布局
        LinearLayout twoLyout;
        /**
         * With twoLyout above, these are the eight alternative containers; for list sizes two
         * through nine exactly one of them is made visible and the other seven are set to GONE.
         */
        LinearLayout threeLayout;
        LinearLayout fourLayout;
        LinearLayout fiveLayout;
        LinearLayout sixLayout;
        LinearLayout severLayout;
        LinearLayout eightLayout;
        LinearLayout nightLayout;

        // 布局中的ImageView
        ImageView two1;
        /**
         * Slot fields are named by layout and by one-based position, and slot k of a layout shows
         * pic_list.get(k - 1); for example two2 shows index 1 and night9 shows index 8.
         */
        ImageView two2;
        ImageView three1;
        ImageView three2;
        ImageView three3;
        ImageView four1;
        ImageView four2;
        ImageView four3;
        ImageView four4;
        ImageView five1;
        ImageView five2;
        ImageView five3;
        ImageView five4;
        ImageView five5;
        ImageView six1;
        ImageView six2;
        ImageView six3;
        ImageView six4;
        ImageView six5;
        ImageView six6;
        ImageView sever1;
        ImageView sever2;
        ImageView sever3;
        ImageView sever4;
        ImageView sever5;
        ImageView sever6;
        ImageView sever7;
        ImageView eight1;
        ImageView eight2;
        ImageView eight3;
        ImageView eight4;
        ImageView eight5;
        ImageView eight6;
        ImageView eight7;
        ImageView eight8;
        ImageView night1;
        ImageView night2;
        ImageView night3;
        ImageView night4;
        ImageView night5;
        ImageView night6;
        ImageView night7;
        ImageView night8;
        ImageView night9;

        /**
         * Runs for each view inflated in onCreateViewHolder. It only caches references and sets no
         * visibility, so the visibility declared in picture_item stays in effect until a bind
         * reaches one of the switch cases.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            // 初始化话
            picView = itemView;

            // 不同布局
            twoLyout = (LinearLayout) itemView.findViewById(R.id.two_layout);
            // Lookups are scoped to itemView, so these fields point at this row's own copies of
            // the layout ids.
            threeLayout = (LinearLayout) itemView.findViewById(R.id.three_layout);
            fourLayout = (LinearLayout) itemView.findViewById(R.id.four_layout);
            fiveLayout = (LinearLayout) itemView.findViewById(R.id.five_layout);
            sixLayout = (LinearLayout) itemView.findViewById(R.id.six_layout);
            severLayout = (LinearLayout) itemView.findViewById(R.id.sever_layout);
            eightLayout = (LinearLayout) itemView.findViewById(R.id.eight_layout);
            nightLayout = (LinearLayout) itemView.findViewById(R.id.night_layout);

            // 布局中的ImageView
            two1 = (ImageView) itemView.findViewById(R.id.two_one);
            // The seventh slots use ids ending in _sever, and the last slot of the nine-picture
            // layout is night_night. onClick matches these same ids, so renaming one here means
            // renaming its case there as well.
            two2 = (ImageView) itemView.findViewById(R.id.two_two);
            three1 = (ImageView) itemView.findViewById(R.id.three_one);
            three2 = (ImageView) itemView.findViewById(R.id.three_two);
            three3 = (ImageView) itemView.findViewById(R.id.three_three);
            four1 = (ImageView) itemView.findViewById(R.id.four_one);
            four2 = (ImageView) itemView.findViewById(R.id.four_two);
            four3 = (ImageView) itemView.findViewById(R.id.four_three);
            four4 = (ImageView) itemView.findViewById(R.id.four_four);
            five1 = (ImageView) itemView.findViewById(R.id.five_one);
            five2 = (ImageView) itemView.findViewById(R.id.five_two);
            five3 = (ImageView) itemView.findViewById(R.id.five_three);
            five4 = (ImageView) itemView.findViewById(R.id.five_four);
            five5 = (ImageView) itemView.findViewById(R.id.five_five);
            six1 = (ImageView) itemView.findViewById(R.id.six_one);
            six2 = (ImageView) itemView.findViewById(R.id.six_two);
            six3 = (ImageView) itemView.findViewById(R.id.six_three);
            six4 = (ImageView) itemView.findViewById(R.id.six_four);
            six5 = (ImageView) itemView.findViewById(R.id.six_five);
            six6 = (ImageView) itemView.findViewById(R.id.six_six);
            sever1 = (ImageView) itemView.findViewById(R.id.sever_one);
            sever2 = (ImageView) itemView.findViewById(R.id.sever_two);
            sever3 = (ImageView) itemView.findViewById(R.id.sever_three);
            sever4 = (ImageView) itemView.findViewById(R.id.sever_four);
            sever5 = (ImageView) itemView.findViewById(R.id.sever_five);
            sever6 = (ImageView) itemView.findViewById(R.id.sever_six);
            sever7 = (ImageView) itemView.findViewById(R.id.sever_sever);
            eight1 = (ImageView) itemView.findViewById(R.id.eight_one);
            eight2 = (ImageView) itemView.findViewById(R.id.eight_two);
            eight3 = (ImageView) itemView.findViewById(R.id.eight_three);
            eight4 = (ImageView) itemView.findViewById(R.id.eight_four);
            eight5 = (ImageView) itemView.findViewById(R.id.eight_five);
            eight6 = (ImageView) itemView.findViewById(R.id.eight_six);
            eight7 = (ImageView) itemView.findViewById(R.id.eight_sever);
            eight8 = (ImageView) itemView.findViewById(R.id.eight_eight);
            night1 = (ImageView) itemView.findViewById(R.id.night_one);
            night2 = (ImageView) itemView.findViewById(R.id.night_two);
            night3 = (ImageView) itemView.findViewById(R.id.night_three);
            night4 = (ImageView) itemView.findViewById(R.id.night_four);
            night5 = (ImageView) itemView.findViewById(R.id.night_five);
            night6 = (ImageView) itemView.findViewById(R.id.night_six);
            night7 = (ImageView) itemView.findViewById(R.id.night_sever);
            night8 = (ImageView) itemView.findViewById(R.id.night_eight);
            night9 = (ImageView) itemView.findViewById(R.id.night_night);
        }
    }

    /**
     * Keeps the given list reference without copying it, so later changes to that list appear on
     * the next bind; the Context is used later to build the viewer Intent.
     */
    public MorePictureAdapter(Context context, List<String> list_comment) {
        this.mContent = context;
        this.pic_list = list_comment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the view to the parent
        // itself; passing parent still lets the root's layout parameters be resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.picture_item, parent, false);
        // getItemCount is at most 1, so there is never more than one row, and this holder's cached
        // lookups serve each bind of it.
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * position is not used, because the single row stands for the whole list; which layout to show
     * depends only on pic_list.size().
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 根据图片集合大小进来判断显示哪个布局
        int picSize = pic_list.size();
        // Sizes two through nine each select one layout. Any other size, such as 1 or 10, matches
        // no case: no visibility changes and no image loads, while the click listeners below are
        // still set.
        switch (picSize) {
            // Each case sets all eight visibilities, not just the new one. If the list changes
            // size and the row is bound again, the previous grid is hidden; for example going from
            // 2 to 3 pictures sets twoLyout back to GONE.
            case 2:
                holder.twoLyout.setVisibility(View.VISIBLE);
                holder.threeLayout.setVisibility(View.GONE);
                holder.fourLayout.setVisibility(View.GONE);
                holder.fiveLayout.setVisibility(View.GONE);
                holder.sixLayout.setVisibility(View.GONE);
                holder.severLayout.setVisibility(View.GONE);
                holder.eightLayout.setVisibility(View.GONE);
                holder.nightLayout.setVisibility(View.GONE);

                // 两个图片
                Picasso.with(holder.picView.getContext()).load(pic_list.get(0))
                        .error(R.mipmap.default_icon)
                        .into(holder.two1);

                // Each load uses the row's Context and falls back to R.mipmap.default_icon if the
                // URL cannot be fetched or decoded. Picasso loads asynchronously, so a slot may
                // stay empty for a moment after binding returns, and calling into() again on the
                // same ImageView replaces its pending request.
                Picasso.with(holder.picView.getContext()).load(pic_list.get(1))
                        .error(R.mipmap.default_icon)
                        .into(holder.two2);
                // Without this break control would fall into the three-picture case, which calls
                // pic_list.get(2) and throws IndexOutOfBoundsException on a two-item list.
                break;
            // Three pictures: threeLayout is shown, the other seven are hidden, and indices 0 to 2
            // fill three1 to three3.
            case 3:
                holder.threeLayout.setVisibility(View.VISIBLE);
                holder.twoLyout.setVisibility(View.GONE);
                holder.fourLayout.setVisibility(View.GONE);
                holder.fiveLayout.setVisibility(View.GONE);
                holder.sixLayout.setVisibility(View.GONE);
                holder.severLayout.setVisibility(View.GONE);
                holder.eightLayout.setVisibility(View.GONE);
                holder.nightLayout.setVisibility(View.GONE);

                // 三个图片
                Picasso.with(holder.picView.getContext()).load(pic_list.get(0))
                        .error(R.mipmap.default_icon)
                        .into(holder.three1);

                // The index passed to get is always the slot number minus one. The case label
                // guarantees exactly three entries here, so get(2) is the last valid call.
                Picasso.with(holder.picView.getContext()).load(pic_list.get(1))
                        .error(R.mipmap.default_icon)
                        .into(holder.three2);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(2))
                        .error(R.mipmap.default_icon)
                        .into(holder.three3);
                break;
            // Four pictures: the label guarantees indices 0 to 3 exist, and they go into four1 to
            // four4 in that order.
            case 4:
                holder.fourLayout.setVisibility(View.VISIBLE);
                holder.twoLyout.setVisibility(View.GONE);
                holder.threeLayout.setVisibility(View.GONE);
                holder.fiveLayout.setVisibility(View.GONE);
                holder.sixLayout.setVisibility(View.GONE);
                holder.severLayout.setVisibility(View.GONE);
                holder.eightLayout.setVisibility(View.GONE);
                holder.nightLayout.setVisibility(View.GONE);

                // 四个图片
                Picasso.with(holder.picView.getContext()).load(pic_list.get(0))
                        .error(R.mipmap.default_icon)
                        .into(holder.four1);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(1))
                        .error(R.mipmap.default_icon)
                        .into(holder.four2);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(2))
                        .error(R.mipmap.default_icon)
                        .into(holder.four3);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(3))
                        .error(R.mipmap.default_icon)
                        .into(holder.four4);
                break;
            // Five pictures: only the order of the GONE calls differs from the other cases; the
            // result is the same, with fiveLayout visible and the other seven hidden.
            case 5:
                holder.fiveLayout.setVisibility(View.VISIBLE);
                holder.twoLyout.setVisibility(View.GONE);
                holder.fourLayout.setVisibility(View.GONE);
                holder.threeLayout.setVisibility(View.GONE);
                holder.sixLayout.setVisibility(View.GONE);
                holder.severLayout.setVisibility(View.GONE);
                holder.eightLayout.setVisibility(View.GONE);
                holder.nightLayout.setVisibility(View.GONE);

                // 五个图片
                Picasso.with(holder.picView.getContext()).load(pic_list.get(0))
                        .error(R.mipmap.default_icon)
                        .into(holder.five1);

                // Slots fill left to right in list order, so reordering pic_list reorders the grid
                // as well as the position that a tap reports.
                Picasso.with(holder.picView.getContext()).load(pic_list.get(1))
                        .error(R.mipmap.default_icon)
                        .into(holder.five2);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(2))
                        .error(R.mipmap.default_icon)
                        .into(holder.five3);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(3))
                        .error(R.mipmap.default_icon)
                        .into(holder.five4);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(4))
                        .error(R.mipmap.default_icon)
                        .into(holder.five5);
                break;
            // Six pictures: indices 0 to 5 go into six1 to six6.
            case 6:
                holder.sixLayout.setVisibility(View.VISIBLE);
                holder.twoLyout.setVisibility(View.GONE);
                holder.fourLayout.setVisibility(View.GONE);
                holder.fiveLayout.setVisibility(View.GONE);
                holder.threeLayout.setVisibility(View.GONE);
                holder.severLayout.setVisibility(View.GONE);
                holder.eightLayout.setVisibility(View.GONE);
                holder.nightLayout.setVisibility(View.GONE);

                // 六个图片
                Picasso.with(holder.picView.getContext()).load(pic_list.get(0))
                        .error(R.mipmap.default_icon)
                        .into(holder.six1);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(1))
                        .error(R.mipmap.default_icon)
                        .into(holder.six2);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(2))
                        .error(R.mipmap.default_icon)
                        .into(holder.six3);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(3))
                        .error(R.mipmap.default_icon)
                        .into(holder.six4);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(4))
                        .error(R.mipmap.default_icon)
                        .into(holder.six5);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(5))
                        .error(R.mipmap.default_icon)
                        .into(holder.six6);
                break;
            // Seven pictures: the label covers lists of exactly seven, read into the sever slots.
            case 7:
                holder.severLayout.setVisibility(View.VISIBLE);
                holder.twoLyout.setVisibility(View.GONE);
                holder.fourLayout.setVisibility(View.GONE);
                holder.fiveLayout.setVisibility(View.GONE);
                holder.sixLayout.setVisibility(View.GONE);
                holder.threeLayout.setVisibility(View.GONE);
                holder.eightLayout.setVisibility(View.GONE);
                holder.nightLayout.setVisibility(View.GONE);

                // 七个图片
                Picasso.with(holder.picView.getContext()).load(pic_list.get(0))
                        .error(R.mipmap.default_icon)
                        .into(holder.sever1);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(1))
                        .error(R.mipmap.default_icon)
                        .into(holder.sever2);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(2))
                        .error(R.mipmap.default_icon)
                        .into(holder.sever3);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(3))
                        .error(R.mipmap.default_icon)
                        .into(holder.sever4);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(4))
                        .error(R.mipmap.default_icon)
                        .into(holder.sever5);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(5))
                        .error(R.mipmap.default_icon)
                        .into(holder.sever6);

                // get(6) is the last index of a seven-item list and fills sever7, whose layout id
                // is sever_sever.
                Picasso.with(holder.picView.getContext()).load(pic_list.get(6))
                        .error(R.mipmap.default_icon)
                        .into(holder.sever7);
                break;
            // Eight pictures: indices 0 to 7 fill the eight slots; eight7 maps to the id
            // eight_sever.
            case 8:
                holder.eightLayout.setVisibility(View.VISIBLE);
                holder.twoLyout.setVisibility(View.GONE);
                holder.fourLayout.setVisibility(View.GONE);
                holder.fiveLayout.setVisibility(View.GONE);
                holder.sixLayout.setVisibility(View.GONE);
                holder.severLayout.setVisibility(View.GONE);
                holder.threeLayout.setVisibility(View.GONE);
                holder.nightLayout.setVisibility(View.GONE);

                // 八个图片
                Picasso.with(holder.picView.getContext()).load(pic_list.get(0))
                        .error(R.mipmap.default_icon)
                        .into(holder.eight1);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(1))
                        .error(R.mipmap.default_icon)
                        .into(holder.eight2);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(2))
                        .error(R.mipmap.default_icon)
                        .into(holder.eight3);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(3))
                        .error(R.mipmap.default_icon)
                        .into(holder.eight4);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(4))
                        .error(R.mipmap.default_icon)
                        .into(holder.eight5);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(5))
                        .error(R.mipmap.default_icon)
                        .into(holder.eight6);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(6))
                        .error(R.mipmap.default_icon)
                        .into(holder.eight7);
                // Index 7 is the last entry of an eight-item list; a ninth load here would throw
                // IndexOutOfBoundsException.
                Picasso.with(holder.picView.getContext()).load(pic_list.get(7))
                        .error(R.mipmap.default_icon)
                        .into(holder.eight8);
                break;
            // Nine pictures: the largest count any case handles; nightLayout holds nine slots.
            case 9:
                holder.nightLayout.setVisibility(View.VISIBLE);
                holder.twoLyout.setVisibility(View.GONE);
                holder.fourLayout.setVisibility(View.GONE);
                holder.fiveLayout.setVisibility(View.GONE);
                holder.sixLayout.setVisibility(View.GONE);
                holder.severLayout.setVisibility(View.GONE);
                holder.eightLayout.setVisibility(View.GONE);
                holder.threeLayout.setVisibility(View.GONE);

                // 九个图片
                Picasso.with(holder.picView.getContext()).load(pic_list.get(0))
                        .error(R.mipmap.default_icon)
                        .into(holder.night1);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(1))
                        .error(R.mipmap.default_icon)
                        .into(holder.night2);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(2))
                        .error(R.mipmap.default_icon)
                        .into(holder.night3);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(3))
                        .error(R.mipmap.default_icon)
                        .into(holder.night4);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(4))
                        .error(R.mipmap.default_icon)
                        .into(holder.night5);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(5))
                        .error(R.mipmap.default_icon)
                        .into(holder.night6);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(6))
                        .error(R.mipmap.default_icon)
                        .into(holder.night7);

                Picasso.with(holder.picView.getContext()).load(pic_list.get(7))
                        .error(R.mipmap.default_icon)
                        .into(holder.night8);

                // get(8) is the highest index any case reads, since no case handles more than nine
                // pictures.
                Picasso.with(holder.picView.getContext()).load(pic_list.get(8))
                        .error(R.mipmap.default_icon)
                        .into(holder.night9);
                // After the switch, control continues to listener setup whether or not a case
                // matched.
                break;
        }

        // 给图片注册点击事件
        holder.two1.setOnClickListener(this);
        // Listeners go on all 44 slots, visible or not, on every bind. Setting a listener again
        // replaces the previous one, so repeated binds do not stack callbacks. Views set to GONE
        // receive no touches, so taps come from slots of the layout that is shown.
        holder.two2.setOnClickListener(this);
        holder.three1.setOnClickListener(this);
        holder.three2.setOnClickListener(this);
        holder.three3.setOnClickListener(this);
        holder.four1.setOnClickListener(this);
        holder.four2.setOnClickListener(this);
        holder.four3.setOnClickListener(this);
        holder.four4.setOnClickListener(this);
        holder.five1.setOnClickListener(this);
        holder.five2.setOnClickListener(this);
        holder.five3.setOnClickListener(this);
        holder.five4.setOnClickListener(this);
        holder.five5.setOnClickListener(this);
        holder.six1.setOnClickListener(this);
        holder.six2.setOnClickListener(this);
        holder.six3.setOnClickListener(this);
        holder.six4.setOnClickListener(this);
        holder.six5.setOnClickListener(this);
        holder.six6.setOnClickListener(this);
        holder.sever1.setOnClickListener(this);
        holder.sever2.setOnClickListener(this);
        holder.sever3.setOnClickListener(this);
        holder.sever4.setOnClickListener(this);
        holder.sever5.setOnClickListener(this);
        holder.sever6.setOnClickListener(this);
        holder.sever7.setOnClickListener(this);
        holder.eight1.setOnClickListener(this);
        holder.eight2.setOnClickListener(this);
        holder.eight3.setOnClickListener(this);
        holder.eight4.setOnClickListener(this);
        holder.eight5.setOnClickListener(this);
        holder.eight6.setOnClickListener(this);
        holder.eight7.setOnClickListener(this);
        holder.eight8.setOnClickListener(this);
        holder.night1.setOnClickListener(this);
        holder.night2.setOnClickListener(this);
        holder.night3.setOnClickListener(this);
        holder.night4.setOnClickListener(this);
        holder.night5.setOnClickListener(this);
        holder.night6.setOnClickListener(this);
        holder.night7.setOnClickListener(this);
        holder.night8.setOnClickListener(this);
        holder.night9.setOnClickListener(this);
    }

    /**
     * A one-item list still produces a row, and onBindViewHolder then finds no matching case for
     * it.
     */
    @Override
    public int getItemCount() {
        // The whole grid is one row, so a list of 4 gives 1 row showing all 4 pictures in the
        // four-picture layout. An empty list gives no row.
        return pic_list.isEmpty() ? 0 : 1;
    }

    /**
     * Turns the tapped slot into its index in pic_list and opens the viewer at that picture. The
     * index goes into the static ExampleApplication.picPosition, which is shared across the app,
     * and is read back from there to build the extra.
     */
    @Override
    public void onClick(View v) {
        // Ids are grouped by layout, and within each group the index is the slot number minus one.
        // For example four_three gives 2, so the viewer is asked to open on pic_list.get(2). An id
        // with no case leaves picPosition at whatever an earlier tap stored.
        switch (v.getId()) {
            case R.id.two_one:
                ExampleApplication.picPosition = 0;
                break;
            case R.id.two_two:
                ExampleApplication.picPosition = 1;
                break;
            case R.id.three_one:
                ExampleApplication.picPosition = 0;
                break;
            case R.id.three_two:
                ExampleApplication.picPosition = 1;
                break;
            case R.id.three_three:
                ExampleApplication.picPosition = 2;
                break;
            case R.id.four_one:
                ExampleApplication.picPosition = 0;
                break;
            case R.id.four_two:
                ExampleApplication.picPosition = 1;
                break;
            case R.id.four_three:
                ExampleApplication.picPosition = 2;
                break;
            case R.id.four_four:
                ExampleApplication.picPosition = 3;
                break;
            case R.id.five_one:
                ExampleApplication.picPosition = 0;
                break;
            case R.id.five_two:
                ExampleApplication.picPosition = 1;
                break;
            case R.id.five_three:
                ExampleApplication.picPosition = 2;
                break;
            case R.id.five_four:
                ExampleApplication.picPosition = 3;
                break;
            case R.id.five_five:
                ExampleApplication.picPosition = 4;
                break;
            case R.id.six_one:
                ExampleApplication.picPosition = 0;
                break;
            case R.id.six_two:
                ExampleApplication.picPosition = 1;
                break;
            case R.id.six_three:
                ExampleApplication.picPosition = 2;
                break;
            case R.id.six_four:
                ExampleApplication.picPosition = 3;
                break;
            case R.id.six_five:
                ExampleApplication.picPosition = 4;
                break;
            case R.id.six_six:
                ExampleApplication.picPosition = 5;
                break;
            case R.id.sever_one:
                ExampleApplication.picPosition = 0;
                break;
            case R.id.sever_two:
                ExampleApplication.picPosition = 1;
                break;
            case R.id.sever_three:
                ExampleApplication.picPosition = 2;
                break;
            case R.id.sever_four:
                ExampleApplication.picPosition = 3;
                break;
            case R.id.sever_five:
                ExampleApplication.picPosition = 4;
                break;
            case R.id.sever_six:
                ExampleApplication.picPosition = 5;
                break;
            case R.id.sever_sever:
                ExampleApplication.picPosition = 6;
                break;
            case R.id.eight_one:
                ExampleApplication.picPosition = 0;
                break;
            case R.id.eight_two:
                ExampleApplication.picPosition = 1;
                break;
            case R.id.eight_three:
                ExampleApplication.picPosition = 2;
                break;
            case R.id.eight_four:
                ExampleApplication.picPosition = 3;
                break;
            case R.id.eight_five:
                ExampleApplication.picPosition = 4;
                break;
            case R.id.eight_six:
                ExampleApplication.picPosition = 5;
                break;
            case R.id.eight_sever:
                ExampleApplication.picPosition = 6;
                break;
            case R.id.eight_eight:
                ExampleApplication.picPosition = 7;
                break;
            case R.id.night_one:
                ExampleApplication.picPosition = 0;
                break;
            case R.id.night_two:
                ExampleApplication.picPosition = 1;
                break;
            case R.id.night_three:
                ExampleApplication.picPosition = 2;
                break;
            case R.id.night_four:
                ExampleApplication.picPosition = 3;
                break;
            case R.id.night_five:
                ExampleApplication.picPosition = 4;
                break;
            case R.id.night_six:
                ExampleApplication.picPosition = 5;
                break;
            case R.id.night_sever:
                ExampleApplication.picPosition = 6;
                break;
            case R.id.night_eight:
                ExampleApplication.picPosition = 7;
                break;
            case R.id.night_night:
                ExampleApplication.picPosition = 8;
                break;
        }

        // 启动查看图片页面
        Intent intent = new Intent(mContent, ShowPictureActivity.class);
        // The list travels as a string ArrayList under the key "list". The cast throws
        // ClassCastException unless the list passed to the constructor is an ArrayList.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", (ArrayList<String>) pic_list);
        intent.putExtras(bundle);
        // The position is sent as its decimal text rather than as an int extra; index 2 travels as
        // "2".
        intent.putExtra("currentPosition", ExampleApplication.picPosition + "");
        // "currentView" always carries the fixed value "onlyshow"; how it is used is up to
        // ShowPictureActivity.
        intent.putExtra("currentView","onlyshow");
        // The Intent is built with the stored mContent but started through the tapped view's
        // Context, which is the Context the row was inflated with.
        v.getContext().startActivity(intent);
    }
}
