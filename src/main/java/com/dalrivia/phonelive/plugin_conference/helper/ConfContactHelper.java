/*
 * Keeps a contact for a setting in the device contacts, through the resolver taken from the given
 * context. addContact inserts a raw contact with a name, work numbers, an optional website and an
 * optional photo in one batch. updateContact and deleteContact find that contact again by display
 * name through getContactID, so the setting's name must not change between the add and a later
 * update or delete. Batch failures are printed and swallowed, so callers get no error back.
 */
package com.dalrivia.phonelive.plugin_conference.helper;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;

import com.dalrivia.phonelive.plugin_conference.bean.AppInfoSetting;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 把会议服务号码写入系统通讯录
 */
public class ConfContactHelper {

    private final Context context;
    private final ContentResolver resolver;

    public ConfContactHelper(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    /**
     * 按显示名找联系人 id，不存在返回 "0"
     */
    public String getContactID(String name) {
        // Also returned when the query gives no cursor. If several contacts share the name, the
        // first row's id is taken.
        String id = "0";
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID},
                ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[]{name}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getString(0);
            }
            cursor.close();
        }
        return id;
    }

    public void addContact(List<String> numbers, AppInfoSetting setting) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Creates the raw contact with no account. Every later insert points to its new id through
        // back-reference index 0, so this must stay first in the list.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, setting.getName())
                .build());
        // One phone row per number, each typed as work. An empty list still adds a contact, just
        // one with no numbers.
        for (String number : numbers) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                    .build());
        }
        // The website row is added only when the setting has one.
        if (setting.getWebSite() != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Website.URL, setting.getWebSite())
                    .build());
        }
        byte[] photo = photoBytes(setting.getPhotoId());
        if (photo != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, photo)
                    .build());
        }
        // All rows go in one batch, so the raw contact and its data rows are applied together.
        apply(ops);
    }

    public void updateContact(AppInfoSetting setting, String number) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Sets the same number on every phone row of the contact found by name. A contact holding
        // several numbers ends up with that number in each row. With no match, the lookup's "0" is
        // used as the id.
        ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                        new String[]{getContactID(setting.getName()), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE})
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                .build());
        apply(ops);
    }

    public void deleteContact(AppInfoSetting setting) {
        String id = getContactID(setting.getName());
        // Deletes through the raw contacts table by the contact id found by name. With no match,
        // the id is "0".
        resolver.delete(ContactsContract.RawContacts.CONTENT_URI,
                ContactsContract.RawContacts.CONTACT_ID + " = ?", new String[]{id});
    }

    private byte[] photoBytes(int photoId) {
        // -1 means no photo. Any other value is a drawable resource decoded from the app's
        // resources.
        if (photoId == -1) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), photoId);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encoded as PNG, which is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private void apply(ArrayList<ContentProviderOperation> ops) {
        try {
            resolver.applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
