/*
 * Base fragment that gives subclasses one progress dialog and toast helpers. onCreate caches the
 * application object and the host activity, then builds the dialog once. The show and dismiss
 * helpers check isShowing, so repeated calls do nothing.
 */
package com.cn.cyderia.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.cn.cyderia.activity.ApplicationEx;
import com.cn.cyderia.view.util.CustomProgressDialog;

public class BaseFragment extends Fragment {
    protected ApplicationEx applicationEx;
    protected CustomProgressDialog progressDialog;
    protected Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must be non-null here. Subclasses that override onCreate must call super
        // before touching context or progressDialog.
        applicationEx = (ApplicationEx) getActivity().getApplication();
        context = getActivity();
        init();
    }

    private void init() {
        progressDialog = CustomProgressDialog.createDialog(context);
        progressDialog.setMessage("加载数据");
        progressDialog.setCancelable(true);
    }

    public void showProgress(String msg) {
        // Only a hidden dialog gets the new text and is shown; if it is already visible, msg is
        // dropped.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    public void showDefaultProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("数据加载中，请稍候！");
            progressDialog.show();
        }
    }

    public void setMessage(String message) {
        if (progressDialog != null) {
            progressDialog.setMessage("数据加载中，请稍候！");
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        // The resource is resolved through getResources(), which needs the fragment to be
        // attached.
        Toast.makeText(context, getResources().getText(resId), Toast.LENGTH_SHORT).show();
    }
}
