/*
 * Lets the user add audio to one of the locally stored playlists, or open playlist creation with
 * the same audio instead. onCreate reads the intent extras and sets addType, which then picks the
 * branch in the list's click handler and in the create button's handler. Each playlist row holds
 * its audio ids as one comma-joined string plus a count kept as a string. The add methods rebuild
 * that string with new ids at the front, write the row back, post NotifyMyPlaylist so other
 * screens reload, and close this screen. Multi-item adds run on a worker thread behind a progress
 * dialog and switch back to the UI thread to finish.
 */
package com.brisatix.voicepacket;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brisatix.voicepacket.adapter.Add2ListAdapter;
import com.brisatix.voicepacket.base.BaseActivity;
import com.brisatix.voicepacket.dao.DBFloatPlayListDetailDao;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.data.eventbus.NotifyMyPlaylist;
import com.brisatix.voicepacket.dbdata.DBFloatPlayListDetail;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDaoHelp;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDetailDaoHelp;
import com.brisatix.voicepacket.utils.ShareCollectCallBackUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * addType 代表添加音频到播单的途径，默认为0；0、1、2
 * 分别对应 mData ，mList ，mType2List
 */
public class Add2ListActivity extends BaseActivity {

    private ListView lv_local_list;

    /**
     * Playlists from the database, indexed by the clicked row position to find the target
     * playlist's id.
     */
    private List<DBFloatPlaylist> mPlayListData;
    private TextView tv_add_list;
    private ProgressDialog progressDialog;
    private RecommendFeed.DataBean.ListBean mData;
    private ArrayList<String> mList;
    /**
     * Stays 0 when the extras hold none of the three recognised keys, in which case mData stays
     * null.
     */
    private int addType = 0;
    private Add2ListAdapter mAdapter;
    private ArrayList<PlaydeatalData.DataBean.ListBean> mType2List;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add2list);
        Bundle bundle = getIntent().getExtras();
        // Keys are checked in the order audio_id, my_cover, net_cover, and the first one present
        // decides addType.
        if(bundle !=null) {
            if(bundle.containsKey("audio_id")){
                addType = 0;
                RecommendFeed.DataBean.ListBean audioData = (RecommendFeed.DataBean.ListBean) getIntent().getSerializableExtra("audio_id");
                if (audioData != null) {
                    mData = audioData;
                }
            }else if(bundle.containsKey("my_cover")){
                addType =1;
                mList = (ArrayList<String>)bundle.getSerializable("my_cover");
                // finish() only schedules the close, so onCreate still goes on to build the list
                // and its listeners below.
                if(mList == null){
                    finish();
                }
            }else if(bundle.containsKey("net_cover")){
                addType = 2;
                mType2List = (ArrayList<PlaydeatalData.DataBean.ListBean>)bundle.getSerializable("net_cover");
                if(mType2List == null){
                    finish();
                }
            }
        }

        // The adapter shows datalist but clicks index mPlayListData by row position, so both loads
        // must return the same rows in the same order.
        mPlayListData = DBFloatPlayListDaoHelp.loadAll(getThis());
        List<DBFloatPlaylist> datalist = DBFloatPlayListDaoHelp.loadAll(getThis());
        lv_local_list = findViewById(R.id.lv_local_list);
        mAdapter = new Add2ListAdapter(getThis(),datalist);
        lv_local_list.setAdapter(mAdapter);
        lv_local_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(addType == 0){
                    // addAudio2List may call finish() and return early on a duplicate, but control
                    // still comes back here, so addAudio2table runs in every addType 0 click.
                    addAudio2List(mPlayListData.get(i).getId() + "",mData);
                    addAudio2table(mData);
                }else if(addType == 1){
                    addType1ToList(mPlayListData.get(i).getId() + "",mList);
                }else if(addType == 2) {
                    // The dialog is shown on the UI thread before the worker starts, and the
                    // worker's final UI step hides it.
                    showProgressDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<RecommendFeed.DataBean.ListBean> list = new ArrayList<>();
                            StringBuffer stringBuffer = new StringBuffer();
                            // Each network item is copied into a RecommendFeed bean so that the
                            // same detail-table insert and playlist merge used elsewhere can take
                            // it; getPic is stored as the cover picture.
                            for (int j = 0; j < mType2List.size(); j++) {
                                PlaydeatalData.DataBean.ListBean mbean = mType2List.get(j);
                                stringBuffer.append(mbean.getId());
                                stringBuffer.append(",");
                                RecommendFeed.DataBean.ListBean bean = new RecommendFeed.DataBean.ListBean();
                                bean.setDuration(mbean.getDuration());
                                bean.setCategory_id(mbean.getCategory_id());
                                bean.setId(mbean.getId());
                                bean.setCollect(mbean.getCollect());
                                bean.setShare(mbean.getShare());
                                bean.setStar(mbean.getStar());
                                bean.setTitle(mbean.getTitle());
                                bean.setUrl(mbean.getUrl());
                                bean.setCover_pic(mbean.getPic());
                                bean.setCover_id(mbean.getCover_id());
                                bean.setCover_name(mbean.getCover_name());
                                list.add(bean);
                            }
                            // Detail rows are inserted before the playlist's id string is updated,
                            // so the playlist never names ids that have no detail rows.
                            DBFloatPlayListDetailDaoHelp.insert(getThis(),list);
                            addType2List(mPlayListData.get(i).getId()+"",list);
                            // Toasts, dialogs and finish() must run on the main thread, so the
                            // worker hands the rest of the work back here.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressDialog();
                                    Toast.makeText(getThis(),"插入成功",Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post(new NotifyMyPlaylist("notify"));
                                    finish();
                                }
                            });
                        }
                    }).start();

                }
            }
        });
        findViewById(R.id.iv_grey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                   finish();
            }
        });

        tv_add_list = findViewById(R.id.tv_add_list);
        tv_add_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the current payload to CreatePlaylistActivity under a key chosen by
                // addType: AudioData, audio_list or net_list.
                if(addType == 0){
                    Intent intent = new Intent(getThis(), CreatePlaylistActivity.class);
                    Bundle bundle =  new Bundle();
                    bundle.putSerializable("AudioData", mData);
                    intent.putExtras(bundle);
                    getThis().startActivity(intent);
                }else if(addType == 1){
                    Intent intent = new Intent(getThis(), CreatePlaylistActivity.class);
                    Bundle bundle =  new Bundle();
                    bundle.putSerializable("audio_list",mList);
                    intent.putExtras(bundle);
                    getThis().startActivity(intent);
                }else if(addType == 2){
                    Intent intent = new Intent(getThis(), CreatePlaylistActivity.class);
                    Bundle bundle =  new Bundle();
                    bundle.putSerializable("net_list",mType2List);
                    intent.putExtras(bundle);
                    getThis().startActivity(intent);
                }
                // The picker closes in every addType, once the create screen has been started.
                finish();
            }
        });

    }

    /**
     * Created once and reused; it cannot be cancelled, so the user cannot leave while a worker
     * thread is still writing.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this,   android.R.style.Theme_Material_Light_Dialog_Alert);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("加载数据中");
        }
        progressDialog.show();
    }

    /**
     * Safe to call when the dialog was never created or is already hidden; it does nothing then.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 添加音频到播单详情表，若已存在则不插入
     */
    private void addAudio2table(RecommendFeed.DataBean.ListBean data){
        // With null data nothing is written. The lookup matches the audio id across the whole
        // detail table, not per playlist, so an audio already saved for any playlist is not
        // inserted again.
        if(data != null){
            List<DBFloatPlayListDetail> dbFloatPlayListDetails = DBFloatPlayListDetailDaoHelp.queryBuilder(getThis(),DBFloatPlayListDetailDao.Properties.Audio_id.eq(data.getId()));
            if(dbFloatPlayListDetails !=null && dbFloatPlayListDetails.size() >0){
                Log.i("WLVP","audio already existed");
            }else{
                List<RecommendFeed.DataBean.ListBean> list =  new ArrayList<>();
                list.add(data);
                // Loops over a one-element list, so exactly one detail row is inserted; the cover
                // picture is stored as audio_ps.
                for (RecommendFeed.DataBean.ListBean data2:list){
                    DBFloatPlayListDetail detail = new DBFloatPlayListDetail();
                    detail.setAudio_id(data2.getId());
                    detail.setAudio_title(data2.getTitle());
                    detail.setAudio_url(data2.getUrl());
                    detail.setAudio_cover_id(data2.getCover_id());
                    detail.setAudio_ps(data2.getCover_pic());
                    detail.setAudio_cover_name(data2.getCover_name());
                    detail.setAudio_category_id(data2.getCategory_id());
                    detail.setAudio_category_name(data2.getCategory_name());
                    DBFloatPlayListDetailDaoHelp.insert(getThis(),detail);
                }
            }
        }
    }

    /**
     * 封面类型的电台进入到此页面，走这个方法。
     * @param playlistID  播单ID
     * @param audioData  封面的电台
     */

    private void addType2List(String playlistID,ArrayList<RecommendFeed.DataBean.ListBean> audioData){
        // Runs on the worker thread. Merge example: stored "5,3" gives [5,3]; adding 7, 3, 9
        // inserts 7 at the front, skips 3 and then puts 9 at the front, giving "9,7,5,3" with
        // count "4". New ids therefore end up in reverse input order.
        DBFloatPlaylist data = DBFloatPlayListDaoHelp.queryBuilderById(getThis(),playlistID);
        if(data != null){
            String[] audios = data.getList_audio().split(",");
            ArrayList<String> list = new ArrayList<>();
            for (String audioId:audios){
                // Splitting an empty stored string yields one empty token, so empty tokens are
                // dropped before the merge.
                if(!TextUtils.isEmpty(audioId)){
                    list.add(audioId);
                }
            }
            for (RecommendFeed.DataBean.ListBean bean:audioData){
                if(!list.contains(bean.getId())){
                    list.add(0,bean.getId());
                }
            }
            StringBuffer result = new StringBuffer();
            for (String resultId:list){
                result.append(resultId);
                result.append(",");
            }
            // Drops the trailing comma that the loop leaves; an empty list gives the empty string.
            String newAudios = "";
            if(result !=  null && result.length()>0){
                newAudios = result.substring(0,result.length()-1);
            }
            data.setList_audio(newAudios);
            // The count is rebuilt from the merged list, so it always matches the number of stored
            // ids.
            data.setList_count("" + (list.size()));
        }
        DBFloatPlayListDaoHelp.update(getThis(),data);
    }

    /**
     * 将单个音频添加到播单
     * @param playlistID  选中的播单 ID
     * @param audioData   选中的电台
     */
    private void addAudio2List(String playlistID,RecommendFeed.DataBean.ListBean audioData){
        // On a duplicate the method shows a toast, closes the screen and returns before any update
        // or event.
        DBFloatPlaylist data = DBFloatPlayListDaoHelp.queryBuilderById(getThis(),playlistID);
        if(data != null){
            String[] audios = data.getList_audio().split(",");
            for (String audioId:audios){
                // The duplicate check compares whole tokens, so id "3" does not match a stored
                // "13".
                if(audioId.equals(audioData.getId())){
                    Toast.makeText(getThis(),"该音频存在于此播单中",Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }
            String audioIds = data.getList_audio();
            // A count of "0" means an empty playlist, so the id is stored alone without a trailing
            // comma. Otherwise it is put in front: "5,3" with count "2" plus 7 gives "7,5,3" with
            // count "3".
            if("0".equals(data.getList_count())){// 空播单
                data.setList_audio(audioData.getId());
                data.setList_count("1");
            }else{
                data.setList_audio(audioData.getId() + "," + audioIds);
                // Integer.parseInt throws NumberFormatException if the stored count is not a plain
                // integer.
                data.setList_count(String.valueOf(Integer.parseInt(data.getList_count())+1));
            }
        }
        DBFloatPlayListDaoHelp.update(getThis(),data);
        Toast.makeText(getThis(),"插入成功",Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new NotifyMyPlaylist("notify"));
        // mData is the same object the click handler passed in as audioData.
        ShareCollectCallBackUtils.collectCallBack(mData.getId(),"1");
        finish();
    }

    /**
     * 将选中的音频列表添加到列表中，同时处理重复元素等。
     */
    private void addType1ToList(final String listId, final ArrayList<String> list){
        // Does the same merge as addType2List, on plain id strings. Example: stored "4" plus
        // ["4","8"] gives "8,4" with count "2".
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBFloatPlaylist data = DBFloatPlayListDaoHelp.queryBuilderById(getThis(),listId);
                if(data !=null){
                    String[] audios = data.getList_audio().split(",");
                    ArrayList<String> audiolist = new ArrayList<>();
                    for (String id:audios){
                        if(!TextUtils.isEmpty(id)){
                            audiolist.add(id);
                        }
                    }
                    for (int i = 0;i<list.size();i++){
                        if(!audiolist.contains(list.get(i))){
                            audiolist.add(0,list.get(i));
                        }
                    }
                    StringBuffer result = new StringBuffer();
                    for (String resultId:audiolist){
                        result.append(resultId);
                        result.append(",");
                    }
                    String s = "";
                    if(result.length()>0){
                        s = result.substring(0,result.length()-1);
                    }
                    data.setList_audio(s);
                    data.setList_count(String.valueOf((audiolist.size())));
                }
                DBFloatPlayListDaoHelp.update(getThis(),data);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        // The toast names the target playlist, read from the row fetched on the
                        // worker thread.
                        Toast.makeText(getThis(),"已添加到" + data.getList_name(),Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new NotifyMyPlaylist("notify"));
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Every start and finish here uses the bottom slide animations; overridePendingTransition must
     * follow the call right away to apply to that transition.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

}
