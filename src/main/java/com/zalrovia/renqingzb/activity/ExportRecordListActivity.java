/*
 * Lists the user's exported record files and exports all give-and-receive records to an Excel or
 * PDF file. On the first export it fetches the data from the server and caches it in mExportData.
 * It then checks that records exist and that the user is a VIP, asks for a format, and writes the
 * file on a worker thread. The worker reports start, end and result through EventBus codes 17, 18
 * and 19, and onEvent turns these into a progress dialog and then a success or failure dialog.
 * mCurrentExportPath is shared by the worker, onEvent and the dialog buttons.
 */
package com.zalrovia.renqingzb.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.adapter.ExportRecordListAdapter;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.entity.ExportEntity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.manager.EmptyViewManager;
import com.zalrovia.renqingzb.utils.CommonUtils;
import com.zalrovia.renqingzb.utils.ExcelUtils;
import com.zalrovia.renqingzb.utils.ExternalStorage;
import com.zalrovia.renqingzb.utils.FileComparator;
import com.zalrovia.renqingzb.utils.FileUtils;
import com.zalrovia.renqingzb.utils.IntentUtil;
import com.zalrovia.renqingzb.utils.PdfUtils;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.SPUtils;
import com.zalrovia.renqingzb.utils.StorageType;
import com.zalrovia.renqingzb.widgets.BtnDialog;
import com.zalrovia.renqingzb.widgets.SelectDialog;
import com.zalrovia.renqingzb.widgets.xrefreshview.CustomGifHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * File: ExportRecordListActivity.java
 * Description:   导出记录
 */
