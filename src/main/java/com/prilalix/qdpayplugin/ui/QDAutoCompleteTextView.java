/*
 * Builds a titled input row from one inflated layout: a title label, a second label, a text field,
 * a delete icon and two buttons. Each view is looked up by name through QDPAYR using the app's
 * package name and kept in a field. The constructor inflates the layout, adds it as this view's
 * child and wires the listeners, so the getters return views from that layout. Text reaches the
 * field through setTextView and is removed by the delete icon, and taps on the second label go to
 * the activity's alertElf. The setters replace only the stored reference and do not change what is
 * on screen.
 */
package com.prilalix.qdpayplugin.ui;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.listener.QDTiteTextViewListener;

public class QDAutoCompleteTextView extends LinearLayout {

	QDPayPluginActivity mActivity;

	private String packageName;

	/**
	 * 可以编辑输入的view
	 */
	private EditText autocompletetextview;

	/**
	 * 标题
	 */
	private TextView textview;
	private TextView textview2;

	/**
	 * 标题布局
	 */
	private RelativeLayout payplugin_title_textview_relativeLayout;

	/**
	 * 删除文本输入按钮
	 */
	private ImageView del_number_btn;

	private View view;
	QDTiteTextViewListener titeTextViewListener;
	/**
	 * Static, so all instances share one reference: each constructor run and each setBtn1 call
	 * overwrites it, and getBtn1 on any instance returns the last button stored.
	 */
	public static Button btn1;
	private Button btn2;

	private LinearLayout linearLayout1;
	private LinearLayout linearLayout2;

	LinearLayout payplugin_title_text_lin;

	QDAutoCompleteListener qdAutoCompleteListener;

	public QDAutoCompleteTextView(QDPayPluginActivity context) {
		super(context);
		this.mActivity = context;
		// Every QDPAYR lookup below needs the package name, so it is read before inflating.
		packageName = context.getApplication().getPackageName();
		view = LayoutInflater.from(context).inflate(
				QDPAYR.layout.getId(packageName,
						"payplugin_title_textview_layout"), null);
		super.addView(view);
		setTextview((TextView) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_title_textview_textview1")));
		autocompletetextview = (EditText) view.findViewById(QDPAYR.id.getId(
				packageName, "payplugin_title_textview_autocompletetextview1"));
		payplugin_title_textview_relativeLayout = (RelativeLayout) view
				.findViewById(QDPAYR.id.getId(packageName,
						"payplugin_title_textview_relativeLayout"));
		payplugin_title_text_lin = (LinearLayout) view.findViewById(QDPAYR.id
				.getId(packageName, "payplugin_title_text_lin"));
		del_number_btn = (ImageView) view.findViewById(QDPAYR.id.getId(
				packageName, "del_number_btn"));

		autocompletetextview.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the field's default long-press
				// handling does not run.
				return true;
			}
		});

		autocompletetextview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting the same text again and then selecting its length puts the cursor at the
				// end on every tap; for example, "6222" leaves the cursor at 4.
				String str = autocompletetextview.getText().toString();
				autocompletetextview.setText(str);
				autocompletetextview.setSelection(str.length());
			}
		});

		del_number_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears through the getter, so it acts on whichever EditText
				// setAutocompletetextview last stored.
				getAutocompletetextview().setText("");
			}
		});

		// TYPE_NULL gives the input method no content type; in this class, text is put in by
		// setTextView and removed by the delete icon.
		autocompletetextview.setInputType(InputType.TYPE_NULL);

		btn1 = (Button) view.findViewById(QDPAYR.id.getId(packageName, "btn1"));
		// Each new instance labels its btn1 完成 and hides its own btn2.
		btn1.setText("完成");
		btn2 = (Button) view.findViewById(QDPAYR.id.getId(packageName, "btn2"));
		btn2.setVisibility(View.GONE);
		linearLayout1 = (LinearLayout) view.findViewById(QDPAYR.id.getId(
				packageName, "autotextlinearLayout1"));
		linearLayout2 = (LinearLayout) view.findViewById(QDPAYR.id.getId(
				packageName, "autolinearLayout2"));
		// An empty listener still makes the title clickable, so taps on it are absorbed.
		this.getTextview().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		setTextview2((TextView) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_title_textview_textview2")));
		this.getTextview2().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the hosting activity itself to alertElf on the activity's view object.
				mActivity.getQdView().alertElf(mActivity);
			}
		});
		
		
	}

	public void setTitle(String title) {
		this.getTextview().setText(title);
	}

	public void setTextView(String text) {
		this.autocompletetextview.setText(text);
		// Moves the cursor to the end of the new text; text must not be null, because its length
		// is read.
		this.autocompletetextview.setSelection(text.length());
	}

	public QDTiteTextViewListener getTiteTextViewListener() {
		return titeTextViewListener;
	}

	public void setTiteTextViewListener(
			QDTiteTextViewListener titeTextViewListener) {
		this.titeTextViewListener = titeTextViewListener;
	}

	public Button getBtn1() {
		return btn1;
	}

	public void setBtn1(Button btn1) {
		QDAutoCompleteTextView.btn1 = btn1;
	}

	public Button getBtn2() {
		return btn2;
	}

	public void setBtn2(Button btn2) {
		this.btn2 = btn2;
	}

	public LinearLayout getLinearLayout1() {
		return linearLayout1;
	}

	public void setLinearLayout1(LinearLayout linearLayout1) {
		this.linearLayout1 = linearLayout1;
	}

	public LinearLayout getLinearLayout2() {
		return linearLayout2;
	}

	public void setLinearLayout2(LinearLayout linearLayout2) {
		this.linearLayout2 = linearLayout2;
	}

	public EditText getAutocompletetextview() {
		return autocompletetextview;
	}

	public void setAutocompletetextview(EditText autocompletetextview) {
		this.autocompletetextview = autocompletetextview;
	}

	public TextView getTextview() {
		return textview;
	}

	private void setTextview(TextView textview) {
		this.textview = textview;
	}

	public void setEditView(int resources) {
		autocompletetextview.setVisibility(View.VISIBLE);
	}

	public TextView getTextview2() {
		return textview2;
	}

	public void setTextview2(TextView textview2) {
		this.textview2 = textview2;
	}

	public RelativeLayout getPayplugin_title_textview_relativeLayout() {
		return payplugin_title_textview_relativeLayout;
	}

	public void setPayplugin_title_textview_relativeLayout(
			RelativeLayout payplugin_title_textview_relativeLayout) {
		this.payplugin_title_textview_relativeLayout = payplugin_title_textview_relativeLayout;
	}

	public ImageView getDel_number_btn() {
		return del_number_btn;
	}

	public void setDel_number_btn(ImageView del_number_btn) {
		this.del_number_btn = del_number_btn;
	}

	public void setText_Lin() {
		// Shows the title row container; nothing else in this class changes its visibility.
		this.payplugin_title_text_lin.setVisibility(View.VISIBLE);
	}

	public interface QDAutoCompleteListener {
		public void getTextValue(String s);
	}
}
