/*
 * Shows a dialog listing contacts under a title, and records the contact the user taps. Tapping a
 * row stores its model in resultItemModel and dismisses the dialog, so callers read
 * getResultItemModel once it has closed. When highlightText is given, the first occurrence of it
 * in each cleaned phone number is coloured orange. Rows are built by the inner DialogAdapter,
 * which reuses views through ViewHolder.
 */
package com.cn.cyderia.yunhu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.cyderia.activity.R;

import java.util.List;

/**
 * 电话薄选择对话框
 */
public class CcListDialog extends Dialog
{
	
	private BaseAdapter adapter;
	private ListView listview = null;
	private TextView titleTxt = null;
	private List<CcAddressListModel> list = null;
	/**
	 * Starts as an empty model, so getResultItemModel never returns null even when the dialog
	 * closes without a tap.
	 */
	private CcAddressListModel resultItemModel = new CcAddressListModel();
	private String title;
	private String highlightText;
	/**
	 * Both screen sizes stay 0 unless the seven-argument constructor is used.
	 */
	private int screenWidthDip = 0;
	private int screenHeightDip = 0;
	private Context context;
	public CcListDialog(Context context) 
	{
		super(context);
		this.context = context;
	}

	public CcListDialog(Context context, int theme) 
	{
		super(context, theme);
		this.context = context;
	}	
	
	public CcListDialog(Context context, int theme, List<CcAddressListModel> list, String title)
	{
		super(context, theme);
		this.context = context;
		this.list = list;
		this.title = title;
	}
	
	/**
	 * 
	 * @param context
	 * @param theme
	 * @param list
	 * @param title
	 * @param highlightText				高亮的String
	 */
	public CcListDialog(Context context, int theme, List<CcAddressListModel> list,  String title, String highlightText)
	{
		super(context, theme);
		this.context = context;
		this.list = list;
		this.title = title;
		this.highlightText = highlightText;
	}
	
	/**
	 * 
	 * @param context
	 * @param theme
	 * @param list
	 * @param title
	 * @param highlightText				高亮的String
	 * @param screenWidthDip			屏幕的宽
	 * @param screenHeightDip			屏幕的高
	 */
	public CcListDialog(Context context, int theme, List<CcAddressListModel> list,  String title, String highlightText,int screenWidthDip, int screenHeightDip)
	{
		super(context, theme);
		this.context = context;
		this.list = list;
		this.title = title;
		this.highlightText = highlightText;
		this.screenWidthDip = screenWidthDip;
		this.screenHeightDip = screenHeightDip;
	}
	
	
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cc_dialog_list);

		listview = (ListView) this.findViewById(R.id.dialog_listView);
		titleTxt = (TextView) findViewById(R.id.dialog_title_txt1);
		titleTxt.setText(title);
		// The adapter keeps the same list reference passed in by the caller, not a copy.
		adapter = new DialogAdapter(context, list);
		listview.setAdapter(adapter);
	}
	

	
	public CcAddressListModel getResultItemModel()
	{
		return resultItemModel;
	}
	
	
	/**
	 * Caches a row's two TextViews in the view's tag so recycled rows skip findViewById.
	 */
	public final class ViewHolder {
		public TextView name;
		public TextView phone;
	}
	
	class DialogAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private List<CcAddressListModel> modelList;
		public DialogAdapter(Context context, List<CcAddressListModel> modelList) 
		{
			this.mInflater = LayoutInflater.from(context);
			this.modelList = modelList;
		}
		public int getCount()							
		{
			return modelList.size();
		}

		
		public Object getItem(int position) 			
		{
			return modelList.get(position);
		}

		
		public long getItemId(int position) 			
		{
			return position;
		}		

		
		public View getView(final int position, View convertView, ViewGroup parent)
		{			
			// Captured by the touch listener below so each row knows which model it shows.
			final int index = position;
			ViewHolder holder = null;
			// A null convertView means no recycled row is available, so a new one is inflated and
			// its holder is attached.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.cc_dialog_list_item, null);
				// 给控件初始化
				holder.name = (TextView)convertView.findViewById(R.id.tv_name);
				holder.phone = (TextView)convertView.findViewById(R.id.tv_phone);
				convertView.setTag(holder);
			} 
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			convertView.setBackgroundResource(R.drawable.air_layout_middlebg);
			// Set again on every bind so a recycled row's listener refers to its current position.
			// Returning true consumes the whole gesture, which is why ACTION_UP arrives here after
			// ACTION_DOWN.
			convertView.setOnTouchListener(new View.OnTouchListener()
			{
			
				
				public boolean onTouch(View v, MotionEvent event)
				{
					switch(event.getAction())
					{
						case MotionEvent.ACTION_DOWN:
							v.setBackgroundResource(R.drawable.air_layout_middlefocusbg);
							break;
						case MotionEvent.ACTION_UP:					
							v.setBackgroundResource(R.drawable.air_layout_middlebg);
							ViewHolder tempHolder = (ViewHolder) v.getTag();
							// Stored before dismiss so anything reacting to the dismissal already
							// sees the selection.
							resultItemModel = modelList.get(index);
							CcListDialog.this.dismiss();
							break;
						case MotionEvent.ACTION_CANCEL:
							v.setBackgroundResource(R.drawable.air_layout_middlebg);
							break;
						default:
							break;
					}
					return true;
				}
			});
				
				
				CcAddressListModel model = modelList.get(position);

				holder.name.setText(model.getName());
				if(highlightText==null)
				{
					// Spaces and dashes are removed, so "12 34-56" is shown as "123456".
					holder.phone.setText(model.getNumber().replace(" ", "").replace("-", "").trim());
				}else
				{
					// 高亮号码中匹配的部分
					String phoneNumber = model.getNumber().replace(" ", "").replace("-", "").trim();
					// Only the first match is coloured. For the number "123456" and highlightText
					// "34", start is 2 and end is 4, so the characters "34" turn orange.
					int startIndex = phoneNumber.indexOf(highlightText);
					int endIndex = startIndex + highlightText.length();
					SpannableStringBuilder builder = new SpannableStringBuilder(phoneNumber);
					builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.phone.setText(builder);
				}
				return convertView;
		}
		
		
	}

}
