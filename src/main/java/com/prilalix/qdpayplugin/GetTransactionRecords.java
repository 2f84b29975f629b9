/*
 * Runs one transaction-records query for its caller. onCreate shows the progress_dialog layout and
 * starts TaskEditName with the string array from the intent extra group. The task sends that array
 * through CustomerHttpClient.getResObject1 off the main thread. A non-null JSON result goes back
 * as RESULT_OK with its text in the extra response; otherwise the caller gets RESULT_CANCELED, and
 * the activity finishes in both cases.
 */
package com.prilalix.qdpayplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.prilalix.qdpayplugin.net.newnet.CustomerHttpClient;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.net.transactionrecords.TransactionRecordsRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTransactionRecords extends Activity {
	String packageName = "";
	TaskEditName taskEditName;
	String[] resultGroup = null;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packageName = getApplication().getPackageName();
		setContentView(QDPAYR.layout.getId(packageName, "progress_dialog"));
		intent = getIntent();
		// getStringArrayExtra gives null when the extra is absent, and that null is passed
		// unchanged to the task as params.
		resultGroup = intent.getStringArrayExtra("group");
		taskEditName = new TaskEditName();
		taskEditName.execute(resultGroup);

	}

	class TaskEditName extends AsyncTask<String, Integer, String> {
		JSONObject initResult;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The result is kept in a field rather than returned; a JSONException leaves
				// initResult null, which onPostExecute turns into RESULT_CANCELED.
				initResult = CustomerHttpClient
						.getResObject1(
								Property.TRANSACTIONRECORDS,
								"http://plugin.example/entry.php",
								TransactionRecordsRequest
										.transactionRecordsRequest(params),
								GetTransactionRecords.this, "query_交易记录查询_李明",
								Constants.bussOrder);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// onPostExecute ignores this string and decides only on initResult.
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {

		}

		@Override
		protected void onPostExecute(String result) {

			if (initResult == null) {
				GetTransactionRecords.this.setResult(Activity.RESULT_CANCELED);
				GetTransactionRecords.this.finish();
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("response", initResult.toString());
			GetTransactionRecords.this.setResult(Activity.RESULT_OK, intent);
			GetTransactionRecords.this.finish();
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
			
		}
	}

}
