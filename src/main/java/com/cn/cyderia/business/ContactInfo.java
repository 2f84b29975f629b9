/*
 * Reads every contact from the device contacts provider into ContactItem objects carrying the
 * display name and the list of phone numbers. For each row of the contacts cursor it runs further
 * queries against the phone, email and postal-address tables, filtered by that contact's id.
 * Emails and addresses are only read and logged, never stored on the item. Each per-contact cursor
 * is closed before moving to the next contact, and the outer cursor after the loop.
 */
package com.cn.cyderia.business;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.util.Log;

import com.cn.cyderia.model.ContactItem;

import java.util.ArrayList;
import java.util.List;

public class ContactInfo {

	/**
	 * Used only to reach the content resolver, so it must remain valid for as long as
	 * getContactInfo runs.
	 */
	private Context mContext;
	public ContactInfo(Context _mContext) {
		mContext = _mContext;
	}
	
	public List<ContactItem> getContactInfo() {
		List<ContactItem> mList = new ArrayList<ContactItem>();  //全部联系人
		Cursor cursor = mContext.getContentResolver().query(Contacts.CONTENT_URI, null, null, null, null);  //读取全部联系人
		
		while (cursor.moveToNext()) {
			ContactItem mContactItem = new ContactItem();
			String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
			String name = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));
			Log.v("", "=======name…" + name);
			mContactItem.setName(name);
			boolean isHasPhone = false;
			// HAS_PHONE_NUMBER is read as a string and compared with "1"; any other value,
			// including "0", skips the phone query.
			String Phone_hasPhone = cursor.getString(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));  //联系人是否具有电话号码
	        if (Phone_hasPhone.equalsIgnoreCase("1")) {
	        	isHasPhone = true;
	        } else {
	        	isHasPhone = false;
	        }
	        List<String> mList_phone = new ArrayList<String>();
	        // isHasPhone + "" gives "true" or "false", so parseBoolean returns the same flag
	        // unchanged.
	        if (Boolean.parseBoolean(isHasPhone + "")) {              
	            // The selection restricts phone rows to the contact id from the outer cursor, so a
	            // contact with several numbers gets all of them, in cursor order.
	            Cursor phones = mContext.getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + contactId, null, null);
	            while (phones.moveToNext()) {
	                String phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
	                Log.v("", "=======phoneNumber…  " + phoneNumber);
	                mList_phone.add(phoneNumber);
	            }
	            phones.close();  
	            mContactItem.setPhoneList(mList_phone);
	        } else {
	        	// Contacts without numbers still get an empty list rather than null, so callers
	        	// can iterate without a null check.
	        	mContactItem.setPhoneList(mList_phone);
	        }
		    
		    //查询联系人的email地址
		    Cursor emails = mContext.getContentResolver().query(Email.CONTENT_URI, null, Email.CONTACT_ID + " = " + contactId, null, null);
		    while (emails.moveToNext()) {
		        String emailAddress = emails.getString(emails.getColumnIndex(Email.DATA));
		        Log.v("", "=======emailAddress…  " + emailAddress);
		    }
		    emails.close();
		    
		    //联系人地址
		    Cursor address = mContext.getContentResolver().query(StructuredPostal.CONTENT_URI, null, StructuredPostal.CONTACT_ID + " = " + contactId, null, null);
		    while (address.moveToNext()) {
		        // These reads discard their values; only the city is kept, and it is only logged.
		        address.getString(address.getColumnIndex(StructuredPostal.POBOX));
		        address.getString(address.getColumnIndex(StructuredPostal.STREET));
		        String city = address.getString(address.getColumnIndex(StructuredPostal.CITY));
		        address.getString(address.getColumnIndex(StructuredPostal.REGION));
		        address.getString(address.getColumnIndex(StructuredPostal.POSTCODE));
		        address.getString(address.getColumnIndex(StructuredPostal.COUNTRY));
		        address.getString(address.getColumnIndex(StructuredPostal.TYPE));
		        Log.v("", "=======city…  " + city);
		    }
		    address.close();
		    
		    // Every contact is added, including those with no phone numbers.
		    mList.add(mContactItem);
		}
		cursor.close();
		return mList;
	}
}
