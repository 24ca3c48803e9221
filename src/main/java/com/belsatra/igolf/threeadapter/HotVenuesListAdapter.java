/*
 * A RecyclerView adapter for the home page's list of hot golf courses. Views are looked up once
 * per ViewHolder. Each bind sets the course name and the check-in count, loads the course picture
 * through Picasso using the address from ViewUtil.avatarUrlType (default_icon on failure), and
 * fills the avatar pile.
 */
package com.belsatra.igolf.threeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Bean.LocalIndexBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.PileLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 首页热门球场列表适配器
 */
public class HotVenuesListAdapter extends RecyclerView.Adapter<HotVenuesListAdapter.ViewHolder> {

    private List<LocalIndexBean.GolfCourseModelList> itemList;

    public HotVenuesListAdapter(List<LocalIndexBean.GolfCourseModelList> itemList) {
        this.itemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.hot_venues_item_view, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getGolfCourse() must be non-null, since both the name and the image address are read
        // from it.
        LocalIndexBean.GolfCourseModelList dynamic = itemList.get(position);
        holder.venuesName.setText(dynamic.getGolfCourse().getName());
        // A count of 12, for example, shows "12人在此打卡".
        holder.peopleCount.setText(dynamic.getUserNum() + "人在此打卡");
        //加载球场图片
        Picasso.with(holder.projectView.getContext()).load(ViewUtil.avatarUrlType(dynamic.getGolfCourse().getImageUrl()))
                .error(R.mipmap.default_icon).into(holder.venuesImage);
        // Passes this course's user avatar data and the row's context to ViewUtil, which fills
        // pileLayout.
        ViewUtil.initPraises2(dynamic.getUserAvatar(), holder.pileLayout,
                holder.projectView.getContext());

    }

    @Override
    public int getItemCount() {
        // itemList must be non-null, because its size is read directly.
        return itemList.size();
    }

    /**
     * Looks up the picture, name, count and avatar-pile views once when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View projectView;
        ImageView venuesImage;     //球场图片
        TextView venuesName;
        TextView peopleCount;
        PileLayout pileLayout;     //打卡用户的头像

        public ViewHolder(View view) {
            super(view);
            projectView = view;
            venuesImage = (ImageView) projectView.findViewById(R.id.venues_image);
            venuesName = (TextView) projectView.findViewById(R.id.venues_name);
            peopleCount = (TextView) projectView.findViewById(R.id.people_count);
            pileLayout = (PileLayout) projectView.findViewById(R.id.head_layout);


        }
    }
}
