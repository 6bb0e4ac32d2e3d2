/*
 * Shows one detail page, chosen by the "type" intent extra: a notice with attachment rows, a
 * second notice format whose attachments open in a web view, or a task page. Each path parses the
 * JSON in ConstantHolder.HTML_DATA with fastjson, loads its HTML body into the WebView as base64
 * and fills the header views. On the task path, the page-finished callback sends two requests, and
 * their replies add history and earlier-task rows. The history reply, or a failure of either
 * request, then sets up the bottom controls from shData and the dealChannel, finishType and state
 * extras. Attachment taps build a preview URL from the configured contact_url and pass it to
 * FilePreviewHelper. The init methods use the view fields, so initView must have assigned them
 * first.
 */
package com.bravero.im.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.bean.HtmlData;
import com.bravero.im.bean.HtmlData2;
import com.bravero.im.bean.JsonRootBean;
import com.bravero.im.bean.SHBeforeTask;
import com.bravero.im.bean.SHTaskHistory;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.MtopHelper;
import com.bravero.im.helper.MtopHelper2;
import com.bravero.im.helper.PermissionsHelper;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.FilePreviewHelper;
import com.bravero.im.util.Logger;
import com.bravero.im.view.SanHuaEditDialog;
import com.bravero.im.view.SanHuaHistoryView;
import com.bravero.im.view.SanHuaSlideButton;
import com.bravero.im.view.TouchWebView;
import com.bravero.im.view.WaterMark;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fields are filled in stages: view references in initView, task extras and shData in
 * initSHDetails, and the two file lists once per history row that has files.
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = DetailsActivity.class.getSimpleName();
    public TextView mTextName;
    public TextView mTextTitle;
    public TextView mTextDate;
    public TouchWebView mWebView;
    public ListView mListView;
    public TextView mTextFile;
    /**
     * Holds the last preview URL built by an attachment tap, and onRequestPermissionsResult reads
     * it again; it stays null until a tap builds one.
     */
    public String mSelectURL;

    /**
     * initData replaces this with the "type" extra, so it becomes null when the extra is absent.
     * The click handler compares it only after initData has matched a non-null value.
     */
    public String DETAIL_TYPE = "";
    /**
     * Preview is allowed only for these extensions, matched by exact, case-sensitive comparison.
     * For example, "scan.PDF" yields "PDF", which is not in the list, so the user gets the
     * unsupported-type toast.
     */
    public static final List<String> TYPE_LIST = Arrays.asList("xls",
            "xlsx", "jpg", "png", "bmp", "jpeg", "gif", "webp", "pdf", "txt", "doc", "docx");

    public TextView note;
    public SanHuaSlideButton slide_button;
    public TextView tv_confirm;
    public LinearLayout ll_history;
    public LinearLayout ll_beforetask;
    /**
     * Set from the intent in initSHDetails and compared with "00", "01", "02" and "03" in
     * initShBottomView.
     */
    public String finishType;
    public String state; //任务状态
    public String taskID;
    /**
     * Sent alongside taskID as "userTaskNo" in every task request and in the confirm body.
     */
    public String userTaskNo;
    /**
     * Replaced by a new list on every initSanhuaFileList call, so it only ever holds the files of
     * the most recent history row.
     */
    public List<HtmlData.ReturnObjectBean.AttachlistBean> sanhuaFileList;
    public List<HtmlData.ReturnObjectBean.AttachlistBean> beforeTaskFileList;
    /**
     * Base preview URL for task files, ending in "fileSerialNo=". Only initSHDetails sets it;
     * sanhuaPreviewFile appends the serial and query flags to it.
     */
    public String sanhua_file_preview;
    /**
     * Kept in a field so the asynchronous request callbacks can pass the parsed task to
     * initShBottomView.
     */
    public JsonRootBean shData;
    /**
     * Only its second character is read, in initShBottomView, to choose between the confirm
     * controls and the note.
     */
    public String dealChannel;
    /**
     * A non-empty value makes the page fetch the preceding task after the description loads.
     */
    public String preTask;

    @SuppressLint("CheckResult")
    private void confirmComplete(String taskNo, String userTaskNo) {
        // Builds the body as JSON text and then parses it. For taskNo "T1" and userTaskNo "U1" the
        // text is {"taskInputDTOs":[{"taskNo":"T1","userTaskNo":"U1"}]}; a null value becomes the
        // quoted string "null".
        String json = "{\"taskInputDTOs\":[{\"taskNo\":" + "\"" + taskNo + "\"," + "\"userTaskNo\":" + "\"" + userTaskNo + "\"" + "}]}";
        JSONObject jsonObject = JSON.parseObject(json);
        // Unlike the other requests, this one goes through MtopHelper2 with an empty data object
        // and the parsed body, instead of MtopHelper with putParam.
        new MtopHelper2.Builder(this)
                .url("emas.oa.sanhua.jntEmpyTaskDetail.confirmCompleted")
                .dataList(new JSONObject())
                .bodyJson(jsonObject)
                .build()
                .request()
                .subscribe(new Consumer<String>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void accept(String s) throws Exception {
                        JSONObject response = JSON.parseObject(s);
                        // The reply is tested in a fixed order: the success flag first, then a
                        // non-empty exceptionMsg, then a non-empty errorMessage, and finally a
                        // generic failure toast.
                        if (response.containsKey("successed") && response.getBoolean("successed")) {
                            AppUtils.showToast(DetailsActivity.this, getString(R.string.toast_save_success));
                            // Hiding the slide button after success stops the user from confirming
                            // the same task twice from this screen.
                            slide_button.setVisibility(View.GONE);
                        } else if (response.containsKey("exceptionMsg") && !TextUtils.isEmpty(response.getString("exceptionMsg"))) {
                            AppUtils.showToast(DetailsActivity.this, response.getString("exceptionMsg"));
                        } else if(response.containsKey("errorMessage") && !TextUtils.isEmpty(response.getString("errorMessage"))){
                            AppUtils.showToast(DetailsActivity.this, response.getString("errorMessage"));
                        } else {
                            AppUtils.showToast(DetailsActivity.this, getString(R.string.toast_operation_fail));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request is only logged; the user sees no toast and the slide
                        // button stays visible.
                        Log.d(TAG, "accept: throwable==" + throwable.getMessage());
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void findBeforeTask(String taskNo, String userTaskNo) {
        // Asks for the task before this one and appends rows to ll_beforetask. The first row pairs
        // the earlier person's name with the earlier task name. Then comes at most one finish-time
        // row, then one row for each input detail, which shows either a file list or a text value.
        new MtopHelper.Builder(this).url("emas.oa.sanhua.bstTaskDetail.findBeforeTask")
                .putParam("taskNo", taskNo).putParam("userTaskNo", userTaskNo).build().request().
                subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // An empty reply is ignored: no rows are added, and this path does not set
                        // up the bottom controls.
                        if (TextUtils.isEmpty(s)) return;
                        // Any parse or view error inside this block is printed and swallowed, so
                        // rows added before the error remain on screen.
                        try {
                            SHBeforeTask shBeforeTask = JSON.parseObject(s, SHBeforeTask.class);
                            if (shBeforeTask.isSuccessed() && shBeforeTask.getReturnObject() != null) {
                                ll_beforetask.setVisibility(View.VISIBLE);
                                SHBeforeTask.ReturnObjectBean returnObjectBean = shBeforeTask.getReturnObject();
                                SanHuaHistoryView sanHuaHistoryView = new SanHuaHistoryView(DetailsActivity.this);
                                sanHuaHistoryView.setItem_name(returnObjectBean.getBeforePersName());
                                sanHuaHistoryView.setInput_value(returnObjectBean.getBeforeTaskName());
                                ll_beforetask.addView(sanHuaHistoryView);
                                // Lets only the first detail with a non-null show time add a
                                // finish-time row. With times [null, "10:00", "11:00"], exactly
                                // one row reading "10:00" is added.
                                boolean flag = true;
                                if (returnObjectBean.getBeforeEmpyTaskDetails() != null && returnObjectBean.getBeforeEmpyTaskDetails().size() > 0) {
                                    for (SHBeforeTask.ReturnObjectBean.BeforeEmpyTaskDetailsBean beforeEmpyTaskDetailsBean : returnObjectBean.getBeforeEmpyTaskDetails()) {
                                        if (beforeEmpyTaskDetailsBean.getShowDealTime() != null && flag) {
                                            sanHuaHistoryView = new SanHuaHistoryView(DetailsActivity.this);
                                            sanHuaHistoryView.setItem_name(getString(R.string.finish_time));
                                            sanHuaHistoryView.setInput_value(beforeEmpyTaskDetailsBean.getShowDealTime());
                                            ll_beforetask.addView(sanHuaHistoryView);
                                            flag = false;
                                        }
                                        if (beforeEmpyTaskDetailsBean.getJntEmpyTaskInputdtlDTO() != null && beforeEmpyTaskDetailsBean.getJntEmpyTaskInputdtlDTO().size() > 0) {
                                            for (SHBeforeTask.ReturnObjectBean.BeforeEmpyTaskDetailsBean.JntEmpyTaskInputdtlDTOBean
                                                    jntEmpyTaskInputdtlDTOBean : beforeEmpyTaskDetailsBean.getJntEmpyTaskInputdtlDTO()) {
                                                sanHuaHistoryView = new SanHuaHistoryView(DetailsActivity.this);
                                                sanHuaHistoryView.setItem_name(jntEmpyTaskInputdtlDTOBean.getItemName());
                                                if (jntEmpyTaskInputdtlDTOBean.getFilesMeta() != null
                                                        && jntEmpyTaskInputdtlDTOBean.getFilesMeta().size() > 0) {
                                                    initSanhuaBeforTaskFileList(jntEmpyTaskInputdtlDTOBean, sanHuaHistoryView);
                                                } else {
                                                    // Rows without files hide their embedded list so
                                                    // that only the text value shows.
                                                    sanHuaHistoryView.findViewById(R.id.file_list).setVisibility(View.GONE);
                                                    sanHuaHistoryView.setInput_value(jntEmpyTaskInputdtlDTOBean.getInputValue());
                                                }
                                                ll_beforetask.addView(sanHuaHistoryView);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //出现异常
                        initShBottomView(shData);
                    }
                });
    }

    @Override
    public void initData() {
        try {
            DETAIL_TYPE = getIntent().getStringExtra("type");
            if (DETAIL_TYPE != null) { //首页详情
                if (DETAIL_TYPE.equals("HOME_DETAILS") || DETAIL_TYPE.equals("DANGQUN_DETAILS")) {
                    initHomeDetails();
                }
            }
            if (DETAIL_TYPE != null) {
                if (DETAIL_TYPE.equals("SH_DETAILS")) {
                    initSHDetails();
                }
            }
            if (DETAIL_TYPE != null) { //首页公文详情
                if (DETAIL_TYPE.equals("HOME_DETAILS2")) {
                    initHomeDetails2();
                }
            }
        } catch (Exception exception) {
            Logger.e(exception.getMessage());
        }
    }

    public void initHomeDetails() {
        // Installs an empty chrome client, so the WebView gets the default WebChromeClient
        // behaviour instead of having none set.
        mWebView.setWebChromeClient(new WebChromeClient() {
        });
        // The JSON comes from a static holder, so the screen that opens this activity must fill
        // ConstantHolder.HTML_DATA before starting it.
        HtmlData htmlData = JSON.parseObject(ConstantHolder.HTML_DATA, HtmlData.class);
        if (htmlData != null && htmlData.getReturnObject() != null) {
            mTextName.setText(R.string.detail_page);
            mTextTitle.setText(htmlData.getReturnObject().getTitle());
            mTextDate.setText(htmlData.getReturnObject().getLastupdate());

            try {
                // A null body throws NullPointerException here. Only the catch in initData stops
                // it, so the attachment list below is then never set up.
                byte[] bytes = htmlData.getReturnObject().getContenttext().getBytes("UTF-8");
                String encode = Base64.encodeToString(bytes, Base64.DEFAULT);
                // Passing the HTML as base64 keeps characters such as '#' and '%' in the body from
                // being read as URL syntax by loadData.
                mWebView.loadData(encode, "text/html; charset=utf-8", "base64");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            List<HtmlData.ReturnObjectBean.AttachlistBean> attachlist = htmlData.getReturnObject().getAttachlist();
            // The attachment header and the list are filled only when at least one attachment
            // exists.
            if (attachlist != null && attachlist.size() > 0) {
                mTextFile.setVisibility(View.VISIBLE);
                MyAdapter myAdapter = new MyAdapter(attachlist);
                mListView.setAdapter(myAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String attachname = attachlist.get(position).getAttachname();
                        // The extension is the text after the last dot. A name with no dot gives
                        // lastIndexOf -1, so the whole name is used: "readme" stays "readme",
                        // which is not in TYPE_LIST, so the user gets a toast.
                        String substring = attachname.substring(attachname.lastIndexOf(".") + 1);
                        if (TYPE_LIST.contains(substring)) {
                            String file_preview = PropertiesHelper.INSTANCE.getConfigString(mActivity, "contact_url") + "/Harmony/downloaddetail/gongwendownload2?contentpath=";
                            mSelectURL = file_preview + attachlist.get(position).getAttachpath();
                            // The default URL uses the attachment's path. For DANGQUN_DETAILS it
                            // is replaced by one that uses the attachment's serial field with
                            // flag=dangqun.
                            if (DETAIL_TYPE.equals("DANGQUN_DETAILS")) {
                                String file_preview_dangqun = PropertiesHelper.INSTANCE.getConfigString(mActivity, "contact_url") + "/Harmony/downloaddetail/loan?flag=dangqun&fileSerialNo=";
                                mSelectURL = file_preview_dangqun + attachlist.get(position).getAttach();
                            }
                            FilePreviewHelper filePreviewHelper = new FilePreviewHelper();
                            // Passes the name without its extension, and passes the extension
                            // separately as the file type.
                            filePreviewHelper.showFile(mActivity, mSelectURL, attachname.substring(0, attachname.lastIndexOf(".")), substring);
                        } else {
                            AppUtils.showToast(mContext, getString(R.string.toast_not_support_file_type));
                        }
                    }
                });
            }
        } else {
            // A missing or unparseable payload closes the screen after a toast.
            AppUtils.showToast(mContext, getString(R.string.data_exception));
            finish();
        }
    }

    public void initHomeDetails2() {
        mWebView.setWebChromeClient(new WebChromeClient() {
        });
        // The same header and base64 body steps as initHomeDetails, but read through the HtmlData2
        // shape, whose attachments carry a ready URL.
        HtmlData2 htmlData2 = JSON.parseObject(ConstantHolder.HTML_DATA, HtmlData2.class);
        if (htmlData2 != null && htmlData2.getReturnObject() != null) {
            mTextName.setText(R.string.detail_page);
            mTextTitle.setText(htmlData2.getReturnObject().getTitle());
            mTextDate.setText(htmlData2.getReturnObject().getLastupdate());

            try {
                byte[] bytes = htmlData2.getReturnObject().getContenttext().getBytes("UTF-8");
                String encode = Base64.encodeToString(bytes, Base64.DEFAULT);
                mWebView.loadData(encode, "text/html; charset=utf-8", "base64");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            List<HtmlData2.ReturnObject.AttachlistItem> attachlist = htmlData2.getReturnObject().getAttachlist();
            if (attachlist != null && attachlist.size() > 0) {
                mTextFile.setVisibility(View.VISIBLE);
                MyAdapter2 myAdapter = new MyAdapter2(attachlist);
                mListView.setAdapter(myAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(DetailsActivity.this, WebViewActivity.class);
                        // Joins with '&', so for an item URL "path?id=1" the extra becomes
                        // "path?id=1&markParams={...}". The watermark JSON is appended as is,
                        // without URL encoding.
                        intent.putExtra("web_view_url", attachlist.get(position).getUrl() + "&markParams=" + webViewWaterMarkString());
                        startActivity(intent);
                    }
                });
            }
        } else {
            AppUtils.showToast(mContext, getString(R.string.data_exception));
            finish();
        }
    }

    public void initSHDetails() {
        mTextTitle.setVisibility(View.GONE);
        mTextDate.setVisibility(View.GONE);
        // Stored in shData because the request callbacks later read the task input list from it.
        shData = JSON.parseObject(ConstantHolder.HTML_DATA, JsonRootBean.class);
        if (shData != null && shData.getReturnobject() != null) {
            // The prefix is built once here from the configured contact_url and reused for every
            // task file preview.
            sanhua_file_preview = PropertiesHelper.INSTANCE.getConfigString(this, "contact_url")
                    + "/Harmony/downloaddetail/wlm?fileSerialNo=";
            taskID = getIntent().getStringExtra("taskID");
            finishType = getIntent().getStringExtra("finishType");
            state = getIntent().getStringExtra("state");
            userTaskNo = getIntent().getStringExtra("userTaskNo");
            dealChannel = getIntent().getStringExtra("dealChannel");
            preTask = getIntent().getStringExtra("preTask");
            // On this path the name view shows the task name, and the title and date views were
            // hidden above.
            mTextName.setText(shData.getReturnobject().getTaskname());
            try {
                // Any null in the chain to the template content throws. Only initData catches it,
                // and then the WebViewClient below is never set, so no requests are sent.
                byte[] bytes = shData.getReturnobject().getTaskdesctemplate().getContent().getBytes("UTF-8");
                String encode = Base64.encodeToString(bytes, Base64.DEFAULT);
                mWebView.loadData(encode, "text/html; charset=utf-8", "base64");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Both requests start only from onPageFinished, so they wait until the description
            // HTML has loaded. Each time this fires it starts them again, and their callbacks
            // append rows without clearing ll_history or ll_beforetask.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    queryAllFinishInputDetail(taskID, userTaskNo);
                    if (!TextUtils.isEmpty(preTask)) {
                        findBeforeTask(taskID, userTaskNo);
                    }
                    super.onPageFinished(view, url);
                }
            });
        } else {
            AppUtils.showToast(mContext, getString(R.string.data_exception));
            finish();
        }

    }

    @SuppressLint("CheckResult")
    private void queryAllFinishInputDetail(String taskId, String userTaskNo) {
        // The taskID extra is sent as "taskNo"; the reply goes to initHistoryView on the main
        // flow.
        new MtopHelper.Builder(this)
                .url("emas.oa.sanhua.jntEmpyTaskDetail.queryAllFinishInputDetail")
                .putParam("taskNo", taskId)
                .putParam("userTaskNo", userTaskNo)
                .build()
                .request()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        initHistoryView(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //出现异常仍初始化底部
                        initShBottomView(shData);
                    }
                });
    }

    private void initHistoryView(String s) {

        // Each reply entry may hold a list of input details; every detail becomes one
        // SanHuaHistoryView row in ll_history.
        SHTaskHistory shTaskHistory = JSON.parseObject(s, SHTaskHistory.class);
        List<SHTaskHistory.ReturnObjectBean> returnObject = shTaskHistory.getReturnObject();
        if (returnObject != null && returnObject.size() > 0) {
            for (SHTaskHistory.ReturnObjectBean returnObjectBean : returnObject) {
                List<SHTaskHistory.ReturnObjectBean.JntEmpyTaskInputdtlDTOBean> jntEmpyTaskInputdtlDTO
                        = returnObjectBean.getJntEmpyTaskInputdtlDTO();
                if (jntEmpyTaskInputdtlDTO != null && jntEmpyTaskInputdtlDTO.size() > 0) {
                    // The history section becomes visible as soon as any entry has at least one
                    // detail, and stays hidden when none do.
                    ll_history.setVisibility(View.VISIBLE);
                    for (SHTaskHistory.ReturnObjectBean.JntEmpyTaskInputdtlDTOBean childReturnObjectBean
                            : jntEmpyTaskInputdtlDTO) {
                        SanHuaHistoryView sanHuaHistoryView = new SanHuaHistoryView(this);
                        sanHuaHistoryView.setItem_name(childReturnObjectBean.getItemName());
                        if (childReturnObjectBean.getFilesMeta() != null
                                && childReturnObjectBean.getFilesMeta().size() > 0) {
                            initSanhuaFileList(childReturnObjectBean, sanHuaHistoryView);
                        } else {
                            sanHuaHistoryView.findViewById(R.id.file_list).setVisibility(View.GONE);
                            sanHuaHistoryView.setInput_value(childReturnObjectBean.getInputValue());
                        }


                        ll_history.addView(sanHuaHistoryView);
                    }
                }
            }

        }
        // Runs whether or not any history rows were added, so on success the bottom controls
        // depend on this reply arriving.
        initShBottomView(shData);
    }

    private void initSanhuaFileList(SHTaskHistory.ReturnObjectBean.JntEmpyTaskInputdtlDTOBean
                                            childReturnObjectBean, SanHuaHistoryView sanHuaHistoryView) {
        // Rows with files show their embedded list instead of a text value.
        sanHuaHistoryView.findViewById(R.id.file_list).setVisibility(View.VISIBLE);
        ListView file_list = sanHuaHistoryView.findViewById(R.id.file_list);
        // A new list is created on each call, and the click listener reads the list held by its
        // own adapter when a row is tapped.
        sanhuaFileList = new ArrayList<>();
        for (SHTaskHistory.ReturnObjectBean.JntEmpyTaskInputdtlDTOBean.FilesMetaBean filesMetaBean
                : childReturnObjectBean.getFilesMeta()) {
            HtmlData.ReturnObjectBean.AttachlistBean attachlistBean
                    = new HtmlData.ReturnObjectBean.AttachlistBean();
            // Maps each file's metadata into the attachment bean that MyAdapter shows. For
            // oriFileName "plan" and fileType "pdf", the name becomes "plan.pdf" and attachpath
            // holds "pdf", the extension that sanhuaPreviewFile checks.
            attachlistBean.setAttachname(filesMetaBean.getOriFileName() +"."+ filesMetaBean.getFileType());
            attachlistBean.setAttach(filesMetaBean.getFileSerialNo());
            attachlistBean.setAttachpath(filesMetaBean.getFileType());
            sanhuaFileList.add(attachlistBean);
        }
        // Callers pass only rows with a non-empty meta list, and the loop adds one bean per entry,
        // so this holds whenever it is reached.
        if (sanhuaFileList.size() > 0) {
            MyAdapter myAdapter = new MyAdapter(sanhuaFileList);
            file_list.setAdapter(myAdapter);
            file_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    sanhuaPreviewFile(myAdapter.attachlist.get(position));
                }
            });
        }
    }

    private void initSanhuaBeforTaskFileList(SHBeforeTask.ReturnObjectBean.BeforeEmpyTaskDetailsBean.JntEmpyTaskInputdtlDTOBean
                                                     jntEmpyTaskInputdtlDTOBean, SanHuaHistoryView sanHuaHistoryView) {
        sanHuaHistoryView.findViewById(R.id.file_list).setVisibility(View.VISIBLE);
        ListView file_list = sanHuaHistoryView.findViewById(R.id.file_list);
        // A new list is created on each call, and the click listener reads the list held by its
        // own adapter when a row is tapped.
        beforeTaskFileList = new ArrayList<>();
        for (SHBeforeTask.ReturnObjectBean.BeforeEmpyTaskDetailsBean.JntEmpyTaskInputdtlDTOBean.FilesMetaBean filesMetaBean
                : jntEmpyTaskInputdtlDTOBean.getFilesMeta()) {
            HtmlData.ReturnObjectBean.AttachlistBean attachlistBean = new HtmlData.ReturnObjectBean.AttachlistBean();
            // Uses the same mapping as initSanhuaFileList, applied to the preceding task's file
            // metadata.
            attachlistBean.setAttachname(filesMetaBean.getOriFileName()+"."+filesMetaBean.getFileType());
            attachlistBean.setAttach(filesMetaBean.getFileSerialNo());
            attachlistBean.setAttachpath(filesMetaBean.getFileType());
            beforeTaskFileList.add(attachlistBean);
        }
        if (beforeTaskFileList.size() > 0) {
            MyAdapter myAdapter = new MyAdapter(beforeTaskFileList);
            file_list.setAdapter(myAdapter);
            file_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    sanhuaPreviewFile(myAdapter.attachlist.get(position));
                }
            });
        }
    }

    private void sanhuaPreviewFile(HtmlData.ReturnObjectBean.AttachlistBean attachlistBean) {
        // For task files, attachpath holds the bare extension, so it is checked against TYPE_LIST
        // directly instead of being cut from the name.
        if (TYPE_LIST.contains(attachlistBean.getAttachpath())) {
            // For serial "F9" and operator number "42", the URL is the contact_url prefix followed
            // by ".../wlm?fileSerialNo=F9&operno=42&flag=wlm".
            mSelectURL = sanhua_file_preview + attachlistBean.getAttach() + "&operno=" +
                    LoginHelper.INSTANCE.getLoginInfo(this).getOperNo() + "&flag=wlm";
            FilePreviewHelper filePreviewHelper = new FilePreviewHelper();
            filePreviewHelper.showFile(mActivity, mSelectURL, attachlistBean.getAttachpath());
        } else {
            AppUtils.showToast(mContext, getString(R.string.toast_not_support_file_type));
        }
    }

    /**
     * A null list does nothing. Otherwise a SanHuaEditDialog is shown with a fade transition under
     * the tag "sh"; DialogFragment.show with a transaction adds and commits it.
     */
    private void showDialog(List taskinputlist) {
        if (taskinputlist == null) {
            return;
        }
        DialogFragment sanHuaEditDialog = new SanHuaEditDialog(taskinputlist);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        sanHuaEditDialog.show(transaction, "sh");
    }

    /**
     * A '1' in the second character of dealChannel enables in-app completion; for example "01"
     * gives "1", while "10" gives "0". The length check makes sure index 1 exists, so a
     * one-character value takes the note branch.
     */
    private void initShBottomView(JsonRootBean data) {
        //dealChannel :2进行判断
        if (dealChannel != null && dealChannel.length() > 1 && dealChannel.substring(1, 2).equals("1")) {

            // finishType "01" with state IN or PD offers the slide-to-confirm control, "02" with
            // the same states offers the confirm text that opens the input dialog, and every other
            // combination hides both.
            if (finishType.equals("01") && (state.equals("IN") || state.equals("PD"))) {
                slide_button.setVisibility(View.VISIBLE);
                tv_confirm.setVisibility(View.GONE);
                slide_button.setSlideButtonListener(new SanHuaSlideButton.SlideButtonListener() {
                    @Override
                    public void onSlide() {
                        confirmComplete(taskID, userTaskNo);
                    }
                });
            } else if (finishType.equals("02") && (state.equals("IN") || state.equals("PD"))) {
                slide_button.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.VISIBLE);
                tv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the dialog only when the task has at least one input item;
                        // otherwise it does nothing.
                        if (data.getReturnobject().getTaskinputlist() != null && data.getReturnobject().getTaskinputlist().size() > 0) {
                            showDialog(data.getReturnobject().getTaskinputlist());
                        }
                    }
                });
            } else {
                slide_button.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
            }
        } else {
            // Outside in-app completion, the note is hidden for finishType "00" and "03" and shown
            // for every other value.
            if (finishType.equals("00") || finishType.equals("03")) {
                note.setVisibility(View.GONE);
            } else {
                note.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int setContentView() {
        // Returns the layout id instead of setting content directly; the base class uses it.
        return R.layout.activity_details;
    }

    @Override
    public void initView() {
        // The root is a FrameLayout, so the watermark view added to it later stacks above the page
        // content.
        FrameLayout mRootView = findViewById(R.id.fl_rootview);
        mTextName = findViewById(R.id.text_web_name);
        mTextTitle = findViewById(R.id.text_web_title);
        mTextDate = findViewById(R.id.text_web_date);
        mWebView = findViewById(R.id.web_view);
        mListView = findViewById(R.id.details_list_view);
        mTextFile = findViewById(R.id.text_details_file);

        note = findViewById(R.id.tvNote);
        slide_button = findViewById(R.id.slide_button);
        tv_confirm = findViewById(R.id.tv_confirm);

        ll_history = findViewById(R.id.ll_history);
        ll_beforetask = findViewById(R.id.ll_beforetask);

        // The close image is the only view given this activity as its click listener, so onClick
        // finishes the screen without checking which view was tapped.
        findViewById(R.id.img_details_close).setOnClickListener(this);

        WaterMark mWaterMark=new WaterMark(this);
        // The overlay text is the nickname followed by the username, the opposite order from the
        // web watermark in webViewWaterMarkString.
        mWaterMark.setUsername(LoginHelper.INSTANCE.getNickname(mContext)+LoginHelper.INSTANCE.getUsername(mContext));
        mWaterMark.setBackgroundResource(R.color.transparent) ;
        mWaterMark.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        // Added last and sized MATCH_PARENT, the watermark covers the whole root and draws above
        // the earlier children.
        mRootView.addView(mWaterMark);
        // Runs on every creation, and requestPermissions skips the prompt when the permissions are
        // already held.
        requestPermissions(this);

        WebSettings settings = mWebView.getSettings();
        // Scripts in the loaded HTML run, because the description and notice bodies are loaded
        // into this view.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    public void hideConfirm() {
        // Hides only the confirm text; the slide button and the note keep their current
        // visibility.
        tv_confirm.setVisibility(View.GONE);
    }

    private String webViewWaterMarkString() {
        // Every value, including the numbers and "true", is stored as a string. The text is the
        // username followed by the nickname.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fontSize", "24");//水印字体大小
        jsonObject.put("color", "rgba(126,118,118,0.5)");//水印字体颜色
        jsonObject.put("rotate", "-36");//水印字旋转角度
        jsonObject.put("Place", "middleCenter");//表示居中
        jsonObject.put("Rule", "all");//表示在modal所有区域内绘制水印
        jsonObject.put("distanceX", "35");//表示水印横向距离
        jsonObject.put("distanceY", "50");//表示水印纵向距离
        jsonObject.put("tiling", "true");//表示是否平铺
        jsonObject.put("text", LoginHelper.INSTANCE.getUsername(mContext) + LoginHelper.INSTANCE.getNickname(mContext));
        return jsonObject.toString();
    }

    /**
     * Holds the caller's list by reference, and the list is public so that click listeners can
     * read the same entries the rows show. Item ids are simply positions.
     */
    public static class MyAdapter extends BaseAdapter {
        public List<HtmlData.ReturnObjectBean.AttachlistBean> attachlist;

        private MyAdapter(List<HtmlData.ReturnObjectBean.AttachlistBean> attachlist) {
            this.attachlist = attachlist;
        }

        @Override
        public int getCount() {
            return attachlist.size();
        }

        @Override
        public Object getItem(int position) {
            return attachlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HtmlData.ReturnObjectBean.AttachlistBean attachlistBean =
                    (HtmlData.ReturnObjectBean.AttachlistBean) getItem(position);
            ViewHolder viewHolder;
            // Inflates a row only when no recycled view is given, and keeps the icon and name
            // views in a tag so reused rows skip findViewById.
            if (convertView == null) {
                // Inflating with a null parent means the layout_ attributes on the item layout's
                // root are not applied.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_file, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = convertView.findViewById(R.id.img_file_icon);
                viewHolder.name = convertView.findViewById(R.id.text_file_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String attachname = attachlistBean.getAttachname();
            viewHolder.name.setText(attachname);
            // Picks the icon from the text after the last dot using exact lowercase matches. For
            // example, "a.JPG" gets the unknown icon, and a name without a dot is compared as a
            // whole.
            String substring = attachname.substring(attachname.lastIndexOf(".") + 1, attachname.length());
            switch (substring) {
                case "xls":
                case "xlsx":
                    viewHolder.icon.setImageResource(R.drawable.ic_file_excel);
                    break;
                case "jpg":
                case "png":
                case "bmp":
                case "jpeg":
                case "gif":
                case "webp":
                    viewHolder.icon.setImageResource(R.drawable.ic_file_jpg);
                    break;
                case "pdf":
                    viewHolder.icon.setImageResource(R.drawable.ic_file_pdf);
                    break;
                case "txt":
                    viewHolder.icon.setImageResource(R.drawable.ic_file_txt);
                    break;
                case "doc":
                case "docx":
                    viewHolder.icon.setImageResource(R.drawable.ic_file_word);
                    break;
                default:
                    viewHolder.icon.setImageResource(R.drawable.ic_file_unknown);
                    break;
            }
            return convertView;
        }

        public static class ViewHolder {
            public ImageView icon;
            public TextView name;
        }
    }

    /**
     * Same row binding as MyAdapter, but for HtmlData2 items, whose display name comes from
     * getFd_file_name.
     */
    public static class MyAdapter2 extends BaseAdapter {
        public List<HtmlData2.ReturnObject.AttachlistItem> attachlist;

        private MyAdapter2(List<HtmlData2.ReturnObject.AttachlistItem> attachlist) {
            this.attachlist = attachlist;
        }

        @Override
        public int getCount() {
            return attachlist.size();
        }

        @Override
        public Object getItem(int position) {
            return attachlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HtmlData2.ReturnObject.AttachlistItem attachlistBean =
                    (HtmlData2.ReturnObject.AttachlistItem) getItem(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_file, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = convertView.findViewById(R.id.img_file_icon);
                viewHolder.name = convertView.findViewById(R.id.text_file_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String attachname = attachlistBean.getFd_file_name();
            viewHolder.name.setText(attachname);
            String substring = attachname.substring(attachname.lastIndexOf(".") + 1, attachname.length());
            switch (substring) {
                case "xls":
                case "xlsx":
                    viewHolder.icon.setImageResource(R.drawable.ic_file_excel);
                    break;
                case "jpg":
                case "png":
                case "bmp":
                case "jpeg":
                case "gif":
                case "webp":
                    viewHolder.icon.setImageResource(R.drawable.ic_file_jpg);
                    break;
                case "pdf":
                    viewHolder.icon.setImageResource(R.drawable.ic_file_pdf);
                    break;
                case "txt":
                    viewHolder.icon.setImageResource(R.drawable.ic_file_txt);
                    break;
                case "doc":
                case "docx":
                    viewHolder.icon.setImageResource(R.drawable.ic_file_word);
                    break;
                default:
                    viewHolder.icon.setImageResource(R.drawable.ic_file_unknown);
                    break;
            }
            return convertView;
        }

        public static class ViewHolder {
            public ImageView icon;
            public TextView name;
        }
    }

    // 请求权限
    public void requestPermissions(Activity activity) {
        // The request code passed with this prompt; onRequestPermissionsResult only acts on its
        // own value.
        final int REQUEST_CODE = 78;
        // 存储权限
        String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
        // 电话权限
        String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
        // 读取SD卡
        String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
        String[] array = new String[]{PERMISSION_WRITE_EXTERNAL_STORAGE, PERMISSION_READ_EXTERNAL_STORAGE, PERMISSION_READ_PHONE_STATE};
        // The prompt is skipped when PermissionsHelper reports the whole array as held.
        if (!PermissionsHelper.hasPermissions(activity, array)) {
            PermissionsHelper.requestPermissions(activity, REQUEST_CODE, array);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Acts only on request code 10086, and only when read-storage is granted. It then reopens
        // the last preview URL without a file type.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 获取到权限
        if (requestCode == 10086) {
            if (ContextCompat.checkSelfPermission(mContext, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                FilePreviewHelper filePreviewHelper = new FilePreviewHelper();
                filePreviewHelper.showFile(mActivity, mSelectURL, null);
            }
        }
    }

}
