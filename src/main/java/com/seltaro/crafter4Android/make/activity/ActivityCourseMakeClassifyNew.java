/*
 * Same category-picking step as the expandable-list screen, built on a RecyclerView with a
 * LinearLayoutManager and ClassifyAdapterNew. onInitData creates the two selection objects with
 * empty ids, attaches the adapter, and then loads categories. It loads from the network when
 * courseDao reports no stored resources, and otherwise from the database on a background task.
 * onClick checks the first- and second-level selections and returns their ids and names through
 * setResult. While loading, the OK button is disabled and a progress bar is shown.
 */
package com.seltaro.crafter4Android.make.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.interfaces.MyAsyncTask;
import com.seltaro.crafter4Android.make.adapter.ClassifyAdapterNew;
import com.seltaro.crafter4Android.make.base.BaseCourseMakeActivity;
import com.seltaro.crafter4Android.make.bean.CourseMakeResourse;
import com.seltaro.crafter4Android.make.dao.domain.CourseCate;
import com.seltaro.crafter4Android.method.ResourseLoadHelper;
import com.seltaro.crafter4Android.utils.AsyncTaskUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑课引导,步骤1 课程类型
 */
public class ActivityCourseMakeClassifyNew extends BaseCourseMakeActivity {

    // **********View 声明 ***********//
    private RecyclerView rv_cguide_classify;
    private TextView tv_cancle, tv_ok;
    private ProgressBar progressBar;

    // *********Adapter 声明 ***********//
    private ClassifyAdapterNew classifyAdapter; // 分类-一级列表

    // ******* 数据声明 *******//
    private CourseCate currentClassifyOne, currentClassifyTwo; //当前选择的一级和二级分类
    private List<CourseCate> catesList;

    @Override
    protected int getActivityLayout() {
        return R.layout.sgk_activity_coursemake_classify_new;
    }

    @Override
    protected void onInitView() {
    	rv_cguide_classify = (RecyclerView) findViewById(R.id.rv_cguide_classify);

    }

    @Override
    protected void onInitTopAndBottom() {
        tv_cancle = (TextView) findViewById(R.id.tv_cguide_classify_cancel);
        tv_ok = (TextView) findViewById(R.id.tv_cguide_classify_ok);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    protected void initCourseId() {

    }

    @Override
    protected void onInitData() {
        // An empty cate_id means nothing is selected. onClick later compares against this empty
        // string, not null.
        currentClassifyOne = new CourseCate();
        currentClassifyTwo = new CourseCate();
        currentClassifyTwo.setCate_id("");
        currentClassifyOne.setCate_id("");
        catesList = new ArrayList<CourseCate>();
        // ClassifyAdapterNew receives the RecyclerView and currentClassifyOne only.
        // currentClassifyTwo is read in onClick but is not passed here.
        classifyAdapter = new ClassifyAdapterNew(this, rv_cguide_classify, currentClassifyOne);
        // A RecyclerView shows nothing without a layout manager, so it is set before the adapter.
        // rv_cguide_classify must already be set by onInitView.
        rv_cguide_classify.setLayoutManager(new LinearLayoutManager(this));
        rv_cguide_classify.setAdapter(classifyAdapter);
        // The network path runs when nothing is stored yet; otherwise categories come from the
        // database.
        if (courseDao.isCourseResourseNull())
            initCourseResourse(SgkRequestAPI.COURSEMAKE_RESOURSE);
        else
            initCourseMakeResourse();
    }

    /**
     * 在线程中从本地读取课程分类数据
     */
    private void initCourseMakeResourse() {
        setProgressVisible(true);
        // Needs mContext to be an Activity. The list from findCourseCategory comes back as an
        // Object and is cast in onCompleted.
        AsyncTaskUtil.asyncTask((Activity) mContext, new MyAsyncTask<Object>() {

            @Override
            public Object doInBackground() {

                return courseDao.findCourseCategory();
            }

            @Override
            public void onCompleted(Object param) {
                // catesList is replaced, not appended to, so the adapter shows only the latest
                // query result.
                catesList = (ArrayList<CourseCate>) param;
                classifyAdapter.notifyDataSetChanged(catesList);
                setProgressVisible(false);
            }
        });
    }

    @Override
    protected boolean saveData(boolean isUpdate) {

        // No data is saved at this step; the method returns false.
        return false;
    }

    @Override
    protected void onAdapterLayout() {
    }

    @Override
    protected void onSetLinstener() {
        tv_cancle.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cguide_classify_cancel:
                finish();
                break;
            case R.id.tv_cguide_classify_ok:
                // Example: a first-level category with two sons but no second-level pick shows the
                // second-level toast and stays open. A category with a null or empty son list
                // finishes with only the classifyone extras. An empty first-level id shows the
                // select toast.
                if(!"".equals(currentClassifyOne.getCate_id())){
                    Intent intent=new Intent();
                    if(currentClassifyOne.getSon()==null||currentClassifyOne.getSon().size()==0){
                        intent.putExtra("coursemake_classifyone_id", currentClassifyOne.getCate_id());
                        intent.putExtra("coursemake_classifyone_name", currentClassifyOne.getCate_name());
                        
                        setResult(RESULT_OK, intent);
                        finish();
                    }else if(!"".equals(currentClassifyTwo.getCate_id())){
                        intent.putExtra("coursemake_classifyone_id", currentClassifyOne.getCate_id());
                        intent.putExtra("coursemake_classifyone_name", currentClassifyOne.getCate_name());
                        intent.putExtra("coursemake_classifytwo_id", currentClassifyTwo.getCate_id());
                        intent.putExtra("coursemake_classifytwo_name", currentClassifyTwo.getCate_name());
                        
                        setResult(RESULT_OK, intent);
                        finish();
                    }else{
                        ToastUtil.show(mContext, R.string.sgk_coursemake_category_catetwo_null);
                    }
                }else{
                    ToastUtil.show(mContext, R.string.sgk_coursemake_category_selected);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onRegistReceiver() {
    }

    @Override
    protected void onUnRegistReceiver() {

    }

    @Override
    protected void resetNextButtonState() {

    }

    @Override
    protected void setProgressVisible(boolean isVisible) {
        if (isVisible) {
            progressBar.setVisibility(View.VISIBLE);
            // tv_ok is enabled and disabled here together with the progress bar, so OK works only
            // when no load is running.
            tv_ok.setEnabled(false);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            tv_ok.setEnabled(true);
        }
    }

    protected void initCourseResourse(String url) {
        // The load-finish callback always hides progress. A null resource skips the adapter
        // update, and the list keeps whatever it had.
        ResourseLoadHelper.onCourseResourseLoad(mContext, url, true, new ResourseLoadHelper.onResourseLoadListener() {

            @Override
            public void onResourseLoadStart() {
                setProgressVisible(true);
            }

            @Override
            public void onResourseLoadFinish(CourseMakeResourse resourse) {
                setProgressVisible(false);
                if (resourse != null) {
                    classifyAdapter.notifyDataSetChanged(resourse.getData());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results straight to the base class; nothing here reacts to them.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
