/*
 * Posts a DeviceInfo3 to a fixed server off the UI thread and logs an outcome message.
 * onPreExecute logs a submitting notice, and doInBackground sends the post through HttpClientUtil.
 * onPostExecute then passes the reply string to handleResponse, which picks a text by reading the
 * JSON field named after action.
 */
package unnamed;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask extends AsyncTask{
	private DeviceInfo3 params;
	private String baseUrl = "http://pos-server.example:8090";
	private String suffix = "";
	private String action = "";

	public RequestTask(DeviceInfo3 request, String type) {
		this.params = request;
		this.suffix = type;
	}

	public RequestTask(DeviceInfo3 request, String action, String type) {
		this.params = request;
		this.action = action;
		this.suffix = type;
	}

	public String sendRequest(String... strings) {
		// With action "rpush" and suffix ".do", this yields baseUrl + "/rpush.do".
		String url = baseUrl + "/" + action + suffix ;
		return HttpClientUtil.postRequest(url, action, params, null);
	}

	public void showMessage(String message) {
		DebugLog.error("https error: " + message);
	}

	public void handleResponse(String result) {
		super.onPostExecute(result);
		String message = ""; 

		// Null, empty and "error" replies all end with a blank message; only other text is parsed
		// as JSON.
		if(result == null){
			message = "";
		}else if (result.equals("")) {
			message = "";
		} else if(result.equals("error")){
			message = ""; 
		}else{
			try {
				JSONObject resultJSON = new JSONObject(result);
				// getString throws JSONException when the reply lacks a field named after action,
				// which lands in the timeout text below.
				String resultStr = resultJSON.getString(action);
				DebugLog.debug("rpush--: " + resultStr);
				if("rpush".equals(action) && resultStr.indexOf("") > 0){
					message = "  \n测试结果提交成功\n  ";
				}else if("get".equals(action) && resultStr != null && !"".equals(resultStr)){
					message = "  \n测试结果提交成功\n  ";
				}else{
					message = "  \n出错了，有可能是超时了\n  ";
				}
			} catch (JSONException e) {
				e.printStackTrace();
				message = "  \n出错了，有可能是超时了\n  ";
			}

		}
		showMessage(message);

	}

	@Override
	public Object doInBackground(Object... params) {
		return  sendRequest();
	}

	@Override
	public void onPostExecute(Object result) {
		handleResponse((String)result);
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		showMessage("提交结果到服务器....");
	}
}
