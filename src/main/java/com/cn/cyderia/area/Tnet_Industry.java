/*
 * Maps rows of the Tnet_Industry table onto objects, using the helper and context inherited from
 * SqliteEntity. SelectByIndustryId fills the current instance from one row and then walks up the
 * parent chain, linking each ancestor through ParentIndustry. ListFirstLevel and ListSecondLevel
 * instead return fresh instances, one per row, for the top level and for the level-2 children of a
 * given parent. Each query method gets its own readable database and closes it after reading. On
 * an exception it prints the stack trace rather than throwing.
 */
package com.cn.cyderia.area;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Tnet_Industry extends SqliteEntity{

	/**
	 * Override that gives the base class the table name.
	 */
	@Override
	protected String setTableName() {
		return "Tnet_Industry";
	}
	
	/**
	 * Column names passed to getColumnIndex when reading cursors; PARENT_ID and INDUSTRY_WEIGHT
	 * carry an underscore that their constant names drop.
	 */
	public static final String _INDUSTRYID = "INDUSTRYID";
	public static final String _INDUSTRYLEVEL = "INDUSTRYLEVEL";
	public static final String _PARENTID = "PARENT_ID";
	public static final String _STATUS = "STATUS";
	public static final String _INDUSTRYWEIGHT = "INDUSTRY_WEIGHT";
	public static final String _INDUSTRYNAME = "INDUSTRYNAME";
	private int IndustryId;
	private int IndustryLevel;
	private int ParentId;
	private int Status;
	private int IndustryWeight;
	private String IndustryName;
	/**
	 * Set only by SelectByIndustryId when this row has a positive parent id and that parent row is
	 * found; stays null for instances built by the list methods.
	 */
	private Tnet_Industry ParentIndustry;
	public Tnet_Industry(Context context) {
		super(context);
	}

	public int getIndustryId() {
		return IndustryId;
	}

	public void setIndustryId(int industryId) {
		IndustryId = industryId;
	}

	public int getIndustryLevel() {
		return IndustryLevel;
	}

	public void setIndustryLevel(int industryLevel) {
		IndustryLevel = industryLevel;
	}

	public int getParentId() {
		return ParentId;
	}

	public void setParentId(int parentId) {
		ParentId = parentId;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getIndustryWeight() {
		return IndustryWeight;
	}

	public void setIndustryWeight(int industryWeight) {
		IndustryWeight = industryWeight;
	}

	public String getIndustryName() {
		return IndustryName;
	}

	public void setIndustryName(String industryName) {
		IndustryName = industryName;
	}
	
	/**
	 * Returns true only when at least one row matches and no exception occurs; on a miss or an
	 * exception the fields keep their earlier values and the result is false.
	 */
	public boolean SelectByIndustryId(int industryId)
	{
		boolean result = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		try{
			Cursor c = db.rawQuery("select * from tnet_industry where industryid="+industryId, null);
			int i = c.getCount();
			Log.i("Industry", "Industry========节点查询数量："+String.valueOf(i));
			if(i>0)
			{
				// If several rows share the id, each overwrites the fields, so the last row read
				// wins.
				while(c.moveToNext())
				{
					setIndustryId(c.getInt(c.getColumnIndex(_INDUSTRYID)));
					setIndustryLevel(c.getInt(c.getColumnIndex(_INDUSTRYLEVEL)));
					setIndustryName(c.getString(c.getColumnIndex(_INDUSTRYNAME)));
					setIndustryWeight(c.getInt(c.getColumnIndex(_INDUSTRYWEIGHT)));
					setParentId(c.getInt(c.getColumnIndex(_PARENTID)));
					setStatus(c.getInt(c.getColumnIndex(_STATUS)));
				}
				// load the parent chain recursively
				if(getParentId() >0)
				{
					Tnet_Industry ind = new Tnet_Industry(mContext);
					if(ind.SelectByIndustryId(getParentId()))
						ParentIndustry  = ind; 
				}
				c.close();
				db.close();
				result = true;
			}
			else
			{
				db.close();
				c.close();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			if(db.isOpen())
				db.close();
		}
		return result;
	}
	
	/**
	 * Returns every level-1 row as a new instance; the list is empty when nothing matches, and
	 * after an exception it holds whatever rows were added before it.
	 */
	public List<Tnet_Industry> ListFirstLevel()
	{
		List<Tnet_Industry> result = new ArrayList<Tnet_Industry>();
		SQLiteDatabase db = helper.getReadableDatabase();
		try{
			Cursor c = db.rawQuery("select * from tnet_industry where industrylevel=1", null);
			int i = c.getCount();
			Log.i("Industry", "Industry========根节点查询数量："+String.valueOf(i));
			if(i>0)
			{
				while(c.moveToNext())
				{
					Tnet_Industry mIndustry = new Tnet_Industry(mContext);
					mIndustry.setIndustryId(c.getInt(c.getColumnIndex(_INDUSTRYID)));
					mIndustry.setIndustryLevel(c.getInt(c.getColumnIndex(_INDUSTRYLEVEL)));
					mIndustry.setIndustryName(c.getString(c.getColumnIndex(_INDUSTRYNAME)));
					mIndustry.setIndustryWeight(c.getInt(c.getColumnIndex(_INDUSTRYWEIGHT)));
					mIndustry.setParentId(c.getInt(c.getColumnIndex(_PARENTID)));
					mIndustry.setStatus(c.getInt(c.getColumnIndex(_STATUS)));
					result.add(mIndustry);
				}
				c.close();
				db.close();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			if(db.isOpen())
				db.close();
		}
		return result;
	}
	/**
	 * Only rows with industrylevel 2 are returned, so asking for the children of a level-2 parent
	 * yields an empty list.
	 */
	public List<Tnet_Industry> ListSecondLevel(int parentid)
	{
		List<Tnet_Industry> result = new ArrayList<Tnet_Industry>();
		SQLiteDatabase db = helper.getReadableDatabase();
		try{
			Cursor c = db.rawQuery("select * from tnet_industry where industrylevel=2 and PARENT_ID="+parentid, null);
			int i = c.getCount();
			Log.i("Industry", "Industry========子节点查询数量："+String.valueOf(i));
			if(i>0)
			{
				while(c.moveToNext())
				{
					Tnet_Industry mIndustry = new Tnet_Industry(mContext);
					mIndustry.setIndustryId(c.getInt(c.getColumnIndex(_INDUSTRYID)));
					mIndustry.setIndustryLevel(c.getInt(c.getColumnIndex(_INDUSTRYLEVEL)));
					mIndustry.setIndustryName(c.getString(c.getColumnIndex(_INDUSTRYNAME)));
					mIndustry.setIndustryWeight(c.getInt(c.getColumnIndex(_INDUSTRYWEIGHT)));
					mIndustry.setParentId(c.getInt(c.getColumnIndex(_PARENTID)));
					mIndustry.setStatus(c.getInt(c.getColumnIndex(_STATUS)));
					result.add(mIndustry);
				}
				c.close();
				db.close();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			if(db.isOpen())
				db.close();
		}
		return result;
	}

	public Tnet_Industry getParentIndustry() {
		return ParentIndustry;
	}
	@Override
	protected void FillToDic() {
		
	}
}
