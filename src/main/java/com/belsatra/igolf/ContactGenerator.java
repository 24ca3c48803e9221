package com.belsatra.igolf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.belsatra.igolf.Bean.ContactsBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's address book: one ContactsBean per phone number, with the contact's name and
 * photo (null when the contact has none). Numbers are kept as stored, spaces included. Runs a
 * content query, so callers use it off the main thread.
 */
public class ContactGenerator {

	private Context context;

	public ContactGenerator(Context context) {
		this.context = context;
	}

	public List<ContactsBean> generateList() {
		List<ContactsBean> list = new ArrayList<>();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID},
				null, null, null);
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				String phone = cursor.getString(1);
				if (TextUtils.isEmpty(phone)) {
					continue;
				}
				ContactsBean contact = new ContactsBean();
				contact.setName(cursor.getString(0));
				contact.setPhone(phone);
				Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(2));
				InputStream photo = ContactsContract.Contacts.openContactPhotoInputStream(resolver, contactUri);
				if (photo != null) {
					contact.setHead(BitmapFactory.decodeStream(photo));
					try {
						photo.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				list.add(contact);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
