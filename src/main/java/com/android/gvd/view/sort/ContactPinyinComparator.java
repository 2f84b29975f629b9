/*
 * Orders contacts by their sort letters, putting every "#" entry after all others and treating "#"
 * entries as equal to each other.
 */
package com.android.gvd.view.sort;

import com.cn.cyderia.model.ContactItem;

import java.util.Comparator;

/**
 * 按首字母排序联系人，"#"排在最后
 */
public class ContactPinyinComparator implements Comparator<SortModel<ContactItem>> {

	@Override
	public int compare(SortModel<ContactItem> o1, SortModel<ContactItem> o2) {
		boolean other1 = "#".equals(o1.getSortLetters()), other2 = "#".equals(o2.getSortLetters());
		if (other1 || other2) {
			return other1 == other2 ? 0 : (other1 ? 1 : -1);
		}
		// Plain String order, case-sensitive, so "A" comes before "B"; the letters must not be
		// null here.
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
