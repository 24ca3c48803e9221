/*
 * Binds one of two data sets into the same row layout, chosen once by the constructor's type, and
 * handles the row button for each. With type 1 it shows recommended users from setList, and the
 * button toggles follow state through attentionUser. With any other type it shows phone contacts
 * from setDate, and the button sends an invite through getInvit. Invite times are kept in the
 * "phonenumber" SharedPreferences keyed by phone, and a contact counts as invited for five minutes
 * after that time. Network calls run on the io scheduler and deliver results on the main thread,
 * so their callbacks may touch views.
 */
package com.belsatra.igolf.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belsatra.igolf.Bean.ContactsBean;
import com.belsatra.igolf.Bean.RecommendDynamicBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.threeactivity.UserDynamicActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.util.ViewUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AddFriendsAdapter extends RecyclerView.Adapter<AddFriendsAdapter.FriendHodler> {
    private Context context;
    private int type=1;//1为推荐的好友,其他为手机联系人
    private List<RecommendDynamicBean.UserModelList> list=new ArrayList<>();
    private List<ContactsBean> mlist=new ArrayList<>();
   /**
    * Scratch value holding the last invite time read for the contact being bound; it is
    * overwritten on every contact bind, so it only means something during one onBindViewHolder
    * call.
    */
   private long Tag;

    public AddFriendsAdapter(Context context,int type){
        this.context=context;
        this.type=type;
    }

    public void setList(List<RecommendDynamicBean.UserModelList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setDate(List<ContactsBean> mlist){
        this.mlist=mlist;
        notifyDataSetChanged();
    }

    @Override
    public FriendHodler onCreateViewHolder(ViewGroup parent, int viewType) {
       View view= LayoutInflater.from(context).inflate(R.layout.adapter_addfriends,parent,false);
        FriendHodler hodler=new FriendHodler(view);
        return hodler;
    }

    @Override
    public void onBindViewHolder(final FriendHodler holder, final int position) {
        // Every view property is set in both branches, so a recycled holder never keeps text or
        // button state from a row of the other kind.
        if (type==1){
            holder.lay.setVisibility(View.VISIBLE);
            holder.name.setText(list.get(position).getNickName());
            holder.detrxt.setText(list.get(position).getIntroduce());
            holder.nametxt.setText("");
            // The item's boolean tag is the follow flag; attentionUser flips it on a successful
            // response, and this check turns it into the followed or not-followed button style.
            if (list.get(position).isTag()){
                holder.btn.setBackgroundResource(R.drawable.blue_box_border_gray);
                holder.btn.setTextColor((ExampleApplication.mContext.getResources().getColor(R.color.color_BEBEBE)));
                holder.btn.setText(R.string.cancel_att);
            }else{
                holder.btn.setText("未关注");
                holder.btn.setBackgroundResource(R.drawable.blue_box_border);
                holder.btn.setTextColor((ExampleApplication.mContext.getResources().getColor(R.color.tab_text)));
            }
            Glide.with(context).load(ViewUtil.avatarUrlType(list.get(position).getAvatarUrl())).error(R.mipmap.default_icon).into(holder.img);
            // The button carries the item it was bound to, so attentionUser can tell whether the
            // holder has been rebound to another user before its response arrives.
            holder.btn.setTag(list.get(position));
            // The position is captured at bind time; the id goes into the extra as a string, so
            // the user page must read "userId" as a String.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(v.getContext(), UserDynamicActivity.class);
                    intent.putExtra("userId",""+list.get(position).getId());
                    v.getContext().startActivity(intent);
                }
            });
        }else{
            SharedPreferences preferences= context.getSharedPreferences("phonenumber",Context.MODE_PRIVATE);
            // A contact never invited has no key and reads as 0, so the elapsed time below is huge
            // and the active invite button is shown.
            Tag=preferences.getLong(mlist.get(position).getPhone(),0);
            holder.lay.setVisibility(View.GONE);
            holder.name.setText("");
            holder.detrxt.setText("");
            holder.nametxt.setText(mlist.get(position).getName());

            // 5*60*1000 is 300000 ms; for example, an invite sent 120000 ms ago gives 120000 <=
            // 300000, so the row shows the greyed invited state until the window passes and the
            // row is bound again.
            if (System.currentTimeMillis()-Tag<=5*60*1000){
                holder.btn.setBackgroundResource(R.drawable.blue_box_border_gray);
                holder.btn.setTextColor((ExampleApplication.mContext.getResources().getColor(R.color.color_BEBEBE)));
                holder.btn.setText("已邀请");
            }else{
                holder.btn.setText("邀请");
                holder.btn.setBackgroundResource(R.drawable.blue_box_border);
                holder.btn.setTextColor((ExampleApplication.mContext.getResources().getColor(R.color.tab_text)));
            }

            // Without a head bitmap the image is cleared and a placeholder background is set, so a
            // recycled view does not keep another contact's photo.
            if (mlist.get(position).getHead()!=null){
                holder.img.setImageBitmap(mlist.get(position).getHead());
            }else{
                holder.img.setImageBitmap(null);
                holder.img.setBackgroundResource(R.mipmap.headportrait_bg);
            }
        }

        // A new listener is attached on every bind, replacing the old one, so the captured
        // position and the type check match the current row.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type==1){
                    attentionUser(list.get(position).getId(),holder.btn,position);
                }else{
                    // The invite time is read again from preferences at click time rather than
                    // from the Tag field, so a second click inside the five-minute window after a
                    // successful invite does nothing.
                    if (System.currentTimeMillis()-context.getSharedPreferences("phonenumber",Context.MODE_PRIVATE).getLong(mlist.get(position).getPhone(),0)>5*60*1000){
                        getInvit(mlist.get(position).getPhone(),holder.btn);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only the list that belongs to the current type and returns 0 when that list is
        // null, since setList and setDate store whatever reference they receive.
        int i=0;
        if(type==1){
            if (list!=null){
                i=list.size();
            }
        }else{
            if (mlist!=null){
                i=mlist.size();
            }
        }
        return i;
    }

    public class FriendHodler extends RecyclerView.ViewHolder{

        private LinearLayout lay;
        private ImageView img;
        private TextView name,detrxt,btn,nametxt;
        public FriendHodler(View itemView) {
           super(itemView);
            lay=(LinearLayout)itemView.findViewById(R.id.addfriend_line);
            img=(ImageView)itemView.findViewById(R.id.addfriend_img);
            name=(TextView)itemView.findViewById(R.id.addfriend_name);
            detrxt=(TextView)itemView.findViewById(R.id.addfriend_txt);
            nametxt=(TextView)itemView.findViewById(R.id.addfriend_nametxt);
            btn=(TextView)itemView.findViewById(R.id.addfriend_btn);
        }
    }

    /*
         * 获取邀请数据
         */
    private void getInvit(final String phone, final TextView textView) {
        // Spaces are removed only from the number sent to the server; the preference key written
        // on success stays the raw phone, because the bind and click checks look it up with the
        // raw getPhone() value.
        final String phonestr=phone.replaceAll(" ","");
        Observable<Response<String>> observable= ExampleApplication.rxJavaInterface.getInvit(phonestr);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(String s) {
                        // Only the literal response "true" counts as success; any other body just
                        // shows the failure toast and leaves the button active.
                        if(s.equals("true")){
                            SharedPreferences preferences=context.getSharedPreferences("phonenumber",Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor= preferences.edit();
                            // The current time becomes the start of the five-minute window, and
                            // commit writes it synchronously, so a click that comes right after
                            // already sees it.
                            editor.putLong(phone,System.currentTimeMillis());
                            LogUtil.e("============",""+System.currentTimeMillis());
                            editor.commit();
                            textView.setBackgroundResource(R.drawable.blue_box_border_gray);
                            textView.setTextColor((ExampleApplication.mContext.getResources().getColor(R.color.color_BEBEBE)));
                            textView.setText("已邀请");
                            ToastUtil.showShortToast(context,"邀请成功");
                        }else{
                            ToastUtil.showShortToast(context,"邀请失败");
                        }
                    }

                    // Left empty: an empty response changes neither the button nor preferences.
                    @Override
                    protected void doNoHasData() {

                    }
                });
    }

    /**
     * 关注用户
     * @param activityId
     */
    private void attentionUser(int activityId, final TextView btn, final int pos) {
        Observable<Response<String>> observable= ExampleApplication.rxJavaInterface.attentionUser(activityId);
        // The item is captured before the request starts, so the response updates the same model
        // object even if the list is replaced or the row is rebound meanwhile.
        final RecommendDynamicBean.UserModelList item=list.get(pos);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(String s) {
                        // The same call serves both follow and unfollow; a "true" response flips
                        // the item's flag, and any other body changes nothing.
                        if(s.equals("true")){
                            // If the button now belongs to a different item, only the model flag
                            // is flipped; the view is left alone and shows the new state the next
                            // time this item is bound.
                            if (btn.getTag()!=item){
                                item.setTag(!item.isTag());
                                return;
                            }
                            if (item.isTag()){
                                item.setTag(false);
                                btn.setText("未关注");
                                btn.setBackgroundResource(R.drawable.blue_box_border);
                                btn.setTextColor((ExampleApplication.mContext.getResources().getColor(R.color.tab_text)));
                            }else{
                                item.setTag(true);
                                btn.setBackgroundResource(R.drawable.blue_box_border_gray);
                                btn.setTextColor((ExampleApplication.mContext.getResources().getColor(R.color.color_BEBEBE)));
                                btn.setText("已关注");
                            }
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                    }
                });
    }

    /**
     * 获取推荐好友信息
     */
    private void getIndexData(){
        // Fetches recommendations for the application's stored latitude and longitude; an empty
        // result leaves the current list in place instead of clearing it.
        Observable<Response<List<RecommendDynamicBean.UserModelList>>> observable=ExampleApplication.rxJavaInterface.getRecommendUser(
                ExampleApplication.latitude,ExampleApplication.longitude);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<RecommendDynamicBean.UserModelList>>() {

                    @Override
                    protected void doOnNext(List<RecommendDynamicBean.UserModelList> userModelLists) {
                        if (userModelLists.size()>0){
                            setList(userModelLists);
                        }
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });
    }
}
