package cn.mivofen.xiuparty.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import cn.mivofen.xiuparty.util.CommonUtils;

import java.util.Calendar;

/**
 * Writes the picked date into the birthday text as "yyyy-MM-dd", the form buildUserInfo parses.
 */
class UpdateBirthdayListener implements DatePickerDialog.OnDateSetListener {
	final UpdateUserInfoActivity activity;

	UpdateBirthdayListener(UpdateUserInfoActivity uv) {
		this.activity = uv;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		Calendar date = Calendar.getInstance();
		date.set(year, month, dayOfMonth);
		this.activity.birthdayText.setText(CommonUtils.formatDate(date.getTimeInMillis()));
	}
}
