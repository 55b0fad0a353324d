package com.zaltavan.newproduct;

import com.zenlavel.android.net.Venus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** The tests' look at the app's API client, for answers that show nothing (the product page's, the message box's). */
public final class ClientCalls {

    private ClientCalls() {
    }

    /** Whether the app's client still has a call to the path queued or running (it hands the answer to the main looper before it lets the call go). */
    public static boolean inFlight(String path) {
        try {
            Field instance = Venus.class.getDeclaredField("sINSTANCE");
            instance.setAccessible(true);
            Field retrofit = Venus.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) ((Retrofit) retrofit.get(instance.get(null))).callFactory()).dispatcher();
            List<Call> calls = new ArrayList<>(dispatcher.runningCalls());
            calls.addAll(dispatcher.queuedCalls());
            return calls.stream().anyMatch(call -> call.request().url().encodedPath().endsWith(path));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
