/*
 * Shows a list of strings as single-choice radio buttons in an inflated RadioGroup and reports the
 * chosen position to a QDBankListViewListener. The constructor binds the group's change listener
 * once, and setListMessage then fills the group. The listener can be attached at any time, because
 * it is read on each change.
 */
package com.prilalix.qdpayplugin.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.listener.QDBankListViewListener;

import java.util.List;

public class QDBankListView extends LinearLayout {

	private String packageName;
	private RadioGroup radiogroup1;
	private View view;
	private QDBankListViewListener qdbankListViewListener;

	private QDPayPluginActivity context;

	public QDBankListView(QDPayPluginActivity context) {
		super(context);
		this.context = context;
		packageName = context.getApplication().getPackageName();
		view = LayoutInflater.from(context).inflate(
				QDPAYR.layout.getId(packageName, "payplugin_banklist_layout"),
				null);
		radiogroup1 = (RadioGroup) view.findViewById(QDPAYR.id.getId(
				packageName, "qdbanklistview_radiogroup1"));
		setLitener();
		super.addView(view);
	}

	public void setListMessage(List<String> list) {
		// A null or empty list leaves the group as it is.
		if (list == null || list.size() <= 0) {
			return;
		}
		for (int j = 0; j < list.size(); j++) {
			RadioButton rb = new RadioButton(context);
			rb.setTextColor(Color.BLACK);
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			rb.setLayoutParams(parms);
			rb.setButtonDrawable(QDPAYR.drawable.getId(packageName,
					"radiobutton"));
			rb.setText(list.get(j).toString());
			// Each button's id is its list position, so the listener receives an index; picking
			// the third entry reports 2.
			rb.setId(j);
			rb.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					getResources().getDrawable(
							QDPAYR.drawable.getId(packageName, "line")));
			// The first entry starts checked, so the group has a selection as soon as it is
			// filled.
			if (j == 0) {
				rb.setChecked(true);
			}
			radiogroup1.addView(rb);
		}
	}

	/**
	 * 绑定radiogroup选择事件
	 */
	private void setLitener() {
		radiogroup1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int id) {
						RadioButton rb = (RadioButton) radiogroup1
								.findViewById(id);
						// A cleared group reports -1, findViewById finds nothing for it and no
						// call is made; changes made before a listener is set are dropped too.
						if (rb != null && qdbankListViewListener != null) {
							qdbankListViewListener.getRadioId(id);
						}
					}
				});
	}

	/**
	 * 设置监听器函数
	 * 
	 * @param qdbankListViewListener
	 */
	public void setQdbankListViewListener(
			QDBankListViewListener qdbankListViewListener) {
		this.qdbankListViewListener = qdbankListViewListener;
	}

}
