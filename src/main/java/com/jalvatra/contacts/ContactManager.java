/*
 * Contract for the contacts backend: building Android intents to add, pick or dial contacts,
 * looking contacts up by id or number, listing, adding and removing them, fetching photos and
 * display names, tracking avatar changes and notifying ContactListener callbacks. Photo lookups
 * both take a BitmapCallback and return a Bitmap; how the two are used is left to implementations.
 */
package com.jalvatra.contacts;

import android.content.Intent;
import android.graphics.Bitmap;

import unique.packagename.util.BitmapCallback;

public interface ContactManager {
	public abstract Intent createAddContactIntent();

	public abstract Intent createDialIntent(Contact contact);

	public abstract Intent createPickContactIntent();

	public abstract void addContact(Contact contact);

	public abstract boolean hasContact(String s);

	public abstract void removeListener(ContactListener contactlistener);

	public abstract Bitmap getPhoto(Contact contact, BitmapCallback callback);

	public abstract Bitmap getPhoto(ContactNumber contactnumber, BitmapCallback callback);

	public abstract String getDisplayName(String s);

	public abstract boolean isFavorite(Contact contact);
	
	public abstract Contact getContact(long l, boolean flag);
	
	public abstract Contact getContactByNumber(String s, boolean flag);

	public abstract Contact getSelectedContact();

	public abstract Contact[] getAllContacts();
	
	public abstract void addListener(ContactListener contactlistener);

	public abstract boolean removeContact(Contact contact);

	/**
	 * Told when the avatar of an app login changed, so cached photos are read again.
	 */
	public abstract void onAvatarChanged(String login);
}
