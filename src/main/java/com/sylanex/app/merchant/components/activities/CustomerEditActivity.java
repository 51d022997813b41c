/*
 * Form for creating or editing a customer trace record through `traceService`. `initViews` shows a
 * loading dialog, loads the party types and the channel list, and when `traceId` is positive also
 * loads the record and fills the form; otherwise it just closes the dialog. Date, time, channel
 * and party type are entered through pickers, and the chosen channel and party-type items are kept
 * as the tags of their inputs. `submit` builds a new `TraceEntity` from the inputs, rejects a
 * phone number that is not 11 characters, and saves it. On success, `onSaveResult` posts a
 * trace-changed event, sets `RESULT_OK` and closes the screen.
 */
package com.sylanex.app.merchant.components.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.appsys.EventMessage;
import com.sylanex.app.merchant.appsys.EventType;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.KeyValueItem;
import com.sylanex.app.merchant.entities.customermanager.ChannelEntity;
import com.sylanex.app.merchant.entities.customermanager.TraceEntity;
import com.sylanex.app.merchant.trace.TraceApi;
import com.sylanex.app.merchant.utils.AppUtils;
import com.sylanex.app.merchant.utils.DrawableHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomerEditActivity extends BaseActivity {
	TraceApi traceService;

	FrameLayout containerLayout;
	TextView titleView;

	EditText phoneInput;

	EditText titleInput;

	EditText nameInput;

	EditText dateInput;

	EditText timeInput;

	EditText placeInput;

	EditText addressInput;

	EditText attendeeInput;

	EditText remarkInput;

	EditText channelInput;

	EditText partyTypeInput;

	EditText channelNameInput;

	DrawableHelper viewStyler;

	/**
	 * Zero or less means a new record: `loadChannels` skips loading. `showTrace` sets it to 0 when
	 * no record comes back, so the title falls back to "new customer".
	 */
	int traceId;

	TraceEntity traceEntity;
	ChannelEntity channel;
	List<KeyValueItem> partyTypes;

	void initPage() {
		requestTag = "CustomerEditActivity";
		pageName = "客户信息";

		// Gives the compound drawables of the date, time and address inputs a 16dp square size,
		// converted to pixels for this screen.
		int iconSize = (int) AppUtils.dpToPx(this, 16.0F);
		viewStyler.setDrawableBounds(timeInput, iconSize, iconSize, 2);
		viewStyler.setDrawableBounds(dateInput, iconSize, iconSize, 2);
		viewStyler.setDrawableBounds(addressInput, iconSize, iconSize, 2);

		bindBackClick(containerLayout);

		setText(titleView, getString(R.string.newcustomer));
	}

	public void loadChannels() {
		channel = traceService.getChannel();

		// Only runs after channels are loaded, so `showTrace` can match the record's `ChannelId`
		// against `channel.Items`.
		if (traceId > 0) {
			loadTrace();
		} else {
			dismissLoadingDialog();
		}
	}

	public void loadTrace() {
		showTrace(traceService.getTrace(traceId));
	}

	public void loadPartyTypes() {
		partyTypes = traceService.getPartyTypes();
	}

	public void showTrace(TraceEntity model) {
		dismissLoadingDialog();

		if (model != null) {
			traceEntity = model;

			nameInput.setText(model.Name);
			phoneInput.setText(model.Phone);
			titleInput.setText(model.Title);
			
			// The stored `BookDate` is parsed once and split into the separate date and time
			// inputs; an empty value leaves both blank.
			if(!TextUtils.isEmpty(model.BookDate)) {
				Date d = AppUtils.parseDateTime(model.BookDate);
				dateInput.setText(AppUtils.formatDate(d));
				timeInput.setText(AppUtils.formatTime(d));
			}

			// A count of zero or less shows an empty field rather than "0"; 3 shows "3".
			attendeeInput.setText(model.Attendee <= 0 ? ""
					: model.Attendee + "");
			placeInput.setText(model.PlaceName);
			addressInput.setText(model.PlaceAddress);

			if (channel != null) {
				for (int i = 0; i < channel.Items.size(); i++) {
					// Matches by `Key` and stores the matched item as the tag that `submit` reads.
					// If nothing matches, the tag stays unset and `submit` leaves `ChannelId` at
					// its default.
					if (channel.Items.get(i).Key == model.ChannelId) {
						channelInput.setTag(channel.Items.get(i));
						channelInput.setText(channel.Items.get(i).Name);
						break;
					}
				}
			}

			if (partyTypes != null) {
				for (int i = 0; i < partyTypes.size(); i++) {
					// `traceEntity` was just set to `model`, so this compares the same record's
					// party type.
					if (partyTypes.get(i).Key == traceEntity.PartyType) {
						partyTypeInput.setTag(partyTypes.get(i));
						partyTypeInput.setText(partyTypes.get(i).Name);
						break;
					}
				}
			}

			channelNameInput.setText(model.ChannelName);
			remarkInput.setText(model.Remark);
		} else {
			traceId = 0;
		}

		// Decided after a possible reset to 0, so a failed load still shows the new-customer
		// title.
		int titleId = (traceId == 0 ? R.string.newcustomer
				: R.string.editcustomer);
		setText(titleView, getString(titleId));
	}

	void saveTrace(TraceEntity traceEntity) {
		BaseEntity model = traceService.saveTrace(traceEntity);
		onSaveResult(model);
	}

	@Override
	public void initViews() {
		// The dialog is closed later by `loadChannels` for a new record, or by `showTrace`
		// otherwise.
		showLoadingDialog(getString(R.string.loading), null).show();

		// loadPartyTypes runs before loadChannels (one after the other), so showTrace finds
		// partyTypes set.
		loadPartyTypes();
		loadChannels();
	}

	void showDatePicker() {
		TimePickerView pvTime = new TimePickerView.Builder(this,
				new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date, View v) {
						String time = AppUtils.formatDate(date);
						dateInput.setText(time);
					}
				}).setType(new boolean[] { true, true, true, false, false, false }).setRangDate(Calendar.getInstance(), null).build();
		pvTime.setDate(Calendar.getInstance());
		pvTime.show();
	}
	
	void showTimePicker() {
		TimePickerView pvTime = new TimePickerView.Builder(this,
				new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date, View v) {
						String time = AppUtils.formatTime(date);
						timeInput.setText(time);
					}
				}).setType(new boolean[] {false, false, false, true, true, false}).build();
		pvTime.setDate(Calendar.getInstance());
		pvTime.show();
	}

	void showChannelPicker() {
		if (channel != null) {
			OptionsPickerView pvOptions = new OptionsPickerView.Builder(this,
					new OptionsPickerView.OnOptionsSelectListener() {
						@Override
						public void onOptionsSelect(int options1, int option2,
								int options3, View v) {
							// `options1` indexes the same `channel.Items` list handed to
							// `setPicker`, so the index maps straight to the selected item.
							KeyValueItem item = channel.Items.get(options1);

							if (item != null) {
								channelInput.setText(item.Name);
								channelInput.setTag(item);
							}
						}
					}).build();

			pvOptions.setPicker(channel.Items);
			pvOptions.show();
		}
	}

	void showPartyTypePicker() {
		if (partyTypes != null) {
			OptionsPickerView pvOptions = new OptionsPickerView.Builder(this,
					new OptionsPickerView.OnOptionsSelectListener() {
						@Override
						public void onOptionsSelect(int options1, int option2,
								int options3, View v) {
							KeyValueItem item = partyTypes.get(options1);

							if (item != null) {
								partyTypeInput.setText(item.Name);
								partyTypeInput.setTag(item);
							}
						}
					}).build();

			pvOptions.setPicker(partyTypes);
			pvOptions.show();
		}
	}

	void submit() {
		TraceEntity te = new TraceEntity();

		te.Id = traceId;
		te.Name = nameInput.getText().toString();
		// Date and time are joined with one space; if both inputs are empty the result is a single
		// space.
		te.BookDate = dateInput.getText().toString() + " "	+ timeInput.getText().toString();
		te.PlaceName = placeInput.getText().toString();
		te.PlaceAddress = addressInput.getText().toString();
	
		// Text that is not a number is cleared from the input, and zero or negative values are
		// ignored; in both cases `Attendee` keeps the new entity's default.
		if (!TextUtils.isEmpty(attendeeInput.getText().toString())) {
			try {
				int i = Integer.parseInt(attendeeInput.getText().toString());

				if (i > 0) {
					te.Attendee = i;
				}
			} catch (Exception e) {
				attendeeInput.setText("");
			}
		}

		te.Title = titleInput.getText().toString();
		te.Remark = remarkInput.getText().toString();
		// The tag is set by `showTrace` or by the channel picker, and is null if neither ran.
		KeyValueItem channelItem = (KeyValueItem) channelInput.getTag();

		if (channelItem != null) {
			te.ChannelId = channelItem.Key;
		}

		te.ChannelName = channelNameInput.getText().toString();

		KeyValueItem partyTypeItem = (KeyValueItem) partyTypeInput.getTag();

		if (partyTypeItem != null) {
			te.PartyType = partyTypeItem.Key;
		}

		// The phone is optional, but when given it must be exactly 11 characters. A 10-digit entry
		// shows a toast and returns before anything is saved.
		if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
			String phonenumber = phoneInput.getText().toString();
			if (phonenumber.length() != 11) {
				showLongToast(R.string.phonenumberless);
				return;
			} else if (phonenumber.length() == 11) {
				te.Phone = phonenumber;
			}
		}

		// Shown before the save call; `onSaveResult` closes it.
		showLoadingDialog(getString(R.string.loading), null).show();
		saveTrace(te);
	}

	/**
	 * A null result only closes the dialog. A failed result shows the server's `Message` and keeps
	 * the form open for another attempt.
	 */
	void onSaveResult(BaseEntity entity) {
		dismissLoadingDialog();

		if (entity != null) {
			if (entity.Result) {
				showLongToast(R.string.success);
				setResult(RESULT_OK);

				EventMessage em = new EventMessage();
				// Posted before `finish`, so subscribers learn the trace data changed and can
				// refresh.
				em.setEvent(EventType.Event_UI_TraceDataChanged);
				eventBus.post(em);
				
				finish();
				return;
			}

			showToast(entity.Message);
		}
	}
}
