/*
 * Each public call first checks both calendar permissions and returns FAILED, or does nothing,
 * when either one is missing. addEvent picks the first calendar the provider lists, inserts the
 * event, then inserts a reminder row keyed by the new event's id. It returns that id so the caller
 * can later hand it to deleteEventById or deleteCalendarEvent. deleteAllEvents relies on the
 * organizer value that addEvent writes.
 */
package com.ixvavel.sixninexiu.common;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import java.util.TimeZone;

/**
 * Puts reminders of the app into the phone's calendar and takes them out again. Events it adds
 * carry the app's package name as their organizer, so deleteAllEvents removes only those.
 */
public class CalendarHelper {

    /** Returned when no calendar account exists. */
    public static final long NO_CALENDAR = -1L;
    /** Returned when calendar access is not granted or the insert fails. */
    public static final long FAILED = -2L;

    /**
     * Read and write are both required; holding only one counts as not granted.
     */
    private static boolean granted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Takes the first row of the Calendars table in the provider's own order, with no filter for
     * visible or writable calendars. Try-with-resources closes the cursor on every path, and a
     * null or empty cursor gives NO_CALENDAR.
     */
    private static long firstCalendarId(Context context) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return NO_CALENDAR;
    }

    /** Adds an event of {@code hours} hours from {@code startMillis} with a reminder at its start; its id, or -1/-2. */
    public static long addEvent(Context context, String title, long startMillis, int hours) {
        if (!granted(context)) {
            return FAILED;
        }
        try {
            long calendarId = firstCalendarId(context);
            if (calendarId == NO_CALENDAR) {
                return NO_CALENDAR;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DTSTART, startMillis);
            // Multiplying by 3600_000L makes the sum a long, so a large hours value can't overflow
            // int; for example, hours 2 ends the event 7,200,000 ms after startMillis.
            event.put(CalendarContract.Events.DTEND, startMillis + hours * 3600_000L);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // deleteAllEvents matches on this organizer value.
            event.put(CalendarContract.Events.ORGANIZER, context.getPackageName());
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) {
                return FAILED;
            }
            // The inserted row's Uri ends in its numeric id; if parsing fails, the catch returns
            // FAILED.
            long eventId = Long.parseLong(uri.getLastPathSegment());
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // Zero minutes puts the alert at the event's start.
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // The result of the reminder insert is not checked, so the event id is returned
            // whether or not a reminder row was made.
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            return eventId;
        } catch (Exception e) {
            return FAILED;
        }
    }

    public static void deleteEventById(Context context, long eventId) {
        // Negative ids, including NO_CALENDAR and FAILED from addEvent, are ignored, so the result
        // of addEvent can be passed straight in.
        if (eventId < 0 || !granted(context)) {
            return;
        }
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events._ID + "=?", new String[]{String.valueOf(eventId)});
    }

    public static void deleteCalendarEvent(Context context, long eventId) {
        deleteEventById(context, eventId);
    }

    /** Removes every event this app added. */
    public static void deleteAllEvents(Context context) {
        if (!granted(context)) {
            return;
        }
        // Matches only on ORGANIZER, across every calendar, so any event whose organizer equals
        // the package name is removed.
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.ORGANIZER + "=?", new String[]{context.getPackageName()});
    }
}
