/*
 * Turns a category-list JSON reply into a CategoryListResultModel held by the instance. parseJson
 * reads the outer IsSuccess/Msg/DataList envelope and hands a non-empty DataList to parseParent.
 * parseParent builds one parent model per entry and calls parseChild for nested lists. Callers
 * should check parseJson's return value before reading getResultModel, because the model is filled
 * only on a successful, non-empty reply and otherwise keeps whatever it held before.
 */
package com.cn.cyderia.activity.parse;

import android.content.Context;

import com.cn.cyderia.model.CategoryListChildModel;
import com.cn.cyderia.model.CategoryListParentModel;
import com.cn.cyderia.model.CategoryListResultModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryParse {
	private Context context;
	private CategoryListResultModel resultModel;

	public CategoryParse(Context context) {
		this.context = context;
		this.resultModel = new CategoryListResultModel();
	}

	/**
	 * *解析JSON外层结构
	 * 
	 * @param json
	 */
	public boolean parseJson(String json) {
		// Returns true only when IsSuccess is true and DataList has at least one entry. A missing
		// key or malformed JSON throws, is caught below, and leaves the result false.
		boolean result = false;
		try {
			JSONObject jsonObj = new JSONObject(json);// 转换为JSON对象
			// 解析返回结果（是否成功）
			Boolean isSuccess = jsonObj.getBoolean("IsSuccess");
			// When IsSuccess is false nothing is written to resultModel, so the Msg of such a
			// reply cannot be read through getResultModel.
			if (isSuccess) {
				resultModel.setIsSuccess(jsonObj.getBoolean("IsSuccess"));
				resultModel.setMsg(jsonObj.getString("Msg"));
				JSONArray jsonArray = jsonObj.getJSONArray("DataList");
				if (jsonArray.length() > 0) {// 数组长度不为0，有数据
					ArrayList<CategoryListParentModel> models = parseParent(jsonArray);
					resultModel.setModels(models);
					result = true;
				} else {// 数组长度为0，没有数据
					// An empty list still leaves IsSuccess and Msg set, but models becomes null
					// and the method returns false.
					resultModel.setModels(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取结果实体
	 * 
	 * @return
	 */
	public CategoryListResultModel getResultModel() {
		return resultModel;
	}

	/**
	 * *解析JSON一级栏目结构（父节点）
	 * 
	 * @param jsonArray
	 * @return
	 * @throws Exception
	 */
	private ArrayList<CategoryListParentModel> parseParent(JSONArray jsonArray)
			throws Exception {
		ArrayList<CategoryListParentModel> temParentModels = new ArrayList<CategoryListParentModel>();

		for (int i = 0; i < jsonArray.length(); i++) {
			// Entries with more than four keys are treated as carrying a nested DataList of
			// children. Entries holding only Id, Name, Image and Remarks take the else branch. If
			// the extra key is not DataList, getJSONArray throws, the exception reaches parseJson,
			// and no models are set.
			if (jsonArray.getJSONObject(i).length() > 4) {
				CategoryListParentModel temParentModel = new CategoryListParentModel();
				temParentModel.setId(jsonArray.getJSONObject(i).getInt("Id"));
				temParentModel.setName(jsonArray.getJSONObject(i).getString(
						"Name"));
				temParentModel.setImage(jsonArray.getJSONObject(i).getString(
						"Image"));
				temParentModel.setRemarks(jsonArray.getJSONObject(i).getString(
						"Remarks"));
				// 获取二级栏目数据
				temParentModel.setDataList(parseChild(jsonArray
						.getJSONObject(i).getJSONArray("DataList")));
				temParentModels.add(temParentModel);
			} else {
				CategoryListParentModel temParentModel = new CategoryListParentModel();
				temParentModel.setId(jsonArray.getJSONObject(i).getInt("Id"));
				temParentModel.setName(jsonArray.getJSONObject(i).getString(
						"Name"));
				temParentModel.setImage(jsonArray.getJSONObject(i).getString(
						"Image"));
				temParentModel.setRemarks(jsonArray.getJSONObject(i).getString(
						"Remarks"));

				// A leaf parent is copied into a single child with the same Id, Name, Image and
				// Remarks, so even an entry without nested data gets a one-element child list.
				CategoryListChildModel childModel = new CategoryListChildModel();
				childModel.setId(jsonArray.getJSONObject(i).getInt("Id"));
				childModel.setImage(jsonArray.getJSONObject(i).getString(
						"Image"));
				childModel.setRemarks(jsonArray.getJSONObject(i).getString(
						"Remarks"));
				childModel.setName(jsonArray.getJSONObject(i).getString(
						"Name"));
				ArrayList<CategoryListChildModel> childModels = new ArrayList<CategoryListChildModel>();
				childModels.add(childModel);
				temParentModel.setDataList(childModels);

				temParentModels.add(temParentModel);
			}

		}

		return temParentModels;
	}

	/**
	 * *解析JSON二级栏目结构（子节点）
	 * 
	 * @param jsonArray
	 * @return
	 * @throws Exception
	 */
	private ArrayList<CategoryListChildModel> parseChild(JSONArray jsonArray)
			throws Exception {
		// Each element must have Id, Name, Image and Remarks, or the whole parse fails. An empty
		// array yields an empty list.
		ArrayList<CategoryListChildModel> temChildModels = new ArrayList<CategoryListChildModel>();

		for (int j = 0; j < jsonArray.length(); j++) {
			CategoryListChildModel temChildModel = new CategoryListChildModel();
			temChildModel.setId(jsonArray.getJSONObject(j).getInt("Id"));
			temChildModel.setName(jsonArray.getJSONObject(j).getString("Name"));
			temChildModel
					.setImage(jsonArray.getJSONObject(j).getString("Image"));
			temChildModel.setRemarks(jsonArray.getJSONObject(j).getString(
					"Remarks"));
			temChildModels.add(temChildModel);
		}

		return temChildModels;
	}
}