public class ExportRecordListActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.xrv)
    XRefreshView mRefreshView;


    /**
     * Files shown in the list. The adapter is built with this same list object, so getData refills
     * it in place instead of replacing it.
     */
    private List<File> mDatas = new ArrayList<>();
    private ExportRecordListAdapter mAdapter;

    private SelectDialog mTypeDialog;

    private BtnDialog btnDialog;
    /**
     * Server data, fetched on the first export and reused after that. While it is null, export()
     * fetches it before going on.
     */
    private ExportEntity mExportData;

    /**
     * Written by the worker thread in export(int). Read later by onEvent to delete a failed file,
     * and by the success dialog to open the new one.
     */
    private String mCurrentExportPath = ""; //导出文件路径


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expor_list);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);
        initContent();
    }


    private void initContent() {
        initTitle(true, false, "", "导出记录", true, "导出", -1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ExportRecordListAdapter(mContext, mDatas);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshView.setPinnedTime(1000);
        mRefreshView.setMoveForHorizontal(true);
        mRefreshView.setPullLoadEnable(true);
        mRefreshView.enableReleaseToLoadMore(false);
        mRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        // The empty view's button starts the same export flow as the title's right-hand text.
        mRefreshView.setEmptyView(EmptyViewManager.getInstance().getListEmptyView(mContext, -1, "", "现在导出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                export();
            }
        }));
        // Pulling down rescans the folder. Load-more does nothing, because getData loads every
        // file at once.
        mRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }
        });
        mTitleTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                export();
            }
        });
        // Fills the list once at startup without waiting for a pull.
        getData();
    }


    /**
     * Entry point for both export buttons. With cached data it checks for records and continues.
     * Otherwise it fetches first, and getAllDealings continues the same flow in its callback.
     */
    private void export() {
        if (mExportData != null) {
            //判断是否有数据
            if (!hasDealings()) {
                showToast("人情来往无数据，无法导出哦");
            } else {
                dealExport();
            }
        } else {
            getAllDealings();
        }
    }


    @Override
    public void onEvent(MsgEvent event) {
        super.onEvent(event);
        // Codes 17 and 18 open and close a progress dialog around the worker's file writing. Code
        // 19 carries the result as a boolean in the event data.
        if (event.getCode() == 17) {
            showDialog("数据导出中，请勿关闭窗口……", true);
        } else if (event.getCode() == 18) {
            dismissDialog();
        } else if (event.getCode() == 19) {
            boolean isSuccessful = (boolean) event.getData();
            Log.d("http", "export end");
            if (isSuccessful) {
                exportSuccess();
            } else {
                // The write failed, so whatever sits at the export path is removed before the
                // failure dialog is shown.
                FileUtils.deleteFile(mContext, mCurrentExportPath);
                exportFailed();
            }
        }
    }


    /**
     * 获取用户的所有导出记录
     */
    private void getData() {
        // Clears first, so the early return below leaves an empty list and the empty view.
        mDatas.clear();
        // Exports live in a folder named by the user code, so without a code there is nothing to
        // list.
        if (TextUtils.isEmpty(SpConstant.getUserCode())) {
            mAdapter.notifyDataSetChanged();
            mRefreshView.stopRefresh();
            return;
        }
        String filePath = ExternalStorage.getInstance().getDirectoryByDirType(StorageType.TYPE_FILE) + "/" + SpConstant.getUserCode();
        List<File> files = FileUtils.getAllChildFiles(filePath);
        // Orders the files using FileComparator's time mode before they are shown.
        Collections.sort(files, new FileComparator(FileComparator.TYPE_TIME));
        mDatas.addAll(files);
        mAdapter.notifyDataSetChanged();
        mRefreshView.stopRefresh();
    }


    /**
     * 获取导出数据
     */
    private void getAllDealings() {
        // The request sends no parameters.
        HashMap<String, Object> params = new HashMap<>();
        RetrofitClient.getInstance().create(CommonService.class)
                .getAllDealings(params)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<ExportEntity>(mContext, true, false) {
                    @Override
                    public void onResult(ExportEntity exportEntity) {
                        // Cached even when it holds no records. Later taps then go through the
                        // hasDealings check in export() without another request.
                        mExportData = exportEntity;
                        //判断是否有数据
                        if (!hasDealings()) {
                            showToast("人情来往无数据，无法导出哦");
                        } else {
                            String isVip = exportEntity.getVip_state();
                            // Stores "1" only when the server's VIP state is exactly "1". Anything
                            // else, including null, is stored as "0". This happens before
                            // dealExport checks VIP status.
                            SPUtils.put(mContext, "key_user_is_vip", "1".equals(isVip) ? "1" : "0");
                            SPUtils.put(mContext, "key_user_code", exportEntity.getUser_code());
                            dealExport();
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        showToast("获取来往失败");
                    }
                });
    }

    /**
     * 判断是否有人情来往数据，没有则无法生成表格，
     */
    private boolean hasDealings() {
        // True when the give list or the receive list has at least one entry. A null entity or a
        // null list counts as empty.
        return mExportData != null &&
                ((mExportData.getGive() != null && mExportData.getGive().size() > 0) ||
                        (mExportData.getReceive() != null && mExportData.getReceive().size() > 0));
    }


    /**
     * 选择导出格式
     */
    private void selectExportType() {
        // The tapped position becomes the export type: 0 for EXCEL and 1 for PDF, following the
        // order of the two labels.
        mTypeDialog = new SelectDialog(this, new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                export(position);
            }
        }, Arrays.asList(new String[]{"EXCEL", "PDF"}), "选择导出格式");
        mTypeDialog.show();
    }


    /**
     * 导出
     */
    private void export(final int type) {
        // The file is written off the UI thread. The worker reports back only through EventBus
        // posts, and onEvent does the dialog work.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MsgEvent(17));
                boolean isSuccessful = false;
                // type=0 excel, type=1 pdf
                String extensionName = type == 0 ? ".xls" : ".pdf";
                // The path is built from the extension and the export data. For PDF, the helper
                // returns the final path, which replaces this one.
                mCurrentExportPath = CommonUtils.getExportFilePath(extensionName, mExportData);
                try {
                    if (type == 0) {
                        ExcelUtils.exportRecord(mCurrentExportPath, mExportData);
                    } else {
                        mCurrentExportPath = PdfUtils.export(mContext, mCurrentExportPath, mExportData);
                    }
                    isSuccessful = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    isSuccessful = false;
                } finally {
                    // Posted in finally, so the progress dialog is always closed and a result is
                    // always delivered. isSuccessful is still false if writing threw.
                    EventBus.getDefault().post(new MsgEvent(18));
                    EventBus.getDefault().post(new MsgEvent(19, "", isSuccessful));
                }
            }
        }).start();
    }


    /**
     * 导出成功，提示用户打开
     */
    private void exportSuccess() {
        // 更新列表
        getData();
        // The list has already been reloaded above, so the new file is listed. The open button
        // reads mCurrentExportPath when it is tapped.
        btnDialog = new BtnDialog(mContext, "导出成功", "恭喜您导出成功!", "现在打开", "", new View.OnClickListener() {
            // The open button reads mCurrentExportPath when it is tapped, so it opens the path
            // left by the most recent export.
            @Override
            public void onClick(View v) {
                btnDialog.dismiss();
                FileUtils.openFile(mContext, new File(mCurrentExportPath));
            }
        }, null);
        // Only the open button is offered.
        btnDialog.hidenCancelBtn();
        btnDialog.show();
    }


    /**
     * 导出失败，提示联系客服
     */
    private void exportFailed() {
        btnDialog = new BtnDialog(mContext, "导出失败",
                "导出文件出错，请联系客服QQ(123456789)或客服微信(example_service)", "打开QQ", "打开微信", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button copies the support contact to the clipboard before opening the
                // matching chat app.
                CommonUtils.copy(mContext, "123456789");
                IntentUtil.intentToQQ(mContext, "123456789");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.copy(mContext, "example_service");
                IntentUtil.intentToWechat(mContext);
            }
        });
        btnDialog.show();
    }


    /**
     * 判断是否可以导出
     * 非会员提示开通会员，会员选择导出格式
     */
    private void dealExport() {
        Log.d("http", "export start");
        // Non-VIP users get the membership dialog and the flow stops there. Only VIP users reach
        // the format choice.
        if (!SpConstant.isVip()) {
            new CommonUtils().showVipDialog(null);
        } else {
            selectExportType();
        }
    }

}
