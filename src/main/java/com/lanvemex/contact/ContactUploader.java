package com.lanvemex.contact;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lanvemex.common.FileUtils;
import com.lanvemex.contact2.UContact;
import com.lanvemex.data.ContactManager;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the phone's contacts (name and number) as a JSON array. The last uploaded list is kept
 * as a backup file, and an unchanged list is not sent again.
 */
public class ContactUploader {
	private static final String BACKUP_FILE = "uploadContacts.obj";
	private static ContactUploader instance;

	public static synchronized ContactUploader getInstance() {
		if (instance == null) {
			instance = new ContactUploader();
		}
		return instance;
	}

	public void uploadContacts() {
		final ArrayList<UploadContact> list = new ArrayList<UploadContact>();
		for (UContact contact : ContactManager.getInstance().getLocalContactsCopy()) {
			if (!TextUtils.isEmpty(contact.getPNumber())) {
				list.add(new UploadContact(contact.getName(), contact.getPNumber()));
			}
		}
		if (list.isEmpty() || list.equals(FileUtils.readObjectByName(BACKUP_FILE))) {
			return;
		}
		HttpApi.uploadContacts(JSON.toJSONString(list), new CallbackListener<BaseResult>() {
			@Override
			public void onSuccess(BaseResult result) {
				if (result != null && result.isValid()) {
					saveBackup(list);
				}
			}
		}, null);
	}

	public void saveBackup(List list) {
		FileUtils.writeObjectToName(new ArrayList(list), BACKUP_FILE);
	}
}
