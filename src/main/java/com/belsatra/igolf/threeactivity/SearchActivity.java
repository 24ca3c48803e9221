/*
 * Search entry screen: a text box whose keyboard search action saves the query to a
 * timestamp-keyed history and asks the server whether it has any hits. It opens
 * SearchResultActivity with the query only when that request returns at least one item. The five
 * newest history entries fill a list with a clear-history footer, and a fixed set of hot terms
 * fills a staggered grid five spans wide. mResults is the one list shared with the history
 * adapter. showSearchHistory refills it in place from SearchHistoryUtils on create, on start,
 * after clearing and on each non-empty text change, and an emptied search box hides the history
 * section.
 */
package com.belsatra.igolf.threeactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatra.igolf.Bean.DynamicBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.threeadapter.HotSearchListAdapter;
import com.belsatra.igolf.threeadapter.SearchHistoryListAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.SearchHistoryUtils;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.util.ViewUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * @InterfaceName: 搜索界面
 **/
public class SearchActivity extends Activity implements View.OnClickListener,TextWatcher{
    private static final String TAG = "SearchActivity";
    private EditText mEditTextSearch;
    private static final int HISTORY_MAX=5;
    /**
     * Produces history keys as fixed-width digit strings down to the second, so string order of
     * the keys equals time order.
     */
    private SimpleDateFormat mFormat;
    private ImageView backIcon;
    private TextView cancel;
    private RecyclerView recyclerView;
    private LinearLayout searchHistoryLayout,clearLayout;
    private SearchHistoryListAdapter searchHistoryListAdapter;
    private RecyclerView hotSearchRecyclerView;
    /**
     * Backing list of the history adapter; it is cleared and refilled in place, never replaced, so
     * the adapter always sees the same instance.
     */
    private List<String> mResults = new ArrayList<>();
    private List<String> hotStrings=new ArrayList<>();
    /**
     * Fixed hot-search terms that initUI copies into hotStrings; the hot grid gets no other data
     * here.
     */
    private String []textString={"Java", "Anroid", "#C", "Swift", "C++", "PHP", "全能攻略", "哈哈哈哈", "12344", "452148", "1256","78996955"};
    private ExampleApplication exampleApplication;
    private View footView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seach_main_view);
        // initUI must run before initEvent, because initEvent attaches listeners to
        // mEditTextSearch, which initUI assigns.
        initUI();
        initEvent();
        ViewUtil.managementActivty(exampleApplication,this);
    }
    private void initUI(){
        mFormat=new SimpleDateFormat("yyyyMMddHHmmss");
        mEditTextSearch = (EditText) findViewById(R.id.et_search);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        cancel = (TextView) findViewById(R.id.tv_cancel);
        searchHistoryLayout = (LinearLayout) findViewById(R.id.ll_search_history);
        recyclerView = (RecyclerView) findViewById(R.id.history_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given mResults itself, so the list changes only through
        // showSearchHistory's in-place edits followed by notifyDataSetChanged.
        searchHistoryListAdapter=new SearchHistoryListAdapter(this,mResults);
        recyclerView.setAdapter(searchHistoryListAdapter);

        hotSearchRecyclerView=(RecyclerView)findViewById(R.id.hot_search_list);
        // Five spans with vertical scrolling, so the hot terms are laid out five across.
        hotSearchRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(5,StaggeredGridLayoutManager.VERTICAL));

        for (int i=0;i<textString.length;i++){
            hotStrings.add(textString[i]);
        }
        HotSearchListAdapter hotSearchListAdapter=new HotSearchListAdapter(hotStrings);
        hotSearchRecyclerView.setAdapter(hotSearchListAdapter);
        // Inflated against the history list's parent only to get layout params (attachToRoot
        // false), then added as the adapter footer so the clear button scrolls with the history
        // rows.
        footView = getLayoutInflater().inflate(R.layout.clear_history_search,
                (ViewGroup) recyclerView.getParent(), false);
        clearLayout = (LinearLayout) footView.findViewById(R.id.clear_layout);
        searchHistoryListAdapter.addFooterView(footView);
        backIcon.setOnClickListener(this);
        cancel.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        // Fills the history before any text is typed, so saved entries show on first display even
        // though the box is empty.
        showSearchHistory();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Re-reads storage each time the screen becomes visible, e.g. on return from the results
        // screen after a search has saved a new entry.
        showSearchHistory();
        // Hands the adapter the same mResults instance that showSearchHistory has just refilled.
        searchHistoryListAdapter.setNewData(mResults);
    }

    private void getSeach(final String seachtxt){

        // Offset 0 with 100 rows: this request only checks whether the query has hits, and
        // SearchResultActivity fetches its own pages for display.
        Observable<Response<List<DynamicBean>>> observable = ExampleApplication.rxJavaInterface.getSearchs(seachtxt,0,100);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxJavaObserver<List<DynamicBean>>() {
            @Override
            protected void doOnNext(List<DynamicBean> value) {
                // On a non-empty result the box is cleared, which hides the history through
                // onTextChanged, and the raw query goes out under the key seachtxt that
                // SearchResultActivity reads. On an empty result only a toast appears.
                if (value.size()>0) {
                    mEditTextSearch.setText("");
                    Intent SR = new Intent(SearchActivity.this, SearchResultActivity.class);
                    SR.putExtra("seachtxt",seachtxt);
                    startActivity(SR);
                }else {
                    ToastUtil.showShortToast(SearchActivity.this,"沒有搜索結果");
                }
            }

            @Override
            protected void doNoHasData() {

            }

        });

    }

    private void initEvent(){
        mEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action is handled and consumed; other actions return
                // false so their default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputMethodManager = (InputMethodManager) mEditTextSearch.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    flag = true;
                    // Blank or whitespace-only input is not saved to history, but getSeach below
                    // still sends it; saved text keeps its surrounding spaces.
                    if (!TextUtils.isEmpty(mEditTextSearch.getText().toString().trim())){
                        saveSearchHistory(mEditTextSearch.getText().toString());
                    }
                    getSeach(mEditTextSearch.getText().toString());
                }
                return flag;
            }
        });
        mEditTextSearch.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.clear_layout:
                clearsearchHistory();
                break;
            case R.id.tv_cancel:
                // Clearing the text fires onTextChanged, which hides the history section.
                mEditTextSearch.setText("");
                break;
            default:
                break;
        }
    }


    private void clearsearchHistory(){
        SearchHistoryUtils.clear(this);
        showSearchHistory();
    }
    private void saveSearchHistory(String keyWords){
        // Every stored entry whose value equals the keyword is removed first, so a repeated search
        // moves to the newest slot instead of appearing twice. Matching is exact, so Java and Java
        // with a trailing space stay separate.
        Map<String,String> historys= (Map<String, String>) SearchHistoryUtils.getAll(this);
        for (Map.Entry<String, String> entry : historys.entrySet()) {
            if (keyWords.equals(entry.getValue())){
               SearchHistoryUtils.remove(this,entry.getKey());
            }
        }
        // The key is the current time to the second, so two saves within the same second get the
        // same key.
        SearchHistoryUtils.put(this,""+mFormat.format(new Date()),keyWords);
    }
    private void showSearchHistory(){
        mResults.clear();
        Map<String,String> hisAll= (Map<String, String>) SearchHistoryUtils.getAll(this);
        Object[] keys = hisAll.keySet().toArray();
        // Sorting the fixed-width timestamp keys as strings puts them oldest to newest.
        Arrays.sort(keys);
        int keyLeng=keys.length;
        // Caps the list at five. With 7 keys hisLeng is 5 and the loop reads keys[6] down to
        // keys[2]; with 3 keys it reads keys[2], keys[1], keys[0]; with no keys the loop is
        // skipped.
        int hisLeng=5;
        if (keyLeng<=5){
            hisLeng=keyLeng;
        }
        // newest entries first (keys are timestamps)
        for (int i=1;i<=hisLeng;i++){
            mResults.add(hisAll.get(keys[keyLeng-i]));
        }
        LogUtil.i(TAG,"mResults 数据："+mResults.size());

        // The section is shown only when at least one entry was loaded.
        searchHistoryListAdapter.notifyDataSetChanged();
        if (mResults.size()!=0){
            searchHistoryLayout.setVisibility(View.VISIBLE);

        }else {
            searchHistoryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text reloads the history and may show it; the typed text does not filter
        // the entries. Empty text, e.g. after cancel or a successful search, hides the section
        // without reading storage.
        if (!TextUtils.isEmpty(mEditTextSearch.getText().toString())){
            showSearchHistory();
        }else{
            searchHistoryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
