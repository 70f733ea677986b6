// Stand-in for FirebaseInstanceId: f() is getInstance, b the app, a(senderId, scope) the token
// task; the token is a random UUID made on the device and kept in memory.
package com.google.firebase.iid;

import java.util.UUID;

import c.e.b.c.k.c0;
import c.e.b.c.k.g_2;
import c.e.c.g.a_2;

import com.google.firebase.FirebaseApp;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();
    public final FirebaseApp b = new FirebaseApp();

    public static FirebaseInstanceId f() {
        return instance;
    }

    public g_2<a_2> a(String senderId, String scope) {
        c0<a_2> task = new c0<>();
        task.b(() -> token);
        return task;
    }
}
