/*
 * Shows a dialog that tells the user a date taken from a Unix timestamp in seconds, which is
 * passed to the constructor. onCreate inflates the layout, sends both the confirm button and the
 * close icon to onClick, which only dismisses, and writes the date into the layout's time text.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NotLoginDialog extends Dialog implements View.OnClickListener {
    private Button mBtnConfirm;
    private ImageView mIvClose;
    private TextView mTvTime;
    private String mTime;

    /**
     * time must be a decimal count of seconds; it is parsed only in onCreate, so a null or
     * non-numeric value throws when the dialog is first shown.
     */
    public NotLoginDialog(@NonNull Context context, String time) {
        super(context, R.style.dialog_transparent_style);
        this.mTime = time;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_not_login);
        mBtnConfirm = findViewById(com.velvato.crash.R.id.tv_confirm);
        mTvTime = findViewById(R.id.tv_time);
        mIvClose = findViewById(cn.sixninexiu.tomatojy.R.id.iv_close);
        mBtnConfirm.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

        String timeText = mTvTime.getText().toString();
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar=Calendar.getInstance();
        // mTime is in seconds
        calendar.setTimeInMillis(Long.valueOf(mTime)*1000);
        // Replaces the placeholder xxxx with the date in the default time zone; Calendar.MONTH
        // starts at zero, hence the +1, so a March date gives month 3.
        timeText = timeText.replace("xxxx", calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        mTvTime.setText(timeText);
    }
}
