/*
 * Sends the typed invite code for the current user to the server and, when the server answers with
 * the success code, marks the user as invited and shows a one-button alert whose confirm button
 * closes the page. submitInviteCode builds the result map that onResult casts back and hands to
 * showSuccessDialog. Any failure goes to onError, which chooses the alert text by exception type.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.backend.util.AsyncTaskBase;
import com.ixmenex.lattescreen.china.backend.util.BaseException;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;
import com.ixmenex.lattescreen.china.dto.ResultCode;

import java.util.Map;

final class InviteCodeSubmitTask extends AsyncTaskBase {
	final MyPageInviteCode page;

	@Override protected void onResult(Object result) {
		showSuccessDialog((Map<String, String>)result);
	}

	public Object call() throws BaseException {
		return submitInviteCode();
	}

	public InviteCodeSubmitTask(MyPageInviteCode page) {
		super(page);
		this.page = page;
	}
	public Map<String, String> submitInviteCode() throws BaseException
	{
		ApiClient2 api = new ApiClient2(page);
        Map<String, String> resultMap = api.sendInviteCode(page.userData.getUserId(), page.inviteCodeInput.getText().toString());
        // A result_code other than the success constant, including a missing one, becomes a
        // BaseException carrying the server's message, so onError shows that text instead of the
        // success dialog.
        if (!ResultCode.SUCCESS.equals(resultMap.get("result_code")))
        	throw new BaseException(resultMap.get("message"));

        return resultMap;
	}
	protected void showSuccessDialog(Map<String, String> resultMap)
	{
		// The invited flag is set before the dialog is built, so it is recorded even if
		// createOneButtonDialog returns null and no alert appears.
		page.userData.setInvited("Y");
		// The dialog is kept in messageDialog so InviteCodeDialogListener can dismiss it and
		// clear the field.
		page.messageDialog = AlertDialogs.createOneButtonDialog(page, android.R.drawable.ic_dialog_info, page.getString(R.string.alarm),
				page.getString(R.string.invite_code_alert_success),page.getString(R.string.confirm), new InviteCodeDialogListener(this));
		if (page.messageDialog != null) {
			page.messageDialog.show();
		}
	}

	@Override
	protected void onPreExecute() {
	}
	// Show an error alert dialog.
	@Override protected void onError(Exception e) 
	{
		super.onError(e);
		// Server rejections carry their own message; any other exception is shown as the generic
		// temporary connection error.
		if (e instanceof BaseException) {
			AlertDialogs.showHandlerDialog(page, 
					android.R.drawable.ic_dialog_info, 
					page.getString(R.string.alarm_error),
					e.getMessage(),
					page.getString(R.string.confirm_error),
					null,
					-1
					);
		}
		else
		{
			AlertDialogs.showHandlerDialog(page, 
                    android.R.drawable.ic_dialog_info, 
                    page.getString(R.string.alarm_error),
                    page.getString(R.string.temp_connection_err),
                    page.getString(R.string.confirm_error),
                    null,
                    -1
                    );					
		}
	}
};
