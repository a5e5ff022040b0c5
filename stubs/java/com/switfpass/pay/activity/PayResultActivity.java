/*
 * Stand-in for the SwiftPass SDK's pay screen (not available here): it finishes at once with extra "resultCode",
 * "fail" unless a test has called PayPlugin.setPaidForTests(true), then "success".
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("resultCode", PayPlugin.paid ? "success" : "fail"));
        finish();
    }
}
