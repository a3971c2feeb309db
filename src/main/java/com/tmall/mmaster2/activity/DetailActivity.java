/*
 * Opens a work order named by a deep link and runs the requested action on it. onResume reads
 * identifyTaskId, type and outerId from the link and queries the task detail API. The callback
 * builds a WorkOrder from the first element of the returned JSON array and hands it to
 * WorkActionRouter. The requested type runs only if the order's Actions component lists it;
 * otherwise the order detail opens instead. Without an outerId the activity closes right after
 * routing, and with one it stays to forward the OPEN_MSF_RESULT outcome to its own caller.
 */
package com.tmall.mmaster2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.bean.RequestCode;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.mbase.mtop.MtopResultPojo;
import com.tmall.mmaster2.mbase.utils.ResUtils;
import com.tmall.mmaster2.model.order.Actions;
import com.tmall.mmaster2.model.order.Subcomponent;
import com.tmall.mmaster2.model.order.WorkOrder;
import com.tmall.mmaster2.order.WorkActionRouter;
import com.tmall.mmaster2.widget.EmptyLayout;

public class DetailActivity extends BaseActivity {

	public static final String TAG = "DetailActivity";
	private String identifyTaskId = null;
	private String actionType = null;
	private String outerId = null;

	private static final String API_DETAIL = "mtop.supplychain.msf.identifyTask.queryTaskDetail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Leaves the screen without content when checkLogin fails.
		if(!checkLogin()){
			return;
		}

		// An EmptyLayout fills the screen, offset by dp_25 from the top, while the detail request
		// runs; no other view is set.
		EmptyLayout emptyLayout =new EmptyLayout(this);
		emptyLayout.setErrorType(2);
		ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
		marginLayoutParams.topMargin=ResUtils.getDimensionPixelSize(R.dimen.dp_25);
		setContentView(emptyLayout,marginLayoutParams);
	}
	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, not only after creation, so the parameters are re-read and the
		// request is sent again each time the activity comes back to the foreground.
		if(getIntent()!=null &&getIntent().getData()!=null) {
			identifyTaskId = getIntent().getData().getQueryParameter("identifyTaskId");
			actionType = getIntent().getData().getQueryParameter("type");
			outerId = getIntent().getData().getQueryParameter("outerId");
		}

		// identifyTaskId takes precedence, so a link carrying both sends only identifyTaskId. A
		// link with neither finishes at once.
		if(!TextUtils.isEmpty(identifyTaskId)){
			MMtop<MtopResultPojo<String>> mMtop = new MMtop<>();
			mMtop.api(API_DETAIL).data("identifyTaskId",identifyTaskId).needEcode(true).needSession(true).setResultType(new TypeReference<MtopResultPojo<String>>(){}.getType()).request(callback);
		}else if(!TextUtils.isEmpty(outerId)){
			MMtop<MtopResultPojo<String>> mMtop = new MMtop<>();
			mMtop.api(API_DETAIL).data("outerId",outerId).needEcode(true).needSession(true).setResultType(new TypeReference<MtopResultPojo<String>>(){}.getType()).request(callback);
		}else{
			finish();
		}
	}


	private final BaseMtopCallback<MtopResultPojo<String>> callback = new BaseMtopCallback<MtopResultPojo<String>>() {
		@Override
		public void onFinish(boolean isSuccess, MtopResultPojo<String> rawResult, MMtop<MtopResultPojo<String>> mtop, MtopException mtopExeception) {
			boolean isSuc = false;
			try {
				// A failed call, a null result, an empty string or an empty array leaves isSuc
				// false. An exception is printed and leaves isSuc at its last value.
				if (isSuccess && rawResult != null && !TextUtils.isEmpty(rawResult.getResult())) {
					JSONArray rawArray = JSONObject.parseArray(rawResult.getResult());
					if (rawArray != null && rawArray.size() != 0) {
						JSONObject raw = rawArray.getJSONObject(0);
						WorkOrder workOrder = new WorkOrder(raw);
						// The outerId from the link overrides whatever the parsed order holds, so
						// the routed screen sees the caller's id.
						if (!TextUtils.isEmpty(outerId)) {
							workOrder.outerId = outerId;
						}

						WorkActionRouter workActionRouter = new WorkActionRouter(DetailActivity.this);

						if (!TextUtils.isEmpty(actionType)) {
							// Example: for type=T where T is absent from the Actions items,
							// "orderDetail" opens instead and, if that succeeds, a toast reads
							// "不允许的操作:T".
							if (checkActionValid(actionType,workOrder)) {
								isSuc = workActionRouter.doAction(actionType, workOrder);
							} else {//如果不允许，至少到详情页
								isSuc = workActionRouter.doAction("orderDetail", workOrder);
								if (isSuc) {
									String errorMsg = "不允许的操作:" + actionType;
									Toast.makeText(DetailActivity.this, errorMsg, Toast.LENGTH_LONG).show();
								}
							}
						} else {
							isSuc = workActionRouter.doAction("orderDetail", workOrder);
						}
					} else {
						isSuc = false;
					}
				} else {
					isSuc = false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (!isSuc) {
				Toast.makeText(DetailActivity.this, "工单详情启动失败,请检查参数是否正确", Toast.LENGTH_LONG).show();
			}

			// Only without an outerId does the activity close here, with no transition animation.
			// With an outerId it stays open so onActivityResult can receive the routed screen's
			// result.
			if(TextUtils.isEmpty(outerId)){
				overridePendingTransition(0,0);
				finish();
			}
		}
	};

	/**
	 * Returns true only when a subcomponent tagged "Actions" and of type Actions has an item whose
	 * type equals the requested one. Null subComponents, data or items count as not found.
	 */
	private boolean checkActionValid(String type, WorkOrder workOrder) {
		if (workOrder.subComponents != null) {
			for (int i = 0; i < workOrder.subComponents.size(); i++) {
				Subcomponent subcomponent = workOrder.subComponents.get(i);

				if ("Actions".equals(subcomponent.tag) && subcomponent instanceof Actions) {
					Actions actions = (Actions) subcomponent;
					if (actions.data != null && actions.data.items != null) {
						for (Actions.Item item : actions.data.items) {
							if (TextUtils.equals(item.type, type)) {
								return true;
							}
						}
					}
				}
			}

			return false;
		}

		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// RESULT_OK forwards the returned outerId and type to this activity's caller, and any
			// other result reports RESULT_CANCELED. Either way the activity then closes without
			// animation.
			case RequestCode.OPEN_MSF_RESULT:
				if (resultCode == Activity.RESULT_OK) {
					Log.d(TAG, "核销成功");
					Intent intent = new Intent();
					if (data != null) {
						intent.putExtra("outerId",data.getStringExtra("outerId"));
						intent.putExtra("type",data.getStringExtra("type"));
					}
					setResult(Activity.RESULT_OK, intent);
				} else {
					setResult(Activity.RESULT_CANCELED);
				} 
				overridePendingTransition(0,0);
	            finish();
	            break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
	    }
	}

}
