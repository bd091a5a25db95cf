/*
 * Screen that shows the activity_show_qr_code layout and sets its center_text title view;
 * everything else comes from the layout and WMBaseActivity.
 */
package com.eldedor.control;

import android.os.Bundle;
import android.widget.TextView;

import com.eldedor.R;

/**
 * 显示二维码
 */
public class ShowQrCodeActivity extends WMBaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_qr_code);
        ((TextView)findViewById(R.id.center_text)).setText("二维码");
    }
}
