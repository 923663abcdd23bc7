/*
 * Screen that requests the charge record list once in onCreate and appends one text line per
 * record to a simple list adapter; a failed request shows a short toast.
 */
package com.bralefen.sdk.hjpay;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.sdk.base.utils.ToastUtils;
import com.bralefen.sdk.hjbase.base.BaseBean;
import com.bralefen.sdk.hjbase.network.HttpClient;
import com.bralefen.sdk.hjbase.network.HttpConstant;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.GenericRequest;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.bralefen.sdk.liveplay.R;
import com.bralefen.views.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's charge records, newest first.
 */
public class RecordsActivity extends BaseFragmentActivity {
    /**
     * Starts empty; lines are added when the response arrives, in the order the list holds them.
     */
    private ArrayAdapter<String> adapter;

    /**
     * Response body holding the records list, which may be null.
     */
    public static class RecordsBean extends BaseBean {
        public List<Record> list;
    }

    /**
     * One record: a time text, an amount in beans and a status text.
     */
    public static class Record {
        public String time;
        public long amount;
        public String status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hj_pay_activity_records);
        ((TopBarView) findViewById(R.id.records_top_bar)).titleTextView.setText("充值记录");
        // Backed by a mutable ArrayList, so adapter.add works and refreshes the list.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.records_list)).setAdapter(adapter);
        GenericRequest<RecordsBean> request = new GenericRequest<>(HttpConstant.WALLET.exchangeRecordList, RecordsBean.class, new ModelRequestListener() {
            @Override
            public void onResponse(Object result) {
                List<Record> records = ((RecordsBean) result).list;
                // A null list leaves the screen empty without an error.
                if (records != null) {
                    for (Record record : records) {
                        // E.g. time "t1", amount 50 and status "s" give "t1  50花椒豆  s".
                        adapter.add(record.time + "  " + record.amount + "花椒豆  " + record.status);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error, int errno, String msg) {
                // A failure leaves the list as it is and only informs the user.
                ToastUtils.showShort(RecordsActivity.this, "充值记录加载失败");
            }
        });
        request.addSecurityPostParameter("token", UserUtils.getUserToken());
        HttpClient.addRequest(request);
    }
}
