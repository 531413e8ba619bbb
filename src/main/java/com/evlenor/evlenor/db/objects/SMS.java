package com.evlenor.evlenor.db.objects;

/**
 * A row of sms_log: one text sent to one recipient.
 */
public class SMS {

	private int smsId;
	private int userId;
	private String recipient;
	private boolean sent;
	private String time;
	private String message;

	public void setSMSId(int smsId) {
		this.smsId = smsId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
