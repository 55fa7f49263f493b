/*
 * STAND-IN, host only (Robolectric): Google's push service (GCM/C2DM, part of the Play services host
 * program, package com.google.android.gsf), which these machines lack. No network is used.
 *
 * What it does, as the push service would:
 * - Registration: the app asks with startService(REGISTER, package com.google.android.gsf, extras
 *   "app" and "sender"); serve() picks up each such request and answers it with the REGISTRATION
 *   broadcast to the app, carrying a registration id issued for that app and sender. An UNREGISTER
 *   request is answered with "unregistered" and the id is withdrawn.
 * - Delivery: push(registrationId, data) delivers a message sent to that id as the RECEIVE broadcast
 *   to the app (category = its package); an id that is not registered gets nothing (false).
 * Robolectric keeps every startService request the app makes; serve() reads them from there.
 */
package stubs.push;

import android.app.Application;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

public final class GcmStandIn {
    public static final String PACKAGE = "com.google.android.gsf";
    public static final String REGISTER = "com.google.android.c2dm.intent.REGISTER";
    public static final String UNREGISTER = "com.google.android.c2dm.intent.UNREGISTER";
    public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    /** registration id to the package it was issued to */
    private static final Map<String, String> registered = new LinkedHashMap<>();
    private static int served, issued;

    private GcmStandIn() {
    }

    /**
     * Answers the registration requests the app made since the last call; returns the id issued
     * last (null when none was issued).
     */
    public static synchronized String serve() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> requests = Shadows.shadowOf(app).getAllStartedServices();
        String last = null;
        for (; served < requests.size(); served++) {
            Intent request = requests.get(served);
            if (!PACKAGE.equals(request.getPackage())) {
                continue;
            }
            String app0 = app.getPackageName();
            Intent answer = new Intent(REGISTRATION).setPackage(app0).addCategory(app0);
            if (REGISTER.equals(request.getAction())) {
                String sender = request.getStringExtra("sender");
                if (sender == null || request.getParcelableExtra("app") == null) {
                    answer.putExtra("error", "INVALID_SENDER");
                } else {
                    last = "APA91-" + Integer.toHexString((app0 + "/" + sender).hashCode()) + "-" + (++issued);
                    registered.put(last, app0);
                    answer.putExtra("registration_id", last);
                }
            } else if (UNREGISTER.equals(request.getAction())) {
                registered.values().remove(app0);
                answer.putExtra("unregistered", app0);
            } else {
                continue;
            }
            app.sendBroadcast(answer);
        }
        ShadowLooper.idleMainLooper();
        return last;
    }

    /** Delivers a push with the given data to the app holding registrationId; false if none does. */
    public static synchronized boolean push(String registrationId, Map<String, String> data) {
        String app0 = registrationId == null ? null : registered.get(registrationId);
        if (app0 == null) {
            return false;
        }
        Intent message = new Intent(RECEIVE).setPackage(app0).addCategory(app0);
        message.putExtra("from", "gcm");
        for (Map.Entry<String, String> e : data.entrySet()) {
            message.putExtra(e.getKey(), e.getValue());
        }
        RuntimeEnvironment.getApplication().sendBroadcast(message);
        ShadowLooper.idleMainLooper();
        return true;
    }

    public static synchronized boolean isRegistered(String registrationId) {
        return registered.containsKey(registrationId);
    }
}
